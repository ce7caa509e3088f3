package es.garvodex.lemur.ui.buzon;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import es.garvodex.lemur.informa.R;
import es.garvodex.lemur.principal.buzon_comprobar_usuario;
import es.garvodex.lemur.principal.buzon_enviados;
import es.garvodex.lemur.principal.buzon_miperfil;
import es.garvodex.lemur.ui.IHomeNavigable;

public class BuzonIntroFragment extends Fragment implements IHomeNavigable {

    public static BuzonIntroFragment newInstance() {
        BuzonIntroFragment fragment = new BuzonIntroFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_buzon_intro, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @OnClick(R.id.incidencia)
    void onIncidenciaClicked() {
        comprobarUsuario("inicio");
    }

    @OnClick(R.id.consulta)
    void onConsultaClicked() {
        comprobarUsuario("inicio_consulta");
    }

    @OnClick(R.id.propuesta)
    void onPropuestaClicked() {
        comprobarUsuario("inicio_propuesta");
    }

    @OnClick(R.id.enviados)
    void onEnviadosClicked() {
        startActivity(new Intent(getActivity(), buzon_enviados.class));
    }

    @OnClick(R.id.miperfil)
    void onMiPerfilClicked() {
        startActivity(new Intent(getActivity(), buzon_miperfil.class));
    }

    private void comprobarUsuario(String desde) {
        Intent intent = new Intent(getActivity(), buzon_comprobar_usuario.class);
        intent.putExtra("param_desde", desde);
        startActivity(intent);
    }

    @Override
    public void refresh() {
        //Empty
    }

    @Override
    public boolean handleBack() {
        return false;
    }
}
