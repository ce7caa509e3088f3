package es.garvodex.lemur.ui.bandos;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.getbase.floatingactionbutton.FloatingActionsMenu;

import es.garvodex.lemur.informa.R;

public class BandosFragment_ViewBinding implements Unbinder {
  private BandosFragment target;

  private View footerAgendaEventoView;

  private View linearlayoutSiguienteEventoView;

  private View aperturaView;

  private View faltaView;

  private View siguienteEventoView;

  private View anteriorView;

  private View siguienteView;

  private View irPaginaBandoAntView;

  private View irPaginaBandoSigView;

  @UiThread
  public BandosFragment_ViewBinding(final BandosFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.bandosRecyclerView, "field 'recyclerView'", RecyclerView.class);
    target.pagingFooter = Utils.findRequiredView(source, R.id.pagingFooter, "field 'pagingFooter'");
    target.paginasDe = Utils.findRequiredViewAsType(source, R.id.paginade, "field 'paginasDe'", TextView.class);
    target.noBandosMessage = Utils.findRequiredViewAsType(source, R.id.emptyListView, "field 'noBandosMessage'", TextView.class);
    target.boton_incidencia = Utils.findRequiredView(source, R.id.fabIncidencia, "field 'boton_incidencia'");
    target.boton_consulta = Utils.findRequiredView(source, R.id.fabConsulta, "field 'boton_consulta'");
    target.boton_propuesta = Utils.findRequiredView(source, R.id.fabPropuesta, "field 'boton_propuesta'");
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.floatingActionsMenu = Utils.findRequiredViewAsType(source, R.id.menu_fab, "field 'floatingActionsMenu'", FloatingActionsMenu.class);
    target.fabsContainer = Utils.findRequiredView(source, R.id.bandosFabsContainer, "field 'fabsContainer'");
    view = Utils.findRequiredView(source, R.id.footer_agenda_evento, "method 'onNextEventClickedClicked'");
    footerAgendaEventoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextEventClickedClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.linearlayout_siguiente_evento, "method 'onNextEventClickedClicked2'");
    linearlayoutSiguienteEventoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextEventClickedClicked2();
      }
    });
    view = Utils.findRequiredView(source, R.id.apertura, "method 'onNextEventClickedClicked3'");
    aperturaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextEventClickedClicked3();
      }
    });
    view = Utils.findRequiredView(source, R.id.falta, "method 'onNextEventClickedClicked4'");
    faltaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextEventClickedClicked4();
      }
    });
    view = Utils.findRequiredView(source, R.id.siguiente_evento, "method 'onNextEventClickedClicked5'");
    siguienteEventoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextEventClickedClicked5();
      }
    });
    view = Utils.findRequiredView(source, R.id.anterior, "method 'onPreviousClicked'");
    anteriorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPreviousClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.siguiente, "method 'onNextClicked'");
    siguienteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ir_pagina_bando_ant, "method 'onPagAnteriorClasicoClicked'");
    irPaginaBandoAntView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPagAnteriorClasicoClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ir_pagina_bando_sig, "method 'onPagSiguienteClasicoClicked'");
    irPaginaBandoSigView = view;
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
    BandosFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.pagingFooter = null;
    target.paginasDe = null;
    target.noBandosMessage = null;
    target.boton_incidencia = null;
    target.boton_consulta = null;
    target.boton_propuesta = null;
    target.swipeRefreshLayout = null;
    target.floatingActionsMenu = null;
    target.fabsContainer = null;

    footerAgendaEventoView.setOnClickListener(null);
    footerAgendaEventoView = null;
    linearlayoutSiguienteEventoView.setOnClickListener(null);
    linearlayoutSiguienteEventoView = null;
    aperturaView.setOnClickListener(null);
    aperturaView = null;
    faltaView.setOnClickListener(null);
    faltaView = null;
    siguienteEventoView.setOnClickListener(null);
    siguienteEventoView = null;
    anteriorView.setOnClickListener(null);
    anteriorView = null;
    siguienteView.setOnClickListener(null);
    siguienteView = null;
    irPaginaBandoAntView.setOnClickListener(null);
    irPaginaBandoAntView = null;
    irPaginaBandoSigView.setOnClickListener(null);
    irPaginaBandoSigView = null;
  }
}
