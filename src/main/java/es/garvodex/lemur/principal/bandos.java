/*
 * Shows a paged list of notices downloaded as JSON for one municipality, optionally narrowed to a
 * section or a search query, together with a sliding side menu and an agenda footer announcing the
 * next event. onCreate reads the launching intent's extras (seccion, busqueda, pag, pag2), works
 * out the page number and heading, and shows or hides menu entries from the flags in modulos. Each
 * onResume loads the excluded categories off the main thread, builds the request URLs in
 * prepareUrls and then runs LoadComments, which fetches the list feed and the event feed in the
 * background and fills the views on the main thread. Paging, searching and picking "all" never
 * reload in place; they start a fresh instance with new extras and finish this one. The semaforo
 * field gates when a keyboard action counts as a search submit.
 */
package es.garvodex.lemur.principal;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingListActivity;

import es.garvodex.lemur.data.AppSettings;
import es.garvodex.lemur.informa.AlertDialogManager;
import es.garvodex.lemur.informa.ConnectionDetector;
import es.garvodex.lemur.informa.R;
import es.garvodex.lemur.ui.settings.GarvodexPreferencesActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * List activity with a sliding side menu; the notice rows come from mCommentList through a
 * SimpleAdapter built in updateList.
 */
@SuppressLint({ "NewApi", "ResourceAsColor" })
public class bandos extends SlidingListActivity implements AdapterView.OnItemClickListener {

	// Request URLs stay empty until prepareUrls fills them on the main thread, and LoadComments
	// reads them afterwards on a background thread; being static, they keep the last values
	// written by any instance.
	private static String READ_COMMENTS_URL = "";
	private static String READ_COMMENTS_URL2 = "";
	private static String READ_COMMENTS_URL3 = "";
	// Keys read from each JSON object, reused as HashMap keys for the adapter rows and the detail
	// intent.
	private static final String TAG_POSTS = "posts";
	private static final String TAG_POSTS2 = "posts2";
	private static final String TAG_SUCCESS = "success";
	private static final String TAG_TITULO = "titulo";
	private static final String TAG_SECCION = "seccion";
	private static final String TAG_FECHA = "fecha";
	private static final String TAG_BANDO = "bando";
	// Never read from the JSON; it is only the map key for the tag-stripped copy of the notice
	// body built in updateJSONdata.
	private static final String TAG_BANDO_AUX = "bando_aux";
	private static final String TAG_SECCIONES = "secciones";
	private static final String TAG_POST_ID = "post_id";
	private static final String TAG_PAGINAS = "paginas";
	private static final String TAG_ID = "id";
	private static final String TAG_CONTADOR = "contador";
	private static final String TAG_EVENTO = "evento";
	private static final String TAG_FALTA = "falta";

	private static int test;

	public String leidos;
	public String contador;
	public TextView descubre_text;
	public FrameLayout frame_agenda;

	protected TextView titulo;
	protected TextView cate;
	protected TextView bando;
	protected TextView cont;
	protected ImageView miimagen;
	public Bitmap bitmap;

	public ImageView agenda;
	public Button siguiente_evento;
	public Button falta;
	public Button apertura;
	public LinearLayout footer_agenda_evento;
	public LinearLayout footer_agenda_paginacion;
	public LinearLayout footer_clasico;
	public TextView pagina_t;
	public TextView pagina_t_clasico;
	public EditText edit_busqueda;

	// pag and pag2 hold the raw extras, and pagina is the resolved page, at least 1, that is sent
	// to the web service.
	public int pag;
	public int pag2;
	public int pagina;
	// Stays 0 until updateList computes it from contador.
	public int numero_paginas;
	public String numero_relatos;
	public String categoria;
	public String pagina_actual;
	public String seccion;
	public String busqueda;
	public String busqueda_aux;
	public String orderby_aux;
	// Either "abierto" or "cerrado"; a keyboard action counts as a search submit only while it is
	// "abierto".
	public String semaforo;
	public String seccion_titulo;
	public String seccion_titulo_dialog;
	public String categoria_aux;

	// Raw arrays from the list feed and the event feed.
	private JSONArray mComments = null;
	private JSONArray mComments2 = null;

	// Rows built on the background thread by updateJSONdata and read on the main thread by the
	// adapter and the row click listener, so both use the same positions.
	private ArrayList<HashMap<String, String>> mCommentList;
	private ArrayList<HashMap<String, String>> mCommentList2;

	public String general;
	public String usuario_pasado;
	public String mievento;
	// Hold the last entry of the event feed; updateJSONdata3 resets both to "" before fetching.
	public String mifalta;
	public SlidingMenu menu;
	private Context context;
	private ArrayList datos;

	private static final int CONFIGURACION = 1;
	private static final int ABOUT = 2;

	private ProgressDialog pDialog;

	public String miguel;
	public String mibusqueda_aux;

	public static String IDIOMA;
	public String idioma_activity;

