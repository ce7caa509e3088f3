package es.garvodex.lemur.ui.buzon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.garvodex.lemur.informa.R;

public class BuzonIntroFragment_ViewBinding implements Unbinder {
  private BuzonIntroFragment target;

  private View incidenciaView;

  private View consultaView;

  private View propuestaView;

  private View enviadosView;

  private View miperfilView;

  @UiThread
  public BuzonIntroFragment_ViewBinding(final BuzonIntroFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.incidencia, "method 'onIncidenciaClicked'");
    incidenciaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIncidenciaClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.consulta, "method 'onConsultaClicked'");
    consultaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConsultaClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.propuesta, "method 'onPropuestaClicked'");
    propuestaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPropuestaClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.enviados, "method 'onEnviadosClicked'");
    enviadosView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEnviadosClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.miperfil, "method 'onMiPerfilClicked'");
    miperfilView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMiPerfilClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;


    incidenciaView.setOnClickListener(null);
    incidenciaView = null;
    consultaView.setOnClickListener(null);
    consultaView = null;
    propuestaView.setOnClickListener(null);
    propuestaView = null;
    enviadosView.setOnClickListener(null);
    enviadosView = null;
    miperfilView.setOnClickListener(null);
    miperfilView = null;
  }
}
