package es.garvodex.lemur.ui.business;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.garvodex.lemur.informa.R;

public class BandosDeComercioActivity_ViewBinding implements Unbinder {
  private BandosDeComercioActivity target;

  @UiThread
  public BandosDeComercioActivity_ViewBinding(BandosDeComercioActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BandosDeComercioActivity_ViewBinding(BandosDeComercioActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.progress = Utils.findRequiredView(source, R.id.progress, "field 'progress'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BandosDeComercioActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.progress = null;
  }
}
