package es.garvodex.lemur.ui.telefonos;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.garvodex.lemur.data.remote.PhonesRemoteDataSource;
import es.garvodex.lemur.di.Injector;
import es.garvodex.lemur.informa.R;
import es.garvodex.lemur.ui.IHomeNavigable;
import es.garvodex.lemur.ui.UiBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class TelefonosFragment extends Fragment implements IHomeNavigable {

  @BindView(R.id.telefonosRecyclerView)
  RecyclerView recyclerView;

  private TelefonosAdapter adapter;
  private CompositeDisposable subscriptions = new CompositeDisposable();


  public static TelefonosFragment newInstance() {
    TelefonosFragment fragment = new TelefonosFragment();
    fragment.setArguments(new Bundle());
    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_telefonos, container, false);
    ButterKnife.bind(this, view);
    recyclerView.setNestedScrollingEnabled(false);

    return view;
  }


  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    loadTelefonos();
  }

  private void loadTelefonos() {
    showProgress(true);
    subscriptions.add(new PhonesRemoteDataSource().getPhones(Injector.provideTownCode())
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(telefonos -> {
        adapter = new TelefonosAdapter(telefonos);
        recyclerView.setAdapter(adapter);

        subscriptions.add(
          adapter.getClicks()
            .subscribe(telefono -> {
              Intent intent = new Intent(Intent.ACTION_DIAL);
              intent.setData(Uri.parse("tel:" + telefono.getTelefono()));
              startActivity(intent);
            }));
        showProgress(false);
      }, e -> {
        Log.e("telefonos", "error", e);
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
    loadTelefonos();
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
