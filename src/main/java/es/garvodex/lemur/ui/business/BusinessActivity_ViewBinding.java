/*
 * Binds BusinessActivity's toolbar, progress bar and business view into its fields, looking them
 * up under either the window's decor view or a given root view. unbind sets those fields back to
 * null and throws if it is called twice.
 */
package es.garvodex.lemur.ui.business;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.garvodex.lemur.informa.R;

public class BusinessActivity_ViewBinding implements Unbinder {
  private BusinessActivity target;

  @UiThread
  public BusinessActivity_ViewBinding(BusinessActivity target) {
    // The decor view covers the whole window, so ids anywhere in the activity's content are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BusinessActivity_ViewBinding(BusinessActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.businessView = Utils.findRequiredViewAsType(source, R.id.businessView, "field 'businessView'", BusinessView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BusinessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.progress = null;
    target.businessView = null;
  }
}
