/*
 * Lists the businesses for the town code supplied by Injector. Each load fetches on an io thread,
 * handles the result on the main thread, and publishes UiBus events asking the host to show and
 * then hide progress. An empty result or an error shows a toast. Otherwise a new adapter is
 * installed, and its info and row clicks open BusinessActivity or BandosDeComercioActivity with
 * the business as an extra. refresh repeats the load, and all subscriptions are cleared when the
 * view is destroyed.
 */
package es.garvodex.lemur.ui.business;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.garvodex.lemur.data.model.Business;
import es.garvodex.lemur.data.remote.BusinessRemoteDataSource;
import es.garvodex.lemur.di.Injector;
import es.garvodex.lemur.informa.R;
import es.garvodex.lemur.ui.IHomeNavigable;
import es.garvodex.lemur.ui.UiBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class ComerciosFragment extends Fragment implements IHomeNavigable {
    private BusinessesAdapter adapter;
    @BindView(R.id.comerciosRecyclerView)
    RecyclerView recyclerView;

    private CompositeDisposable subscriptions = new CompositeDisposable();

    public static ComerciosFragment newInstance() {
        ComerciosFragment fragment = new ComerciosFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_comercios, container, false);
        // Binding must come before recyclerView is used on the next line.
        ButterKnife.bind(this, view);
        // Turns off nested scrolling so the list does not scroll on its own inside a scrolling
        // parent.
        recyclerView.setNestedScrollingEnabled(false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts only once the view exists, because the result is written to recyclerView.
        loadComercios();
    }

    private void loadComercios() {
        // The show request is published before subscribing, and each result branch publishes the
        // matching hide request.
        showProgress(true);
        subscriptions.add(
                new BusinessRemoteDataSource().getBusinesses(Injector.provideTownCode())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(list -> {
                                if (list.size() == 0)
                                    Toast.makeText(getContext(), "No existen comercios ni negocios", Toast.LENGTH_SHORT).show();
                                else {
                                    // Each successful load builds a fresh adapter and adds two new
                                    // click subscriptions; subscriptions for earlier adapters stay
                                    // in the container until onDestroyView clears it.
                                    adapter = new BusinessesAdapter(list);
                                    recyclerView.setAdapter(adapter);
                                    subscriptions.add(adapter.getInfoClicks().subscribe(this::showBusinessInfo));
                                    subscriptions.add(adapter.getRowClicks().subscribe(this::showBusiness));
                                }
                                showProgress(false);
                            }
                            , e -> {
                                // An error shows the same message as an empty list.
                                Toast.makeText(getActivity(), "No existen comercios ni negocios", Toast.LENGTH_SHORT).show();
                                showProgress(false);
                            })
        );
    }

    private void showProgress(boolean visibility) {
        // true maps to SHOW_PROGRESS_REQUEST and false to HIDE_PROGRESS_REQUEST; the event carries
        // no payload.
        UiBus.publish(new UiBus.Event(visibility ? UiBus.EventType.SHOW_PROGRESS_REQUEST : UiBus.EventType.HIDE_PROGRESS_REQUEST, null));
    }

    private void showBusinessInfo(final Business business) {
        Intent i = new Intent(getActivity(), BusinessActivity.class);
        // BusinessActivity reads the business back under the same "business" key through
        // getSerializableExtra.
        i.putExtra("business", business);
        startActivity(i);
    }

    @Override
    public void refresh() {
        loadComercios();
    }

    private void showBusiness(final Business business) {
        Intent intent = new Intent(getActivity(), BandosDeComercioActivity.class);
        // The receiving activity must read the business under the "comercio" key.
        intent.putExtra("comercio", business);
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear disposes the fetch and click subscriptions but keeps the container usable, so a
        // later view can load again.
        if (!subscriptions.isDisposed()) subscriptions.clear();
    }

    @Override
    public boolean handleBack() {
        return false; // we didn't handle back button
    }
}
