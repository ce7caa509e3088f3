/*
 * Binds the single business view of BusinessDialogFragment from a given root view into its field.
 * unbind sets that field back to null and throws if the bindings were already cleared.
 */
package es.garvodex.lemur.ui.business;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.garvodex.lemur.informa.R;

public class BusinessDialogFragment_ViewBinding implements Unbinder {
  private BusinessDialogFragment target;

  @UiThread
  public BusinessDialogFragment_ViewBinding(BusinessDialogFragment target, View source) {
    this.target = target;

    target.businessView = Utils.findRequiredViewAsType(source, R.id.businessView, "field 'businessView'", BusinessView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BusinessDialogFragment target = this.target;
    // A null target marks that unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.businessView = null;
  }
}
