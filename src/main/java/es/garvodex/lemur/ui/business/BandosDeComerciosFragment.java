package es.garvodex.lemur.ui.business;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import es.garvodex.lemur.data.AppSettings;
import es.garvodex.lemur.data.model.Bando;
import es.garvodex.lemur.data.model.Business;
import es.garvodex.lemur.data.remote.BandosDeComerciosRemoteDataSource;
import es.garvodex.lemur.di.Injector;
import es.garvodex.lemur.informa.R;
import es.garvodex.lemur.principal.bando_comercios;
import es.garvodex.lemur.ui.IHomeNavigable;
import es.garvodex.lemur.ui.UiBus;
import es.garvodex.lemur.ui.bandos.BandosAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class BandosDeComerciosFragment extends Fragment implements IHomeNavigable {

    @BindView(R.id.bandosDeComerciosRecyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.emptyListView)
    TextView noBandosMessage;
    @BindView(R.id.paginade)
    TextView paginasDe;
    @BindView(R.id.pagingFooter)
    View pagingFooter;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swipeRefreshLayout;

    private BandosAdapter adapter;
    private CompositeDisposable subscriptions = new CompositeDisposable();
    private Business business;
    private Integer page;
    private Integer pagesNumber;

    public static BandosDeComerciosFragment newInstance(Business business) {
        BandosDeComerciosFragment fragment = new BandosDeComerciosFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("business", business);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        business = (Business) getArguments().getSerializable("business");
        page = getArguments().getInt("page");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bandos_de_comercios, container, false);
        ButterKnife.bind(this, view);
        recyclerView.setNestedScrollingEnabled(false);

        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        swipeRefreshLayout.setOnRefreshListener(() ->
                new Handler().postDelayed(() -> {
                    swipeRefreshLayout.setRefreshing(false);
                    refresh();
                }, 1000)
        );
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadBandos(true);
    }

    private void loadBandos(boolean hidePagingFooter) {
        showProgress(true);

        if (hidePagingFooter) {
            pagingFooter.setVisibility(View.INVISIBLE);
        }

        subscriptions.add(
                AppSettings.getExcludedBusinesses()
                        .flatMap(excludedBusinesses -> new BandosDeComerciosRemoteDataSource().getBandos(
                                Injector.provideTownCode(), business, page + 1, null, excludedBusinesses))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(bandos -> {
                            if (!bandos.isEmpty()) {
                                showBandos(bandos);
                            } else {
                                sayNoBandosFound();
                            }
                            showProgress(false);
                        }, e -> {
                            Log.e("bandosDeComercios", "error", e);
                            Toast.makeText(getActivity(), "Ha habido un error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                            showProgress(false);
                        })
        );
    }

    private void sayNoBandosFound() {
        noBandosMessage.setText(getString(R.string.t21));
        noBandosMessage.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.INVISIBLE);
    }

    private void showBandos(List<Bando> bandos) {
        recyclerView.setVisibility(View.VISIBLE);
        noBandosMessage.setVisibility(View.GONE);

        adapter = new BandosAdapter(bandos);
        recyclerView.setAdapter(adapter);
        subscriptions.add(
                adapter.getClicks().subscribe(bando -> {
                    Intent intent = new Intent(getActivity(), bando_comercios.class);
                    intent.putExtra("param_bando", bando.getBando());
                    intent.putExtra("param_titulo", bando.getTitulo());
                    intent.putExtra("param_seccion", bando.getSeccion());
                    intent.putExtra("param_fecha", bando.getFecha());
                    intent.putExtra("param_id", bando.getId());
                    getActivity().startActivity(intent);
                }));

        pagesNumber = (Integer.parseInt(bandos.get(0).getContador()) + 9) / 10;

        pagingFooter.setVisibility(View.VISIBLE);
        paginasDe.setText((page + 1) + " de " + pagesNumber);
    }

    @OnClick(R.id.pag_anterior)
    public void onPreviousClicked() {
        if (page > 0) {
            page = page - 1;
            getArguments().putInt("page", page);
            loadBandos(false);
        }
    }

    @OnClick(R.id.pag_siguiente)
    public void onNextClicked() {
        if (pagesNumber != null && page < pagesNumber - 1) {
            page = page + 1;
            getArguments().putInt("page", page);
            loadBandos(false);
        }
    }

    @OnClick(R.id.pag_anterior_clasico)
    public void onPagAnteriorClasicoClicked() {
        onPreviousClicked();
    }

    @OnClick(R.id.pag_siguiente_clasico)
    public void onPagSiguienteClasicoClicked() {
        onNextClicked();
    }

    private void showProgress(boolean show) {
        UiBus.publish(new UiBus.Event(
                show ? UiBus.EventType.SHOW_PROGRESS_REQUEST : UiBus.EventType.HIDE_PROGRESS_REQUEST, null));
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

    @Override
    public void refresh() {
        loadBandos(false);
    }
}
