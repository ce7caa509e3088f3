/*
 * Shows a list of Bando items as rows with title, cleaned body text, date and section, and reports
 * taps through an Rx stream. The adapter holds the list it is given, binds each row by position
 * and pushes the tapped item into a shared subject that callers read with getClicks().
 */
package es.garvodex.lemur.ui.bandos;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import es.garvodex.lemur.data.model.Bando;
import es.garvodex.lemur.informa.R;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.List;

public class BandosAdapter extends RecyclerView.Adapter<BandosAdapter.MyViewHolder> {

	/**
	 * Hot subject shared by every row, so a tap made before anyone subscribes to getClicks() is
	 * not delivered.
	 */
	private PublishSubject<Bando> clickSubject = PublishSubject.create();

	private List<Bando> bandos;

	public BandosAdapter(List<Bando> bandos) {
		this.bandos = bandos;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.single_post_bandos, parent, false);

		return new MyViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {
		Bando bando = bandos.get(position);
		holder.title.setText(bando.getTitulo());

		// Strips markup in order: whole tags become spaces, an unclosed tag runs to its line end,
		// the first stray '>' goes with the text before it on its line, then entities and leftover
		// tags. "&amp;" is decoded after "&nbsp;", so "&amp;nbsp;" ends up as the text "&nbsp;".
		String bandoText = bando.getBando()
				.replaceAll("<(.*?)\\>", " ")
				.replaceAll("<(.*?)\\\n", " ")
				.replaceFirst("(.*?)\\>", " ")
				.replaceAll("&nbsp;", " ")
				.replaceAll("&amp;", "&")
				.replaceAll("\\<.*?>","");

		holder.descripcion.setText(bandoText);
		holder.fecha.setText(bando.getFecha());
		holder.username.setText(bando.getSeccion());

		// Set again on every bind, so a recycled holder emits the item now shown in it and not the
		// one it first showed.
		holder.row.setOnClickListener(v -> clickSubject.onNext(bando));
	}

	@Override
	public int getItemCount() {
		return bandos.size();
	}

	public Observable<Bando> getClicks() {
		return clickSubject;
	}

	public class MyViewHolder extends RecyclerView.ViewHolder {
		public TextView title, descripcion, username, fecha;
		public View row;

		public MyViewHolder(View view) {
			super(view);
			row = view;
			title = (TextView) view.findViewById(R.id.title);
			descripcion = (TextView) view.findViewById(R.id.descripcion);
			username = (TextView) view.findViewById(R.id.username);
			fecha = (TextView) view.findViewById(R.id.fecha);
		}
	}
}
