package es.garvodex.lemur.ui.bandos;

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

import es.garvodex.lemur.di.Injector;
import es.garvodex.lemur.informa.R;
import es.garvodex.lemur.ui.IHomeNavigable;
import es.garvodex.lemur.ui.UiBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class CategoriasFragment extends Fragment implements IHomeNavigable {

    @BindView(R.id.categoriasRecyclerView)
    RecyclerView recyclerView;

    private CategoriasAdapter adapter;
    private CompositeDisposable subscriptions = new CompositeDisposable();

    public static CategoriasFragment newInstance() {
        CategoriasFragment fragment = new CategoriasFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_categorias, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadCategorias();
    }

    private void loadCategorias() {
        showProgress(true);
        subscriptions.add(Injector.provideCategoriesRepository().getAllCategories()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(categorias -> {
                    adapter = new CategoriasAdapter(categorias);
                    recyclerView.setAdapter(adapter);

                    subscriptions.add(
                            adapter.getClicks()
                                    .subscribe(categoria -> UiBus.publish(
                                            new UiBus.Event(UiBus.EventType.SHOW_BANDOS_OF, categoria))));
                    showProgress(false);
                }, e -> {
                    Log.e("categorias", "error", e);
                    Toast.makeText(getActivity(), "Ha habido un error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    showProgress(false);
                }));
    }

    private void showProgress(boolean value) {
        UiBus.publish(new UiBus.Event(
                value ? UiBus.EventType.SHOW_PROGRESS_REQUEST : UiBus.EventType.HIDE_PROGRESS_REQUEST, null));
    }

    @Override
    public void refresh() {
        loadCategorias();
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
