/*
 * Binds the fragment's list, empty-list message, page label, paging footer and pull-to-refresh
 * views from a given root view into fields of the target fragment. It also wires four paging
 * buttons to the fragment's click handlers. Each button view is kept in a field so that unbind can
 * detach its listener later. The constructor must run before the fragment touches those fields.
 * unbind may run only once after the view is gone, and it leaves the fields null again.
 */
package es.garvodex.lemur.ui.business;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.garvodex.lemur.informa.R;

public class BandosDeComerciosFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled; unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private BandosDeComerciosFragment target;

  /**
   * Button views are kept only so that unbind can remove their click listeners.
   */
  private View pagAnteriorView;

  private View pagSiguienteView;

  private View pagAnteriorClasicoView;

  private View pagSiguienteClasicoView;

  @UiThread
  public BandosDeComerciosFragment_ViewBinding(final BandosDeComerciosFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an error naming the field if the id is absent or the view
    // has another type, so a layout change shows up at bind time instead of as a later null.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.bandosDeComerciosRecyclerView, "field 'recyclerView'", RecyclerView.class);
    target.noBandosMessage = Utils.findRequiredViewAsType(source, R.id.emptyListView, "field 'noBandosMessage'", TextView.class);
    target.paginasDe = Utils.findRequiredViewAsType(source, R.id.paginade, "field 'paginasDe'", TextView.class);
    target.pagingFooter = Utils.findRequiredView(source, R.id.pagingFooter, "field 'pagingFooter'");
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // One local variable is reused for each button: look it up, store it in its field, then attach
    // its listener.
    view = Utils.findRequiredView(source, R.id.pag_anterior, "method 'onPreviousClicked'");
    pagAnteriorView = view;
    // DebouncingOnClickListener ignores rapid repeated clicks, so a fast double tap triggers the
    // page change only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPreviousClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.pag_siguiente, "method 'onNextClicked'");
    pagSiguienteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.pag_anterior_clasico, "method 'onPagAnteriorClasicoClicked'");
    pagAnteriorClasicoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPagAnteriorClasicoClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.pag_siguiente_clasico, "method 'onPagSiguienteClasicoClicked'");
    pagSiguienteClasicoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPagSiguienteClasicoClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BandosDeComerciosFragment target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.noBandosMessage = null;
    target.paginasDe = null;
    target.pagingFooter = null;
    target.swipeRefreshLayout = null;

    // Listeners are cleared before the view references are dropped, so the views stop holding the
    // anonymous listeners, which capture the fragment.
    pagAnteriorView.setOnClickListener(null);
    pagAnteriorView = null;
    pagSiguienteView.setOnClickListener(null);
    pagSiguienteView = null;
    pagAnteriorClasicoView.setOnClickListener(null);
    pagAnteriorClasicoView = null;
    pagSiguienteClasicoView.setOnClickListener(null);
    pagSiguienteClasicoView = null;
  }
}
