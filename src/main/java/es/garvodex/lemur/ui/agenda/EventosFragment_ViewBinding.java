/*
 * Binds the fragment's recycler view and empty-list text view from the given root view, and each
 * lookup throws if its id is missing or has the wrong type. unbind nulls both fields. It throws if
 * called again after the binding has been cleared.
 */
package es.garvodex.lemur.ui.agenda;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.garvodex.lemur.informa.R;

public class EventosFragment_ViewBinding implements Unbinder {
  private EventosFragment target;

  @UiThread
  public EventosFragment_ViewBinding(EventosFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.agendaRecyclerView, "field 'recyclerView'", RecyclerView.class);
    target.noBandosMessage = Utils.findRequiredViewAsType(source, R.id.emptyListView, "field 'noBandosMessage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventosFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any repeated unbind fail at the check above.
    this.target = null;

    target.recyclerView = null;
    target.noBandosMessage = null;
  }
}
