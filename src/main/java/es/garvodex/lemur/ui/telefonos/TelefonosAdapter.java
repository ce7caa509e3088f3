package es.garvodex.lemur.ui.telefonos;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import es.garvodex.lemur.data.model.Telefono;
import es.garvodex.lemur.informa.R;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.List;

public class TelefonosAdapter extends RecyclerView.Adapter<TelefonosAdapter.MyViewHolder> {

  private PublishSubject<Telefono> clicksSubject = PublishSubject.create();
  private List<Telefono> telefonos;

  public TelefonosAdapter(List<Telefono> telefonos) {
    this.telefonos = telefonos;
  }

  @Override
  public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_telefono, parent, false);

    return new MyViewHolder(itemView);
  }

  @Override
  public void onBindViewHolder(MyViewHolder holder, final int position) {
    Telefono telefono = telefonos.get(position);
    holder.concepto.setText(telefono.getConcepto());
    holder.telefono.setText(telefono.getTelefono());

    holder.row.setOnClickListener(view -> {
      clicksSubject.onNext(telefono);
    });
  }

  @Override
  public int getItemCount() {
    return telefonos.size();
  }

  public Observable<Telefono> getClicks() {
    return clicksSubject;
  }

  public class MyViewHolder extends RecyclerView.ViewHolder {

    public View row;
    public TextView concepto, telefono;

    public MyViewHolder(View view) {
      super(view);
      row = view;
      concepto = view.findViewById(R.id.concepto);
      telefono = view.findViewById(R.id.telefono);
    }
  }
}
