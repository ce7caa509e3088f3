package es.garvodex.lemur.ui.bandos;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import es.garvodex.lemur.informa.R;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.List;

public class CategoriasAdapter extends RecyclerView.Adapter<CategoriasAdapter.MyViewHolder> {

    private PublishSubject<String> clicksSubject = PublishSubject.create();
    private List<String> categorias;

    public CategoriasAdapter(List<String> categorias) {
        this.categorias = categorias;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_post_categorias, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        String categoria = categorias.get(position);
        holder.titulo.setText(categoria);

        holder.row.setOnClickListener(view -> clicksSubject.onNext(categoria));
    }

    @Override
    public int getItemCount() {
        return categorias.size();
    }

    public Observable<String> getClicks() {
        return clicksSubject;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public View row;
        public TextView titulo;

        public MyViewHolder(View view) {
            super(view);
            row = view;
            titulo = view.findViewById(R.id.titulo_categoria);
        }
    }
}
