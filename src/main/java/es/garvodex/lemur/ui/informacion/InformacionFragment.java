package es.garvodex.lemur.ui.informacion;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.garvodex.lemur.data.remote.InformacionRemoteDataSource;
import es.garvodex.lemur.di.Injector;
import es.garvodex.lemur.informa.R;
import es.garvodex.lemur.ui.IHomeNavigable;
import es.garvodex.lemur.ui.UiBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class InformacionFragment extends Fragment implements IHomeNavigable {

  @BindView(R.id.informacion)
  TextView informacionText;

  private CompositeDisposable subscriptions = new CompositeDisposable();


  public static InformacionFragment newInstance() {
    InformacionFragment fragment = new InformacionFragment();
    fragment.setArguments(new Bundle());
    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_informacion, container, false);
    ButterKnife.bind(this, view);

    return view;
  }


  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    loadInformacion();
  }

  private void loadInformacion() {
    showProgress(true);
    subscriptions.add(new InformacionRemoteDataSource().getInformacion(Injector.provideTownCode())
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(informacion -> {
        informacionText.setText(informacion.getInformacion());
        showProgress(false);
      }, e -> {
        Log.e("informacion", "error", e);
        Toast.makeText(getActivity(), "Ha habido un error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        showProgress(false);
      }));
  }

  private void showProgress(boolean value) {
    UiBus.Event event = new UiBus.Event(
      value ? UiBus.EventType.SHOW_PROGRESS_REQUEST : UiBus.EventType.HIDE_PROGRESS_REQUEST,
      null);
    UiBus.publish(event);
  }

  @Override
  public void refresh() {
    loadInformacion();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (!subscriptions.isDisposed()) {
      subscriptions.clear();
    }
  }

  @Override
  public boolean handleBack() {
    return false;
  }
}