	AlertDialogManager alert = new AlertDialogManager();
	boolean firstResume = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {


		// Must run before setContentView, because window features cannot be requested once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.bandos);
		
		// Makes sure the townnotices folder exists on external storage, creating any missing
		// parent folders as well.
		String ruta_fotos = Environment.getExternalStorageDirectory().getPath();
		File mediaStorageDir = new File( ruta_fotos+"/townnotices/");

		if (!mediaStorageDir.exists()){
			mediaStorageDir.mkdirs();
		}

		// The side menu layout goes behind the content; the 100 px offset keeps that much of the
		// list in view while the menu is open.
		setBehindContentView(R.layout.menu_lateral_principal);
		getSlidingMenu().setBehindOffset(100);
		menu = new SlidingMenu(this);
		
		
		Intent ini = getIntent();
		// Precondition: the intent must carry extras, and "seccion" and "busqueda" must be
		// non-null strings, since both are dereferenced below.
		Bundle extras = ini.getExtras();
		

		TextView descubre_text = (TextView) findViewById(R.id.descubre_text);
		descubre_text.setText("Descubre "+ modulos.municipio.toString());

		
		frame_agenda = (FrameLayout) findViewById(R.id.agenda);

		footer_clasico = (LinearLayout) findViewById(R.id.footer_clasico);
		footer_agenda_paginacion = (LinearLayout) findViewById(R.id.footer_agenda_paginacion);
		footer_agenda_evento = (LinearLayout) findViewById(R.id.footer_agenda_evento);

		TextView informacion_municipal_text = (TextView) findViewById(R.id.informacion_municipal_text);
		
		// With an empty header the app's launch intent is started again with CLEAR_TOP; onCreate
		// does not return here, so the remaining setup still runs.
		if (modulos.menu_app_encabezado1.toString().isEmpty()){
			Intent intent22 = getBaseContext().getPackageManager().getLaunchIntentForPackage( getBaseContext().getPackageName() );
			intent22.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent22);
		}
		
		
		informacion_municipal_text.setText(modulos.menu_app_encabezado1.toString());

		TextView mi_ayuntamiento_text = (TextView) findViewById(R.id.mi_ayuntamiento_text);
		mi_ayuntamiento_text.setText(modulos.menu_app_encabezado2.toString());
		TextView servicio_text = (TextView) findViewById(R.id.servicio_text);
		servicio_text.setText(modulos.menu_app_encabezado3.toString());
		
		
		// With events on, the agenda and both agenda footers replace the classic footer;
		// onPostExecute switches back to the classic footer when no upcoming event comes back.
		if (modulos.eventos.equals("si")) {
			
			frame_agenda.setVisibility(View.VISIBLE);
			footer_agenda_evento.setVisibility(View.VISIBLE);
			footer_agenda_paginacion.setVisibility(View.VISIBLE);
			footer_clasico.setVisibility(View.GONE);
		} else {
			
			frame_agenda.setVisibility(View.GONE);
			footer_agenda_evento.setVisibility(View.GONE);
			footer_agenda_paginacion.setVisibility(View.GONE);
			footer_clasico.setVisibility(View.VISIBLE);
		}
		
		// For each module flag, "si" shows the matching menu entry and any other value hides it.
		FrameLayout buzon = (FrameLayout) findViewById(R.id.buzon);
		if (modulos.buzon.equals("si")) {
			buzon.setVisibility(View.VISIBLE);
		} else {
			buzon.setVisibility(View.GONE);
		}
		
		FrameLayout descubre = (FrameLayout) findViewById(R.id.descubre);
		if (modulos.descubre.equals("si")) {
			descubre.setVisibility(View.VISIBLE);
		} else {
			descubre.setVisibility(View.GONE);
		}
		
		FrameLayout farmacia = (FrameLayout) findViewById(R.id.farmacia);
		if (modulos.farmacia.equals("si")) {
			farmacia.setVisibility(View.VISIBLE);
		} else {
			farmacia.setVisibility(View.GONE);
		}
		
		FrameLayout transporte = (FrameLayout) findViewById(R.id.transporte);
		if (modulos.autobuses.equals("si")) {
			transporte.setVisibility(View.VISIBLE);
		} else {
			transporte.setVisibility(View.GONE);
		}
		
		FrameLayout idiomas = (FrameLayout) findViewById(R.id.idiomas);
		if (modulos.idiomas.equals("si")) {
			idiomas.setVisibility(View.VISIBLE);
		} else {
			idiomas.setVisibility(View.GONE);
		}
		
		FrameLayout informacion_comercios = (FrameLayout) findViewById(R.id.informacion_comercios);
		FrameLayout todos_comercios = (FrameLayout) findViewById(R.id.todos_comercios);
		FrameLayout comercios = (FrameLayout) findViewById(R.id.comercios);
		if (modulos.comercios.equals("si")) {
			informacion_comercios.setVisibility(View.VISIBLE);
			todos_comercios.setVisibility(View.VISIBLE);
			comercios.setVisibility(View.VISIBLE);
		} else {
			informacion_comercios.setVisibility(View.GONE);
			todos_comercios.setVisibility(View.GONE);
			comercios.setVisibility(View.GONE);
		}
		
