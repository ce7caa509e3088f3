package es.garvodex.lemur.ui.bandos;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.garvodex.lemur.informa.R;

public class CategoriasFragment_ViewBinding implements Unbinder {
  private CategoriasFragment target;

  @UiThread
  public CategoriasFragment_ViewBinding(CategoriasFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.categoriasRecyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoriasFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
