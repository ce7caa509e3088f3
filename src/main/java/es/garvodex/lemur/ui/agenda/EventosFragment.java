/*
 * Fragment that lists the town's events and opens a detail screen when one is tapped. loadEvents
 * fetches the module settings and the saved language together, keeps the language only if the
 * modules enable it, then requests the events off the main thread and shows either the list or an
 * empty message. Progress is shown and hidden by publishing requests on UiBus rather than through
 * a view of its own. All subscriptions share one CompositeDisposable that is cleared when the view
 * is destroyed, and refresh repeats the load.
 */
package es.garvodex.lemur.ui.agenda;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.garvodex.lemur.data.AppSettings;
import es.garvodex.lemur.data.ModulosRepository;
import es.garvodex.lemur.data.model.Event;
import es.garvodex.lemur.data.remote.EventsRemoteDataSource;
import es.garvodex.lemur.di.Injector;
import es.garvodex.lemur.informa.R;
import es.garvodex.lemur.principal.evento;
import es.garvodex.lemur.ui.IHomeNavigable;
import es.garvodex.lemur.ui.UiBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class EventosFragment extends Fragment implements IHomeNavigable {

  @BindView(R.id.agendaRecyclerView)
  RecyclerView recyclerView;
  @BindView(R.id.emptyListView)
  TextView noBandosMessage;

  private EventosAdapter adapter;
  private CompositeDisposable subscriptions = new CompositeDisposable();


  public static EventosFragment newInstance() {
    EventosFragment fragment = new EventosFragment();
    fragment.setArguments(new Bundle());
    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_agenda, container, false);
    ButterKnife.bind(this, view);
    // Disables nested scrolling so the list does not pass its scroll gestures to an enclosing
    // scrolling parent.
    recyclerView.setNestedScrollingEnabled(false);

    return view;
  }


  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Loading starts only after the views are bound, because the callbacks write to recyclerView
    // and noBandosMessage.
    loadEvents();
  }

  private void loadEvents() {
    showProgress(true);
    // zip pairs the module result with the language value, and singleOrError turns that into a
    // Single that fails if no pair, or more than one, is emitted; such a failure reaches the error
    // handler below.
    subscriptions.add(Observable.zip(
      ModulosRepository.getModulos(Injector.provideTownCode()),
      AppSettings.getIdioma().toObservable(), Pair::new)
      .singleOrError()
      .flatMap(pair -> {
        // Example: if getIdiomas() returns "si", the saved language is sent; any other value,
        // including "Si", sends null.
        String idioma = pair.first.getIdiomas().equals("si") ? pair.second : null;
        return new EventsRemoteDataSource().getEvents(Injector.provideTownCode(), idioma);
      })
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(events -> {
        if (events.isEmpty()) {
          sayNoBandosFound();
        } else {
          adapter = new EventosAdapter(events);
          recyclerView.setAdapter(adapter);
          recyclerView.setVisibility(View.VISIBLE);
          noBandosMessage.setVisibility(View.GONE);

          // The click subscription joins the same container, so it is disposed with the others in
          // onDestroyView.
          subscriptions.add(
            adapter.getClicks()
              .subscribe(evento -> {
                // Example: day "12" and hour "18:00" give the t145 string followed by " 12 a las
                // 18:00.".
                String str_titulo = getString(R.string.t145) + " " + evento.getDia() + " a las " + evento.getHora() + ".";
                Intent inte = new Intent(getActivity(), evento.class);
                inte.putExtra("param_mititulo", evento.getMititulo());
                inte.putExtra("param_descripcion", evento.getDescripcion());
                inte.putExtra("param_seccion", evento.getSeccion());
                inte.putExtra("param_mes", evento.getMes());
                inte.putExtra("param_titulo", str_titulo);

                getActivity().startActivity(inte);
              }));
        }
        // Hiding progress here and in the error branch matches the show request at the start of
        // loadEvents on both outcomes.
        showProgress(false);
      }, e -> {
        // On failure the list is left as it was; the error is logged and its message shown in a
        // short toast.
        Log.e("eventos", "error", e);
        Toast.makeText(getActivity(), "Ha habido un error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        showProgress(false);
      }));
  }

  private void sayNoBandosFound() {
    noBandosMessage.setText(getString(R.string.t21));
    noBandosMessage.setVisibility(View.VISIBLE);
    recyclerView.setVisibility(View.INVISIBLE);
  }

  private void showProgress(boolean value) {
    UiBus.Event event = new UiBus.Event(
      value ? UiBus.EventType.SHOW_PROGRESS_REQUEST : UiBus.EventType.HIDE_PROGRESS_REQUEST,
      null);
    UiBus.publish(event);
  }

  @Override
  public void refresh() {
    loadEvents();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // clear, unlike dispose, leaves the container usable, so a recreated view can add new
    // subscriptions to it.
    if (!subscriptions.isDisposed()) {
      subscriptions.clear();
    }
  }

  @Override
  public boolean handleBack() {
    // Returning false leaves back-press handling to the host.
    return false;
  }
}