		seccion = extras.getString("seccion");

		busqueda_aux = extras.getString("busqueda");
		// Spaces become underscores before the query is URL-encoded in prepareUrls; busqueda_aux
		// keeps the typed form for the heading.
		busqueda = busqueda_aux.replace(' ', '_');
		pag = extras.getInt("pag");
		pag2 = extras.getInt("pag2");

		// Only pag2 decides the page, because pag is overwritten on the next line. A missing extra
		// reads as 0. Examples: pag2 = -1 goes to 0 and then to page 1; pag2 missing gives page 1;
		// pag2 = 3 gives page 3.
		if (pag2 == -1) {
			pag2 = 0;
		}
		pag = pag2;

		if (pag == 0) {
			pag = 1;
		}

		pagina = pag;
		pagina_actual = Integer.toString(pagina);

		TextView cate = (TextView) findViewById(R.id.cate);

		// CONFIGURACION DE LOS BOTONES DE LA AGENDA
		siguiente_evento = (Button) findViewById(R.id.siguiente_evento);
		falta = (Button) findViewById(R.id.falta);
		apertura = (Button) findViewById(R.id.apertura);

		agenda = (ImageView) findViewById(R.id.agenda_img);
		String cadena = seccion;
		char caracter1 = '_';
		char caracter2 = ' ';
		// The heading shows the section name with underscores turned back into spaces.
		seccion_titulo = cadena.replace(caracter1, caracter2);

		if (seccion.isEmpty()) {
			seccion_titulo = getString(R.string.morcillo).toString();
		}

		// A non-empty query takes precedence over the section for the heading and shows the query
		// as typed.
		if (!busqueda.isEmpty()) {
			seccion_titulo = busqueda_aux;
		}

		cate.setText(seccion_titulo);
		
		if (seccion_titulo.equals(getString(R.string.morcillo).toString())){
			seccion = "";
			seccion_titulo_dialog = getString(R.string.t1);
		} else {
			seccion_titulo_dialog = seccion_titulo;
		}
		
	
		
		// The empty view appears when the adapter has no rows; its text is t22 after a search and
		// t21 otherwise.
		getListView().setEmptyView(findViewById(R.id.emptyListView));
		TextView empty=(TextView) findViewById(R.id.emptyListView);
		
		if (busqueda.isEmpty()){ 
			empty.setText(getString(R.string.t21)); 
		} else {
			empty.setText(getString(R.string.t22)); 
		}
		
		if (seccion.equals("")) {
			TextView todos_text = (TextView) findViewById(R.id.todos_text);
			todos_text.setTextColor(getResources().getColor(R.color.color_garvodex));
			ImageView todos_img = (ImageView) findViewById(R.id.todos_img);
			todos_img.setImageResource(R.drawable.todos_seleccionado);

		} else {

			TextView secciones_text = (TextView) findViewById(R.id.secciones_text);
			secciones_text.setTextColor(getResources().getColor(R.color.color_garvodex));

			FrameLayout seccion_padre = (FrameLayout) findViewById(R.id.seccion);
			seccion_padre.setVisibility(View.VISIBLE);

			TextView seccion_text = (TextView) findViewById(R.id.seccion_text);
			seccion_text.setText(seccion_titulo);
			seccion_text.setTextColor(getResources().getColor(R.color.color_garvodex));

			ImageView secciones_img = (ImageView) findViewById(R.id.secciones_img);
			secciones_img.setImageResource(R.drawable.secciones_seleccionado);


		}
		
		
		// The gate starts closed; tapping the search box or opening the side menu opens it.
		semaforo = "cerrado";
		
