/*
 * RecyclerView adapter that shows a list of events and turns row taps into a stream.
 * onCreateViewHolder inflates a row layout whose text views the holder looks up once.
 * onBindViewHolder fills them from the event at that position and installs a click listener that
 * pushes that event onto clicksSubject. Callers observe those taps through getClicks.
 */
package es.garvodex.lemur.ui.agenda;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import es.garvodex.lemur.data.model.Event;
import es.garvodex.lemur.informa.R;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.List;

public class EventosAdapter extends RecyclerView.Adapter<EventosAdapter.MyViewHolder> {

  private PublishSubject<Event> clicksSubject = PublishSubject.create();
  /**
   * Kept by reference, so the caller's list is what is read on every bind and count.
   */
  private List<Event> events;

  public EventosAdapter(List<Event> events) {
    this.events = events;
  }

  @Override
  public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    // inflating recycler item view
    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_post_eventos2, parent, false);

    return new MyViewHolder(itemView);
  }

  @Override
  public void onBindViewHolder(MyViewHolder holder, final int position) {
    Event evento = events.get(position);
    holder.miTitulo.setText(evento.getMititulo());
    holder.descripcion.setText(evento.getDescripcion());
    holder.dia.setText(evento.getDia());
    holder.hora.setText(evento.getHora());
    // The 'falta' view receives the event's month value.
    holder.falta.setText(evento.getMes());
    holder.seccion.setText(evento.getSeccion());

    // The listener is replaced on every bind, so a recycled row emits the event it shows now,
    // captured here, not the one it showed before.
    holder.row.setOnClickListener(view -> {
      clicksSubject.onNext(evento);
    });
  }

  @Override
  public int getItemCount() {
    return events.size();
  }

  public Observable<Event> getClicks() {
    return clicksSubject;
  }

  public class MyViewHolder extends RecyclerView.ViewHolder {

    public View row;
    public TextView miTitulo, descripcion, dia, hora, falta, seccion;

    public MyViewHolder(View view) {
      super(view);
      row = view;
      miTitulo = view.findViewById(R.id.mititulo);
      descripcion = view.findViewById(R.id.descripcion);
      dia = view.findViewById(R.id.dia2);
      hora = view.findViewById(R.id.hora);
      falta = view.findViewById(R.id.falta);
      seccion = view.findViewById(R.id.seccion);
    }
  }
}
