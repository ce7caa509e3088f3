package es.garvodex.lemur.ui.informacion;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.garvodex.lemur.informa.R;

public class InformacionFragment_ViewBinding implements Unbinder {
  private InformacionFragment target;

  @UiThread
  public InformacionFragment_ViewBinding(InformacionFragment target, View source) {
    this.target = target;

    target.informacionText = Utils.findRequiredViewAsType(source, R.id.informacion, "field 'informacionText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InformacionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.informacionText = null;
  }
}