		// Botones flotantes del buzón (propuesta, consulta e incidencia)
		if (modulos.buzon.equals("si") && seccion.isEmpty() && modulos.buzon_btn.equals("si")) {
			
			FloatingActionButton actionButton = new FloatingActionButton.Builder(this).withDrawable(getResources().getDrawable(R.drawable.nueva_propuesta)).withTitle(getString(R.string.buzon_propuesta)).withButtonColor(R.color.gris_claro).withGravity(Gravity.RIGHT | Gravity.BOTTOM).withMargins(0, 0, 16, 66).create();
			FloatingActionButton actionButton2 = new FloatingActionButton.Builder(this).withDrawable(getResources().getDrawable(R.drawable.nueva_consulta)).withTitle(getString(R.string.buzon_consulta)).withButtonColor(R.color.gris_claro).withGravity(Gravity.RIGHT | Gravity.BOTTOM).withMargins(0, 0, 16, 136).create();
			FloatingActionButton actionButton3 = new FloatingActionButton.Builder(this).withDrawable(getResources().getDrawable(R.drawable.nueva_incidencia)).withTitle(getString(R.string.buzon_incidencia)).withButtonColor(R.color.gris_claro).withGravity(Gravity.RIGHT | Gravity.BOTTOM).withMargins(0, 0, 16, 206).create();
			ConnectionDetector cd;
			cd = new ConnectionDetector(getApplicationContext());


			
			actionButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Connectivity is checked at click time rather than at setup, so going offline
					// after the screen opens still leads to the t117/t118 alert.
					if (cd.isConnectingToInternet()){
						vibrar();
						Intent intent_propuesta = new Intent(bandos.this, buzon_comprobar_usuario.class);
						// All three buttons open the same activity; only the param_desde value
						// tells which form it should start in.
						intent_propuesta.putExtra("param_desde", "inicio_propuesta");
						startActivity(intent_propuesta);
					} else {
						alert.showAlertDialog(bandos.this, getString(R.string.t117), getString(R.string.t118), false);
					}
				}
			});
			
			actionButton2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (cd.isConnectingToInternet()){
						vibrar();
						Intent intent_consulta = new Intent(bandos.this, buzon_comprobar_usuario.class);
						intent_consulta.putExtra("param_desde", "inicio_consulta");
						startActivity(intent_consulta);
					} else {
						alert.showAlertDialog(bandos.this, getString(R.string.t117), getString(R.string.t118), false);
					}
				}
			});

			actionButton3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (cd.isConnectingToInternet()){
						vibrar();
						Intent intent_uno = new Intent(bandos.this, buzon_comprobar_usuario.class);
						intent_uno.putExtra("param_desde", "inicio");
						startActivity(intent_uno);
					} else {
							alert.showAlertDialog(bandos.this, getString(R.string.t117), getString(R.string.t118), false);
					}
				}
			});
			
		}

		
		final EditText mibusqueda = (EditText) findViewById(R.id.search);

		
		
		// Tapping the field opens the gate, so the next editor action is taken as a search.
		mibusqueda.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				semaforo = "abierto";

			}
		});

		mibusqueda.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			public boolean onEditorAction1(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {

					return true;
				} else
					return false;
			}

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {

				// Runs for any editor action, not only the search key. With the gate open, empty
				// text shows toast t23 and non-empty text restarts the screen through busqueda().
				// Either way the gate closes and the keyboard is hidden, and returning false
				// leaves the event unconsumed.
				mibusqueda_aux = mibusqueda.getText().toString();
				if (semaforo.equals("abierto")) {
					if (mibusqueda_aux.isEmpty()) {
						Toast.makeText(getBaseContext(),
								getString(R.string.t23), 100000000).show();
					} else {

						busqueda();

					}
				}
				semaforo = "cerrado";

				InputMethodManager imm = (InputMethodManager) bandos.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mibusqueda.getWindowToken(), 0);

				return false;
			}
		});

		pagina_t_clasico = (TextView) findViewById(R.id.paginade_clasico);
		pagina_t = (TextView) findViewById(R.id.paginade);

		// OPCIONES DE IDIOMA

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Read once per onCreate, so a language changed in preferences affects the URLs only after
		// the activity is created again.
		IDIOMA = prefs.getString("idioma_seleccionado", "es");

	}

	@Override
	public void onBackPressed() {
		// Back first closes an open side menu; otherwise it asks for confirmation. Confirming
		// resets semaforo_inicio to "no", which lets onPostExecute show the event alert again on a
		// later load.
		if (getSlidingMenu().isMenuShowing())
			toggle();
		else {
			new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
			.setIcon(R.drawable.ic_launcher)
					.setTitle(getString(R.string.t115))
					.setMessage(getString(R.string.t116))
					.setNegativeButton(android.R.string.cancel, null)
					.setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									modulos.semaforo_inicio = "no";
									finish();

								}
							}).show();

		}
	}


	@SuppressLint("CheckResult")
	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, so returning to the screen always rebuilds the URLs and reloads
		// both feeds. The category list is built on the io scheduler, and the URLs and task start
		// on the main thread.
		AppSettings.getExcludedCategories()
				.map(l -> {
					StringBuilder sb = new StringBuilder();
					// Joins the categories with commas and no trailing comma, then encodes the
					// result; ["a","b"] becomes "a,b" and then "a%2Cb", and an empty list gives
					// "".
					for (int i = 0; i < l.size(); i++) sb.append(l.get(i)).append(i < l.size() - 1 ? "," : "");
					return URLEncoder.encode(sb.toString(), "utf-8");
				})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(s -> {
					this.prepareUrls(s);
					new LoadComments().execute();
				});
	}

	private static void crash(View v) {
		Crashlytics.getInstance().crash();
	}
	
	
	
	// Builds three URLs: the paged list (page, section, query, municipality code, excluded
	// sections), a list URL without a page, and the next-event URL. With idiomas "no" the list
	// comes from bandos_secciones.php; otherwise the endpoint suffix follows IDIOMA. A code not
	// handled below leaves the static URLs as they were.
	private void prepareUrls(String excludedCategories){
		String busqueda_url;
		try {
			// Only the query is encoded; seccion and the municipality code are appended as they
			// are. UTF-8 is always supported, so the fallback branch exists only to satisfy the
			// checked exception.
			busqueda_url = URLEncoder.encode(busqueda, "utf-8");
		} catch (UnsupportedEncodingException e) {
			busqueda_url = busqueda;
		}
		if (modulos.idiomas.equals("no")){
			READ_COMMENTS_URL2 ="http://www.town-notices.example/webservice/bandos.php?cod_municipio="
					+ getString(R.string.cod_municipio).toString();
			READ_COMMENTS_URL = "http://www.town-notices.example/webservice/bandos_secciones.php?pag="
					+ pagina + "&seccion=" + seccion + "&busqueda=" + busqueda_url
					+ "&cod_municipio=" + getString(R.string.cod_municipio).toString() + "&secciones_excluidas=" + excludedCategories;
			READ_COMMENTS_URL3 = "http://www.town-notices.example/webservice/siguiente_evento.php?cod_municipio=" + getString(R.string.cod_municipio).toString();
		} else {
			if (IDIOMA.equals("es")){
				READ_COMMENTS_URL2 ="http://www.town-notices.example/webservice/bandos.php?cod_municipio="
						+ getString(R.string.cod_municipio).toString();
				READ_COMMENTS_URL = "http://www.town-notices.example/webservice/bandos.php?pag="
						+ pagina + "&seccion=" + seccion + "&busqueda=" + busqueda_url
						+ "&cod_municipio=" + getString(R.string.cod_municipio).toString() + "&secciones_excluidas=" + excludedCategories;
				READ_COMMENTS_URL3 = "http://www.town-notices.example/webservice/siguiente_evento.php?cod_municipio="
						+ getString(R.string.cod_municipio).toString();
			}
			if (IDIOMA.equals("gl")){
				READ_COMMENTS_URL2 ="http://www.town-notices.example/webservice/bandos_gl.php?cod_municipio="
						+ getString(R.string.cod_municipio).toString();
				READ_COMMENTS_URL = "http://www.town-notices.example/webservice/bandos_gl.php?pag="
						+ pagina + "&seccion=" + seccion + "&busqueda=" + busqueda_url
						+ "&cod_municipio=" + getString(R.string.cod_municipio).toString() + "&secciones_excluidas=" + excludedCategories;
				READ_COMMENTS_URL3 = "http://www.town-notices.example/webservice/siguiente_evento_gl.php?cod_municipio="
						+ getString(R.string.cod_municipio).toString();
			}
			if (IDIOMA.equals("va")){
				READ_COMMENTS_URL2 ="http://www.town-notices.example/webservice/bandos_va.php?cod_municipio="
						+ getString(R.string.cod_municipio).toString();
				READ_COMMENTS_URL = "http://www.town-notices.example/webservice/bandos_va.php?pag="
						+ pagina + "&seccion=" + seccion + "&busqueda=" + busqueda_url
						+ "&cod_municipio=" + getString(R.string.cod_municipio).toString() + "&secciones_excluidas=" + excludedCategories;
				READ_COMMENTS_URL3 = "http://www.town-notices.example/webservice/siguiente_evento_va.php?cod_municipio="
						+ getString(R.string.cod_municipio).toString();
			}
			if (IDIOMA.equals("ca")){
				READ_COMMENTS_URL2 ="http://www.town-notices.example/webservice/bandos_ca.php?cod_municipio="
						+ getString(R.string.cod_municipio).toString();
				READ_COMMENTS_URL = "http://www.town-notices.example/webservice/bandos_ca.php?pag="
						+ pagina + "&seccion=" + seccion + "&busqueda=" + busqueda_url
						+ "&cod_municipio=" + getString(R.string.cod_municipio).toString() + "&secciones_excluidas=" + excludedCategories;
				READ_COMMENTS_URL3 = "http://www.town-notices.example/webservice/siguiente_evento_ca.php?cod_municipio="
						+ getString(R.string.cod_municipio).toString();
			}
			if (IDIOMA.equals("eu")){
				READ_COMMENTS_URL2 ="http://www.town-notices.example/webservice/bandos_eu.php?cod_municipio="
						+ getString(R.string.cod_municipio).toString();
				READ_COMMENTS_URL = "http://www.town-notices.example/webservice/bandos_eu.php?pag="
						+ pagina + "&seccion=" + seccion + "&busqueda=" + busqueda_url
						+ "&cod_municipio=" + getString(R.string.cod_municipio).toString() + "&secciones_excluidas=" + excludedCategories;
				READ_COMMENTS_URL3 = "http://www.town-notices.example/webservice/siguiente_evento_eu.php?cod_municipio="
						+ getString(R.string.cod_municipio).toString();
			}
			// The "at" code selects the endpoints with the _as suffix.
			if (IDIOMA.equals("at")){
				READ_COMMENTS_URL2 ="http://www.town-notices.example/webservice/bandos_as.php?cod_municipio="
						+ getString(R.string.cod_municipio).toString();
				READ_COMMENTS_URL = "http://www.town-notices.example/webservice/bandos_as.php?pag="
						+ pagina + "&seccion=" + seccion + "&busqueda=" + busqueda_url
						+ "&cod_municipio=" + getString(R.string.cod_municipio).toString() + "&secciones_excluidas=" + excludedCategories;
				READ_COMMENTS_URL3 = "http://www.town-notices.example/webservice/siguiente_evento_as.php?cod_municipio="
						+ getString(R.string.cod_municipio).toString();
			}
		}
	}

	public void paginasiguiente(View view) {
		Intent intent2 = getIntent();

		Bundle extras2 = intent2.getExtras();

		extras2.getInt("pag");

		// numero_paginas is 0 until the list loads, so before that no page counts as the last. On
		// page 3 of 3 the toast t19 is shown; otherwise a new instance opens with pag2 = pagina +
		// 1 and the same section and query.
		if (Integer.parseInt(pagina_actual) != numero_paginas) {

			Intent intent = new Intent(this, bandos.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("pag2", pagina + 1);
			intent.putExtra("seccion", seccion);
			intent.putExtra("busqueda", busqueda);
			startActivity(intent);

			finish();

		} else {
			Toast.makeText(getBaseContext(), getString(R.string.t19),
					100000000).show();
		}

	}

	// Restarts with the current intent, so section, query and flags carry over, and only pag2
	// changes. There is no lower bound here: from page 1, pag2 becomes 0, which onCreate turns
	// back into page 1.
	public void paginaanterior(View view) {
		Intent intent3 = getIntent();
		Bundle extras3 = intent3.getExtras();
		extras3.getInt("pag");
		startActivity(intent3.putExtra("pag2", (pagina - 1)));
		finish();
	}

	// A search always starts at page 1 with no section, so it covers the whole list.
	public void busqueda() {
		Intent intent4 = new Intent(this, bandos.class);
		intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent4.putExtra("pag", 1);
		intent4.putExtra("seccion", "");
		intent4.putExtra("busqueda", mibusqueda_aux);
		startActivity(intent4);

		semaforo = "abierto";
		finish();
	}

	// Runs on the LoadComments background thread. Any exception while reading, such as a missing
	// key, is caught and printed, leaving mCommentList with the rows parsed so far.
	public void updateJSONdata() {

		mCommentList = new ArrayList<HashMap<String, String>>();
		JSONParser jParser = new JSONParser();
		JSONObject json = jParser.getJSONFromUrl(READ_COMMENTS_URL);

		try {
			mComments = json.getJSONArray(TAG_POSTS);

			for (int i = 0; i < mComments.length(); i++) {
				JSONObject c = mComments.getJSONObject(i);
				String titulo = c.getString(TAG_TITULO);
				String seccion = c.getString(TAG_SECCION);
				String fecha = c.getString(TAG_FECHA);
				String bando = c.getString(TAG_BANDO);
				String bando_aux = c.getString(TAG_BANDO);
				String id = c.getString(TAG_ID);
				// contador is a field and ends up holding the value from the last row; with no
				// rows it keeps its earlier value, which is null in a new instance.
				contador = c.getString(TAG_CONTADOR);
				String paginas = c.getString(TAG_PAGINAS);

				// Quita las etiquetas HTML y entidades para el resumen del bando
				bando_aux = bando_aux.replaceAll("<(.*?)\\>", " ");
				bando_aux = bando_aux.replaceAll("<(.*?)\\\n", " ");
				bando_aux = bando_aux.replaceFirst("(.*?)\\>", " ");
				bando_aux = bando_aux.replaceAll("&nbsp;", " ");
				bando_aux = bando_aux.replaceAll("&amp;", " ");
				bando_aux = bando_aux.replaceAll("\\<.*?>", "");

				HashMap<String, String> map = new HashMap<String, String>();
				map.put(TAG_TITULO, titulo);
				map.put(TAG_SECCION, seccion);
				map.put(TAG_FECHA, fecha);
				// The detail screen gets the body with markup; only the list row uses the stripped
				// copy.
				map.put(TAG_BANDO, bando);
				map.put(TAG_BANDO_AUX, bando_aux);
				map.put(TAG_ID, id);
				map.put(TAG_CONTADOR, contador);
				map.put(TAG_PAGINAS, paginas);

				mCommentList.add(map);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Does nothing; row clicks go to the listener set in updateList.
	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {}



    // Resetting both strings before the fetch means a failed or empty event feed shows up as "no
    // event" in onPostExecute. The loop overwrites them each time, so the last entry wins.
    public void updateJSONdata3() {

		mCommentList2 = new ArrayList<HashMap<String, String>>();
		mievento = "";
		mifalta = "";
		JSONParser jParser2 = new JSONParser();
		JSONObject json2 = jParser2.getJSONFromUrl(READ_COMMENTS_URL3);

		try {
			mComments2 = json2.getJSONArray(TAG_POSTS);

			for (int i = 0; i < mComments2.length(); i++) {
				JSONObject c2 = mComments2.getJSONObject(i);
				mievento = c2.getString(TAG_EVENTO);
				mifalta = c2.getString(TAG_FALTA);

				HashMap<String, String> map = new HashMap<String, String>();
				map.put(TAG_EVENTO, mievento);
				map.put(TAG_FALTA, mifalta);

				mCommentList2.add(map);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void updateList() {
	
		
		// Maps title, stripped body, section and date onto the four views of each row.
		SimpleAdapter adapter = new SimpleAdapter(this, mCommentList,
				R.layout.single_post_bandos, new String[] { TAG_TITULO,
						TAG_BANDO_AUX, TAG_SECCION, TAG_FECHA }, new int[] {
						android.support.v4.R.id.title, R.id.descripcion, R.id.username, R.id.fecha });
		numero_relatos = contador;
		// Ten notices per page, using integer division: 25 gives 24/10 + 1 = 3; 10 gives 1; 0
		// gives (-1)/10 = 0 in Java, then 1. contador must parse as an integer, or this throws on
		// the main thread.
		numero_paginas = (Integer.parseInt(numero_relatos) - 1) / 10;
		numero_paginas = numero_paginas + 1;
		

		pagina_t.setText(pagina_actual + " de " + numero_paginas);
		pagina_t_clasico.setText(this.getString(R.string.t123) + " " + pagina_actual + " " + this.getString(R.string.t124)  + " " + numero_paginas);
		
		setListAdapter(adapter);

		final ListView lv = getListView();
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long l) {

				titulo = (TextView) findViewById(android.support.v4.R.id.title);
				// position indexes mCommentList directly, because the adapter was built from that
				// same list.
				HashMap<String, String> miclick = mCommentList.get(position);

				Intent intent2 = new Intent(bandos.this, bando2.class);
				intent2.putExtra("param_bando", miclick.get(TAG_BANDO));
				intent2.putExtra("param_titulo", miclick.get(TAG_TITULO));
				intent2.putExtra("param_seccion", miclick.get(TAG_SECCION));
				intent2.putExtra("param_fecha", miclick.get(TAG_FECHA));
				intent2.putExtra("param_id", miclick.get(TAG_ID));
				startActivity(intent2);

			}
		});

	}

	private void updateList2() throws JSONException {

		FrameLayout cultura = (FrameLayout) findViewById(R.id.cultura);

		for (int i = 0; i < mComments2.length(); i++) {
			HashMap<String, String> map2 = mCommentList2.get(i);
			String mievento = mComments2.getString(i);

			cultura.setVisibility(View.GONE);
		}
	}

	private void ultimos() {

		Intent intento3 = getIntent();
		String orderby_aux = "id";

		startActivity(intento3.putExtra("orderby", orderby_aux));
		finish();
	}

	// Blocking network call, so on Android it must not run on the main thread. It returns null on
	// any exception, and also when the stream cannot be decoded as an image.
	public Bitmap getBitmapFromURL(String src) {
		try {
			URL url = new URL(src);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			Bitmap myBitmap = BitmapFactory.decodeStream(input);

			return myBitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public void sliding(View view) {
		// Opening the menu also opens the search gate, so an editor action after using the menu is
		// accepted as a search.
		semaforo = "abierto";
		toggle();
	}

	public void atras(View v) {
		finish();
	}

	public void categorias(View v) {
		vibrar();
		Intent intent6 = new Intent(this,

		categorias.class);
		intent6.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent6);

	}

	public void todos(View v) {
		vibrar();
		Intent intent = new Intent(this,

		bandos.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("pag", 1);
		// Passing the morcillo string as the section makes onCreate clear it, which gives the
		// unfiltered list at page 1.
		intent.putExtra("seccion", getString(R.string.morcillo).toString());
		intent.putExtra("busqueda", "");
		startActivity(intent);
		finish();

	}

	public void preferencias(View v) {
		vibrar();
		Intent intent7 = new Intent(this, GarvodexPreferencesActivity.class);
		startActivity(intent7);

	}

	public void telefonos(View v) {
		vibrar();
		Intent intent8 = new Intent(this,

		telefonos.class);
		startActivity(intent8);

	}
	
	
	
	public void informacion(View v){
		vibrar();
		Intent intent8 = new Intent(this,

		informacion.class);
		startActivity(intent8);
		
	}
	
	public void about(View v){
		vibrar();
		Intent intent8 = new Intent(this,

		about.class);
		startActivity(intent8);
		
	}

	public void nuevo_bando(View v) {
		vibrar();
		Intent intent9 = new Intent(this, condiciones_servicio.class);

		startActivity(intent9);

	}
	
	public void buzon(View v) {
		vibrar();
		Intent intent9 = new Intent(this,  buzon_intro.class);

		startActivity(intent9);
		
	}

	public void agenda(View v) {
		vibrar();

		Intent intent9 = new Intent(this, eventos2.class);
		startActivity(intent9);
	}
	
	public void descubre(View v) {
		vibrar();
		Intent intent9 = new Intent(this,  descubre.class);
		startActivity(intent9);
	}
	
	public void farmacia(View v) {
		vibrar();
		Intent intent9 = new Intent(this,  farmacia.class);
		startActivity(intent9);
	}
	
	public void transporte(View v){
		vibrar();
		Intent intent10 = new Intent(this,  transporte.class);
		
		startActivity(intent10);
	}

	public void valorar(View v) {
		vibrar();
		Intent intent11 = new Intent(this,  valorar.class);

		startActivity(intent11);
		
	}

	public void compartir(View v) {
		vibrar();
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("text/plain");
		// The shared text joins strings t128, morcillo and t129 with the site address followed by
		// the municipality code.
		i.putExtra(Intent.EXTRA_TEXT, getString(R.string.t128) + " " + getString(R.string.morcillo) + getString(R.string.t129) + " www.town-notices.example/" + getString(R.string.cod_municipio));
		
		startActivity(Intent.createChooser(i, getString(R.string.t127) + " " + getString(R.string.morcillo)));
		
		ProgressDialog progressDoalog;     
		progressDoalog = new ProgressDialog(bandos.this);
		progressDoalog.setMessage(getString(R.string.t114));
		progressDoalog.setIndeterminate(false);
		progressDoalog.setCancelable(true);
		progressDoalog.show();
		progressDoalog.dismiss();
		
	}

	public void todos_comercios(View v){
		vibrar();
		Intent intent = new Intent(this,

		bandos_comercios.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("pag", 1);
		intent.putExtra("seccion", getString(R.string.morcillo).toString());
		intent.putExtra("busqueda", "");
		startActivity(intent);

	}
	
	
	public void comercios(View v){
		vibrar();
		Intent intent = new Intent(this,

		comercios.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);

	}
	
	
	public void idiomas(View v) {
		vibrar();
		Intent intent99 = new Intent(this,  idiomas.class);
		startActivity(intent99);
	}

	private String replaceAll(String s, String s1, String s2) {
		return null;
	}
	
	// onPreExecute and onPostExecute run on the main thread around doInBackground. The Boolean
	// result is always null and is not used.
	public class LoadComments extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pDialog = new ProgressDialog(bandos.this);

			// The label is t20 followed by the section heading, or by t1 for the unfiltered list.
			pDialog.setMessage(getString(R.string.t20) + " " + seccion_titulo_dialog);
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {

			// The two feeds are fetched one after the other, and both finish before onPostExecute
			// touches any view.
			updateJSONdata();
			updateJSONdata3();

			return null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			pDialog.dismiss();

			siguiente_evento.setText(mievento);
			falta.setText(mifalta);
			
			
			// The alert opens only when the remaining-time text contains "MINUTOS PARA",
			// semaforo_inicio is "no" and aviso_eventos is "si". Setting semaforo_inicio to "si"
			// first stops later loads from opening it again until back-confirm resets it.
			if (mifalta.contains("MINUTOS PARA")){
				
				if (modulos.semaforo_inicio.equals("no")){
					
					if (modulos.aviso_eventos.equals("si")){
						modulos.semaforo_inicio = "si";
						Intent intent_aviso = new Intent(bandos.this, aviso_evento.class);
						intent_aviso.putExtra("falta", mifalta);
						intent_aviso.putExtra("evento", mievento);
						startActivity(intent_aviso);
					}
				}
			}
			

			// With no event, t19 replaces the event buttons, the agenda icon switches to agenda_ko
			// and the classic footer takes over, even when the events module is on.
			if (mievento.isEmpty()) {

				apertura.setText(getString(R.string.t19));
				apertura.setVisibility(View.VISIBLE);
				siguiente_evento.setVisibility(View.GONE);
				falta.setVisibility(View.GONE);

				agenda.setImageResource(R.drawable.agenda_ko);
				
				footer_agenda_evento.setVisibility(View.GONE);
				footer_agenda_paginacion.setVisibility(View.GONE);
				footer_clasico.setVisibility(View.VISIBLE);

			} else {

				apertura.setVisibility(View.GONE);
				siguiente_evento.setVisibility(View.VISIBLE);
				falta.setVisibility(View.VISIBLE);

				
				agenda.setImageResource(R.drawable.agenda_ok);

			}

			// The list and page labels are filled only when a count arrived; otherwise the bottom
			// bar is hidden and the empty view remains.
			if ((contador != null) && (!contador.isEmpty())) {
				updateList();
			} else {
				LinearLayout bottom = (LinearLayout) findViewById(R.id.bottom_layover);
				bottom.setVisibility(View.GONE);
			}

		}
	}

	public void vibrar() {
	}

	
}
