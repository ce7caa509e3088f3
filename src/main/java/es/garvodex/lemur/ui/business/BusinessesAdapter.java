/*
 * A RecyclerView adapter that shows each business's name in a row and turns two kinds of tap into
 * Rx streams. A tap on the info view emits the business on one subject, and a tap on the row emits
 * it on another. Callers subscribe to getInfoClicks and getRowClicks to react. The list is held by
 * reference and must not be null.
 */
package es.garvodex.lemur.ui.business;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import es.garvodex.lemur.data.model.Business;
import es.garvodex.lemur.informa.R;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.List;

public class BusinessesAdapter extends RecyclerView.Adapter<BusinessesAdapter.MyViewHolder> {

    /**
     * PublishSubjects deliver only the clicks that happen after a subscription; clicks made with
     * no subscriber are dropped.
     */
    private PublishSubject<Business> rowClicksSubject = PublishSubject.create();
    private PublishSubject<Business> infoClicksSubject = PublishSubject.create();

    private List<Business> businessList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        View row, info, arrow;

        MyViewHolder(View view) {
            super(view);
            row = view;
            info = view.findViewById(R.id.verInformacionComercio);
            arrow = view.findViewById(R.id.abrirComunicadosComercio);
            textView = (TextView) view.findViewById(R.id.titulo_categoria);
        }
    }


    public BusinessesAdapter(List<Business> businessList) {
        this.businessList = businessList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_post_comercios, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Listeners are set again on every bind, so a recycled holder emits the business now at
        // its position, not the one it showed before.
        final Business business = businessList.get(position);
        holder.textView.setText(business.getNombre_comercio());
        holder.info.setOnClickListener(view -> infoClicksSubject.onNext(business));
        holder.row.setOnClickListener(view -> rowClicksSubject.onNext(business));
    }

    @Override
    public int getItemCount() {
        // The size is read live from the shared list.
        return businessList.size();
    }

    /**
     * The subjects are returned typed as Observable, so callers get the click stream without the
     * subject's emitting methods.
     */
    public Observable<Business> getInfoClicks() {
        return infoClicksSubject;
    }

    public Observable<Business> getRowClicks() {
        return rowClicksSubject;
    }

}
