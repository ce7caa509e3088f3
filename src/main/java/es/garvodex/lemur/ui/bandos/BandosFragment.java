/*
 * Shows one page of bandos for a category or search term, with page controls, a next-event footer
 * and optional mailbox action buttons. Arguments from newInstance are read in onCreate, the view
 * is built in onCreateView and initViews, and onViewCreated starts the first load. loadBandos
 * waits for excluded categories, module settings and language, then fetches the page and the next
 * event together and hands both to showBandos on the main thread. Paging, pull-to-refresh and
 * refresh() all call loadBandos again with the current page. All Rx work goes into one
 * CompositeDisposable, which is cleared when the view is destroyed.
 */
package es.garvodex.lemur.ui.bandos;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.getbase.floatingactionbutton.FloatingActionsMenu;

import es.garvodex.lemur.data.AppSettings;
import es.garvodex.lemur.data.BandosRepository;
import es.garvodex.lemur.data.EventsRepository;
import es.garvodex.lemur.data.ModulosRepository;
import es.garvodex.lemur.data.model.Bando;
import es.garvodex.lemur.data.model.ModulosConfiguration;
import es.garvodex.lemur.data.model.NextEvent;
import es.garvodex.lemur.di.Injector;
import es.garvodex.lemur.informa.AlertDialogManager;
import es.garvodex.lemur.informa.ConnectionDetector;
import es.garvodex.lemur.informa.R;
import es.garvodex.lemur.principal.aviso_evento;
import es.garvodex.lemur.principal.bando2;
import es.garvodex.lemur.principal.buzon_comprobar_usuario;
import es.garvodex.lemur.principal.modulos;
import es.garvodex.lemur.ui.IHomeNavigable;
import es.garvodex.lemur.ui.UiBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

public class BandosFragment extends Fragment implements IHomeNavigable {

	@BindView(R.id.bandosRecyclerView)
	RecyclerView recyclerView;
	@BindView(R.id.pagingFooter)
	View pagingFooter;
	@BindView(R.id.paginade)
	TextView paginasDe;
	@BindView(R.id.emptyListView)
	TextView noBandosMessage;
	@BindView(R.id.fabIncidencia)
	View boton_incidencia;
	@BindView(R.id.fabConsulta)
	View boton_consulta;
	@BindView(R.id.fabPropuesta)
	View boton_propuesta;
	@BindView(R.id.swiperefresh)
	SwipeRefreshLayout swipeRefreshLayout;
	@BindView(R.id.menu_fab)
	FloatingActionsMenu floatingActionsMenu;
	@BindView(R.id.bandosFabsContainer)
	View fabsContainer;

	TextView pagina_t_clasico,pagina_t;
	Button siguiente_evento,falta,apertura;

	LinearLayout footer_agenda_evento,footer_agenda_paginacion,footer_clasico;

	private BandosAdapter adapter;
	private CompositeDisposable subscriptions = new CompositeDisposable();
	private String category;
	/**
	 * Zero-based page index; requests send page + 1 and the labels show page + 1.
	 */
	private Integer page;
	private String searchTerm;
	private boolean showFabs;
	/**
	 * Null until a non-empty page has loaded, which keeps onNextClicked from paging forward before
	 * the total is known.
	 */
	private Integer pagesNumber;

	public static BandosFragment newInstance(String category,Boolean mostrar_fab) {
		return newInstance(category, mostrar_fab,0);
	}

	public static BandosFragment newInstance(String category, String searchTerm,Boolean mostrar_fab) {
		return newInstance(category, searchTerm, mostrar_fab, 0);
	}

	public static BandosFragment newInstance(String category,Boolean mostrar_fab, int page) {
		return newInstance(category, null, mostrar_fab, page);
	}

	/**
	 * Every shorter overload ends here, using page 0 and a null searchTerm when they are not
	 * given.
	 */
	public static BandosFragment newInstance(String category, String searchTerm,Boolean mostrar_fab, int page) {
		BandosFragment fragment = new BandosFragment();
		Bundle bundle = new Bundle();
		bundle.putString("category", category);
		bundle.putString("searchTerm", searchTerm);
		bundle.putBoolean("showFabs", mostrar_fab);
		bundle.putInt("page", page);
		fragment.setArguments(bundle);
		return fragment;
	}


	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		category = getArguments().getString("category");
		searchTerm = getArguments().getString("searchTerm");
		showFabs = getArguments().getBoolean("showFabs");
		page = getArguments().getInt("page");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_bandos, container, false);
		ButterKnife.bind(this, view);
		initViews(view);

		recyclerView.setNestedScrollingEnabled(false);
		return view;
	}

	private void initViews(View view) {

		pagina_t_clasico	=(TextView)view.findViewById(R.id.paginade_clasico);
		pagina_t=(TextView)view.findViewById(R.id.paginade);
		siguiente_evento	=(Button)view.findViewById(R.id.siguiente_evento);
		falta				=(Button)view.findViewById(R.id.falta);
		apertura		=(Button)view.findViewById(R.id.apertura);  

		footer_clasico		 =(LinearLayout)view.findViewById(R.id.footer_clasico);
		footer_agenda_paginacion  =(LinearLayout)view.findViewById(R.id.footer_agenda_paginacion);
		footer_agenda_evento	 =(LinearLayout)view.findViewById(R.id.footer_agenda_evento); 

		// Picks the agenda footers or the classic footer from the module flag; showBandos can
		// switch back to the classic one when no event exists.
		if (modulos.eventos.equals("si")) { 
			footer_agenda_evento.setVisibility(View.VISIBLE);
			footer_agenda_paginacion.setVisibility(View.VISIBLE);
			footer_clasico.setVisibility(View.GONE);  
		} else {
			footer_agenda_evento.setVisibility(View.GONE);
			footer_agenda_paginacion.setVisibility(View.GONE);
			footer_clasico.setVisibility(View.VISIBLE); 
		} 

		// Set after ButterKnife.bind, so this replaces the @OnClick binding on the same view; both
		// publish the same event.
		footer_agenda_evento.setOnClickListener((v -> onNextEventClickedClicked()));

		// The action buttons are shown only when the module flags buzon_btn and buzon are "si" and
		// the fragment was created with showFabs true; any other case hides the container.
		if (modulos.buzon_btn.equals("si")) {
			if (modulos.buzon.equals("si")) {
				if (showFabs) {
					fabsContainer.setVisibility(View.VISIBLE);

					ConnectionDetector connectionDetector = new ConnectionDetector(getContext());

					// Connectivity is checked at tap time, not at setup. The three buttons differ
					// only in the param_desde extra sent to buzon_comprobar_usuario, and each
					// collapses the menu whether or not it started an activity.
					boton_propuesta.setOnClickListener(v -> {
						if (connectionDetector.isConnectingToInternet()) {
							Intent intent = new Intent(getActivity(), buzon_comprobar_usuario.class);
							intent.putExtra("param_desde", "inicio_propuesta");
							startActivity(intent);
						} else {
							AlertDialogManager alertDialogManager = new AlertDialogManager();
							alertDialogManager.showAlertDialog(getActivity(), getString(R.string.t117), getString(R.string.t118), false);
						}
						floatingActionsMenu.collapse();
					});

					boton_consulta.setOnClickListener(v -> {
						if (connectionDetector.isConnectingToInternet()) {
							Intent intent = new Intent(getActivity(), buzon_comprobar_usuario.class);
							intent.putExtra("param_desde", "inicio_consulta");
							startActivity(intent);
						} else {
							AlertDialogManager alertDialogManager = new AlertDialogManager();
							alertDialogManager.showAlertDialog(getActivity(), getString(R.string.t117), getString(R.string.t118), false);
						}
						floatingActionsMenu.collapse();
					});
			
					boton_incidencia.setOnClickListener(v -> {
						if (connectionDetector.isConnectingToInternet()) {
							Intent intent = new Intent(getActivity(), buzon_comprobar_usuario.class);
							intent.putExtra("param_desde", "inicio");
							startActivity(intent);
						} else {
							AlertDialogManager alertDialogManager = new AlertDialogManager();
							alertDialogManager.showAlertDialog(getActivity(), getString(R.string.t117), getString(R.string.t118), false);
						}
						floatingActionsMenu.collapse();
					});
				} else {
					fabsContainer.setVisibility(View.GONE);
				}
			} else {
				fabsContainer.setVisibility(View.GONE);
			}
		} else {
			fabsContainer.setVisibility(View.GONE);
		}

		swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
		// Waits 1000 ms, stops the spinner, then reloads with the paging footer left as it is.
		swipeRefreshLayout.setOnRefreshListener(() ->
				new Handler().postDelayed(() -> {
					swipeRefreshLayout.setRefreshing(false);
					refresh();
				}, 1000)
		);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		loadBandos(true);
	}

	/**
	 * hidePagingFooter is true only for the first load, so later reloads keep the old page labels
	 * visible until new data arrives.
	 */
	private void loadBandos(boolean hidePagingFooter) {
		showProgress(true);

		if (hidePagingFooter) {
			pagingFooter.setVisibility(View.INVISIBLE);
		}

		// zip emits once all three sources have produced a value, packing them into a Dto; if any
		// fails, the error handler shows a toast.
		subscriptions.add(
				Observable.zip(AppSettings.getExcludedCategories().toObservable(),
						ModulosRepository.getModulos(Injector.provideTownCode()),
						AppSettings.getIdioma().toObservable(),
						Dto::new)
						.flatMap(dto -> {
							// Language is sent only when the module configuration turns languages
							// on; otherwise both requests get null.
							final String idioma = dto.modulos.getIdiomas().equals("si") ? dto.idioma : null;
							// Pairs the page of bandos with the next event so the list and the
							// footer are updated together.
							return Observable.zip(
									BandosRepository.getBandos(
											Injector.provideTownCode(),
											category,
											searchTerm,
											dto.excludedCategories,
											idioma,
											page + 1),
									EventsRepository.getSiguienteEvento(Injector.provideTownCode(), idioma),
									Pair::new);
						}).observeOn(AndroidSchedulers.mainThread())
						.subscribe(bandosAndSiguienteEvento -> {
							// An empty page shows the "no bandos" message and leaves pagesNumber
							// and the page labels unchanged.
							if (!bandosAndSiguienteEvento.first.isEmpty()) {
								showBandos(bandosAndSiguienteEvento.first, bandosAndSiguienteEvento.second);
							} else {
								sayNoBandosFound();
							}
							showProgress(false);
						}, e -> {
							Log.e("bandos", "error", e);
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

	private void showBandos(List<Bando> bandos, NextEvent nextEvent) {
		recyclerView.setVisibility(View.VISIBLE);
		noBandosMessage.setVisibility(View.GONE);

		// Builds a new adapter for each load, and each one adds another click subscription to the
		// composite.
		adapter = new BandosAdapter(bandos);
		recyclerView.setAdapter(adapter);
		subscriptions.add(
				adapter.getClicks().subscribe(bando -> {
					Intent intent = new Intent(getActivity(), bando2.class);
					intent.putExtra("param_bando", bando.getBando());
					intent.putExtra("param_titulo", bando.getTitulo());
					intent.putExtra("param_seccion", bando.getSeccion());
					intent.putExtra("param_fecha", bando.getFecha());
					intent.putExtra("param_id", bando.getId());
					getActivity().startActivity(intent);
				}));

		// The first item's counter is the total count, and pages hold 10 items, so this rounds up:
		// a counter of "23" gives (23 + 9) / 10 = 3 pages.
		pagesNumber = (Integer.parseInt(bandos.get(0).getContador()) + 9)/10;

		pagingFooter.setVisibility(View.VISIBLE);
		paginasDe.setText((page + 1) + " de " + pagesNumber);

		pagina_t.setText((page + 1) + " de " + pagesNumber);
		pagina_t_clasico.setText(getString(R.string.t123) + " " + (page + 1) + " " + getString(R.string.t124) + " " + pagesNumber);


		siguiente_evento.setText(nextEvent.getEvento());
		falta.setText(nextEvent.getFalta());

		// When the remaining-time text contains "MINUTOS PARA" and event alerts are on, a separate
		// alert activity opens each time a page loads.
		if(nextEvent.getFalta()!=null){
			if(nextEvent.getFalta().contains("MINUTOS PARA")){
				if(modulos.aviso_eventos.equals("si")){
					Intent intent=new Intent(getActivity(), aviso_evento.class);
					intent.putExtra("falta",nextEvent.getFalta());
					intent.putExtra("evento",nextEvent.getEvento());

					this.startActivity(intent);
				}
			}
		}

		// With no event text, the event buttons give way to the apertura button, and the classic
		// footer replaces the agenda footers even if the module flag chose the agenda layout.
		if (nextEvent.getEvento()!=null && !nextEvent.getEvento().isEmpty()) {
			apertura.setVisibility(View.GONE);
			siguiente_evento.setVisibility(View.VISIBLE);
			falta.setVisibility(View.VISIBLE);
		} else {
			apertura.setText(getString(R.string.t19));
			apertura.setVisibility(View.VISIBLE);
			siguiente_evento.setVisibility(View.GONE);
			falta.setVisibility(View.GONE);


			footer_agenda_evento.setVisibility(View.GONE);
			footer_agenda_paginacion.setVisibility(View.GONE);
			footer_clasico.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Several footer views publish the same NEXT_EVENT_CLICKED event with no payload and leave the
	 * handling to UiBus subscribers.
	 */
	@OnClick(R.id.footer_agenda_evento)
	public void onNextEventClickedClicked() {
		UiBus.publish(new UiBus.Event(UiBus.EventType.NEXT_EVENT_CLICKED, null));
	}

	@OnClick(R.id.linearlayout_siguiente_evento)
	public void onNextEventClickedClicked2() {
		UiBus.publish(new UiBus.Event(UiBus.EventType.NEXT_EVENT_CLICKED, null));
	}

	@OnClick(R.id.apertura)
	public void onNextEventClickedClicked3() {
		UiBus.publish(new UiBus.Event(UiBus.EventType.NEXT_EVENT_CLICKED, null));
	}

	@OnClick(R.id.falta)
	public void onNextEventClickedClicked4() {
		UiBus.publish(new UiBus.Event(UiBus.EventType.NEXT_EVENT_CLICKED, null));
	}

	@OnClick(R.id.siguiente_evento)
	public void onNextEventClickedClicked5() {
		UiBus.publish(new UiBus.Event(UiBus.EventType.NEXT_EVENT_CLICKED, null));
	}

	/**
	 * Does nothing on the first page. Storing the page in the arguments means a recreated fragment
	 * reads it back in onCreate.
	 */
	@OnClick(R.id.anterior)
	public void onPreviousClicked() {
		if (page > 0) {
			page = page - 1;
			getArguments().putInt("page", page);
			loadBandos(false);
		}
	}

	@OnClick(R.id.siguiente)
	public void onNextClicked() {
		// Stops at the last page: with 3 pages, index 2 is the last one, so page < 2 is required
		// to move forward.
		if (pagesNumber != null && page < pagesNumber - 1) {
			page = page + 1;
			getArguments().putInt("page", page);
			loadBandos(false);
		}
	}


	@OnClick(R.id.ir_pagina_bando_ant)
	public void onPagAnteriorClasicoClicked() {
		onPreviousClicked();
	}

	@OnClick(R.id.ir_pagina_bando_sig)
	public void onPagSiguienteClasicoClicked() {
		onNextClicked();
	}

	/**
	 * Progress is shown by whoever listens on UiBus, not by this fragment.
	 */
	private void showProgress(boolean show) {
		UiBus.publish(new UiBus.Event(
				show ? UiBus.EventType.SHOW_PROGRESS_REQUEST : UiBus.EventType.HIDE_PROGRESS_REQUEST, null));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Uses clear rather than dispose so the same composite still accepts subscriptions if the
		// view is created again.
		if (!subscriptions.isDisposed()) {
			subscriptions.clear();
		}
	}

	/**
	 * Holds the three values combined by the first zip in loadBandos.
	 */
	private class Dto {
		public final List<String> excludedCategories;
		public final ModulosConfiguration modulos;
		public final String idioma;

		private Dto(List<String> excludedCategories, ModulosConfiguration modulos, String idioma) {
			this.excludedCategories = excludedCategories;
			this.modulos = modulos;
			this.idioma = idioma;
		}
	}

	@Override
	public boolean handleBack() {
		if (floatingActionsMenu.isExpanded()) {
			floatingActionsMenu.collapse();
			return true;
		}
		return false;
	}

	@Override
	public void refresh() {
		loadBandos(false);
	}
}
