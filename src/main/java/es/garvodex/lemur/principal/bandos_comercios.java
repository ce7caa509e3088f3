/*
 * Shows one page of merchant notices fetched as JSON, with a side sliding menu, a search box, page
 * footers and a banner for the next event. onCreate reads the page, section and search text from
 * the launching intent's extras and shows or hides menu entries according to string flags in
 * modulos. onResume reads the excluded business ids in the background, joins and URL-encodes them,
 * builds the request URLs and starts LoadComments. LoadComments fetches the notice feed and the
 * next-event feed off the main thread, then updates the banner and binds the list and page counts.
 * Paging and searching never reload in place: they start a new instance of this activity with
 * fresh extras and finish the current one.
 */
package es.garvodex.lemur.principal;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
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

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingListActivity;

import es.garvodex.lemur.data.AppSettings;
import es.garvodex.lemur.data.model.Business;
import es.garvodex.lemur.informa.AlertDialogManager;
import es.garvodex.lemur.informa.R;
import es.garvodex.lemur.ui.settings.GarvodexPreferencesActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the sliding-menu list activity, so the list is the main content and
 * menu_lateral_principal is the view behind it.
 */
@SuppressLint({ "NewApi", "ResourceAsColor" })
public class bandos_comercios extends SlidingListActivity implements AdapterView.OnItemClickListener {
	
	// Declaración de EditText
	public EditText edit_busqueda;
	
	// Declaración de TextView
	protected TextView titulo;
	protected TextView bando;
	protected TextView cont;
	protected TextView cate;
	public TextView descubre_text;
	public TextView pagina_t;
	public TextView pagina_t_clasico;
	
	// Declaración de FrameLayout
	public FrameLayout frame_agenda;
	
	// Declaración de SlidingMenu
	public SlidingMenu menu;
	
	// Declaración de ImageView
	public ImageView agenda;
	protected ImageView miimagen;
	
	// Declaración de Strings
	public String busqueda;
	public String mibusqueda_aux;
	public String busqueda_aux;
	public static String IDIOMA;
	// Set to the contador of the last post parsed by updateJSONdata; onPostExecute treats null or
	// empty as no results, and updateList parses it as the total notice count.
	public String contador;
	public String categoria;
	public String idioma_activity;
	public String general;
	public String categoria_aux;
	// String form of pagina, shown in both footers and compared with numero_paginas to block
	// paging past the last page.
	public String pagina_actual;
	public String numero_relatos;
	public String mievento;
	public String mifalta;
	public String miguel;
	public String leidos;
	public String seccion;
	public String seccion_titulo;
	public String seccion_titulo_dialog;
	public String orderby_aux;
	public String usuario_pasado;
	// Search gate holding "abierto" or "cerrado": tapping the field or opening the menu sets it to
	// abierto, and an editor action only searches while it is abierto.
	public String semaforo;
	
	// Declaración de int
	public int pagina;
	// pag is overwritten by pag2 in onCreate, so the page number comes from the pag2 extra.
	public int pag;
	public int pag2;
	// Total pages, computed in updateList from contador.
	public int numero_paginas;
	
	// Declaración de Bitmaps
	public Bitmap bitmap;
	
	// Declaración de Buttons
	public Button apertura;
	public Button siguiente_evento;
	public Button falta;
	
	// Declaración de LinearLayouts
	public LinearLayout footer_clasico;
	public LinearLayout footer_agenda_evento;
	public LinearLayout footer_agenda_paginacion;
	
	// Declaro tres String para guardar las URL que voy a parsear para rellenar la lista
	private static String READ_COMMENTS_URL = "";
	private static String READ_COMMENTS_URL2 = "";
	private static String READ_COMMENTS_URL3 = "";
	
	// Creo los nodos Json que voy a Ir informando
	private static final String TAG_POST_ID = "post_id";
	private static final String TAG_TITULO = "titulo";
	// Key used only for the tag-stripped preview text; this value is never read from the JSON.
	private static final String TAG_BANDO_AUX = "bando_aux";
	private static final String TAG_BANDO = "bando";
	private static final String TAG_CONTADOR = "contador";
	private static final String TAG_EVENTO = "evento";
	private static final String TAG_FALTA = "falta";
	private static final String TAG_FECHA = "fecha";
	private static final String TAG_PAGINAS = "paginas";
	private static final String TAG_ID = "id";
	private static final String TAG_SECCION = "seccion";
	private static final String TAG_NOMBRE_COMERCIO = "nombre_comercio";
	private static final String TAG_SECCIONES = "secciones";
	private static final String TAG_SUCCESS = "success";
	
	// Creo la etiqueta posts que va a tener el contenido del feed
	private static final String TAG_POSTS = "posts";
	private static final String TAG_POSTS2 = "posts2";
	
	// Declaro un par de array para guardar el contenido recibido
	private ArrayList<HashMap<String, String>> mCommentList;
	// Filled by updateJSONdata3 with one evento/falta pair per element of the event feed.
	private ArrayList<HashMap<String, String>> mCommentList2;
	private JSONArray mComments = null;
	private JSONArray mComments2 = null;
	
	// Diálogo de progreso durante la carga
	private ProgressDialog pDialog;
	
	// Declaración de ArrayList
	private ArrayList datos;
	
	private Context context;
	
	// Alert Dialog Manager
	AlertDialogManager alert = new AlertDialogManager();
	
	private static final int ABOUT = 2;
	private static final int CONFIGURACION = 1;
	
	// onCreate para la generación de contenido principal
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// Window features must be requested before any content is added, so this comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bandos_comercios);
		
	    // Creates a fixed folder under the external storage root if it is missing; mkdirs also
	    // creates any missing parents.
	    String root = Environment.getExternalStorageDirectory().getPath();
	    File newdir = new File(root + "/avisoslocales/");
	    if(!newdir.exists()){
	        newdir.mkdirs();
	    }	    
		
		// set the Behind View
		setBehindContentView(R.layout.menu_lateral_principal);
		// Leaves 100 pixels of the content visible when the side menu is open.
		getSlidingMenu().setBehindOffset(100);
		
		menu = new SlidingMenu(this);
		
		// Recibo el parámetro POR GET
		getIntent().getExtras();
		// These extras must carry seccion, busqueda, pag and pag2, which are read further down.
		Bundle datos = this.getIntent().getExtras();
		
		TextView descubre_text = (TextView) findViewById(R.id.descubre_text);
		descubre_text.setText("Descubre " + modulos.municipio.toString());
		
		// Footer de eventos FrameLayout
		frame_agenda = (FrameLayout) findViewById(R.id.agenda);
		footer_clasico = (LinearLayout) findViewById(R.id.footer_clasico);
		footer_agenda_paginacion = (LinearLayout) findViewById(R.id.footer_agenda_paginacion);
		footer_agenda_evento = (LinearLayout) findViewById(R.id.footer_agenda_evento);
		TextView informacion_text = (TextView) findViewById(R.id.informacion_municipal_text);
		
		// Si los módulos no están cargados se relanza la aplicación
		if (modulos.menu_app_encabezado1.toString().isEmpty()){
	    	Intent mStartActivity = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
	    	mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    	startActivity(mStartActivity);
		}
		
		informacion_text.setText(modulos.menu_app_encabezado1.toString());
		
		TextView mi_ayuntamiento_text = (TextView) findViewById(R.id.mi_ayuntamiento_text);
		mi_ayuntamiento_text.setText(modulos.menu_app_encabezado2.toString());
		
		TextView servicio_text = (TextView) findViewById(R.id.servicio_text);
		servicio_text.setText(modulos.menu_app_encabezado3.toString());
		
		// With events enabled, the agenda frame and both agenda footers are shown instead of the
		// classic footer; onPostExecute switches back to the classic footer if no next event is
		// returned.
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

		// Each menu entry is visible only when its flag is exactly "si"; any other value hides it.
		FrameLayout buzon = (FrameLayout) findViewById(R.id.buzon);
		if (modulos.buzon.equals("si")) {buzon.setVisibility(View.VISIBLE);} else {buzon.setVisibility(View.GONE);}

		FrameLayout descubre = (FrameLayout) findViewById(R.id.descubre);
		if (modulos.descubre.equals("si")) {descubre.setVisibility(View.VISIBLE);} else {descubre.setVisibility(View.GONE);}

		FrameLayout farmacia = (FrameLayout) findViewById(R.id.farmacia);
		if (modulos.farmacia.equals("si")) {farmacia.setVisibility(View.VISIBLE);} else {farmacia.setVisibility(View.GONE);}

		FrameLayout transporte = (FrameLayout) findViewById(R.id.transporte);
		if (modulos.autobuses.equals("si")) {transporte.setVisibility(View.VISIBLE);} else {transporte.setVisibility(View.GONE);}
		
		FrameLayout idiomas = (FrameLayout) findViewById(R.id.idiomas);
		if (modulos.idiomas.equals("si")) {idiomas.setVisibility(View.VISIBLE);} else {idiomas.setVisibility(View.GONE);}
		
		FrameLayout informacion_comercios = (FrameLayout) findViewById(R.id.informacion_comercios);
		FrameLayout todos_comercios = (FrameLayout) findViewById(R.id.todos_comercios);
		FrameLayout comercios = (FrameLayout) findViewById(R.id.comercios);		
		// One flag controls all three merchant entries.
		if (modulos.comercios.equals("si")) {
			informacion_comercios.setVisibility(View.VISIBLE);
			todos_comercios.setVisibility(View.VISIBLE);
			comercios.setVisibility(View.VISIBLE);
		} else {
			informacion_comercios.setVisibility(View.GONE);
			todos_comercios.setVisibility(View.GONE);
			comercios.setVisibility(View.GONE);
		}
		
		seccion = datos.getString("seccion");
		busqueda_aux = datos.getString("busqueda");
		// Spaces become underscores, so "calle mayor" is sent and forwarded as "calle_mayor";
		// repeating this on a forwarded value changes nothing.
		busqueda = busqueda_aux.replace(' ', '_');
		pag = datos.getInt("pag");
		pag2 = datos.getInt("pag2");
		
		// A pag2 of -1 and a missing pag2 (which getInt returns as 0) both end up as page 1 below.
		// For example, busqueda() sets only pag=1, so pag2 is 0, pag becomes 0 and then 1;
		// paginasiguiente from page 2 sends pag2=3, giving page 3.
		if (pag2 == -1) {pag2 = 0;}
		
		pag = pag2;
		
		// Creacion de controles de la actividad
		if (pag == 0) {pag = 1;} 
		pagina = pag;
		pagina_actual = Integer.toString(pagina);
        
		// Creacion de variables
		TextView cate = (TextView) findViewById(R.id.cate);
		siguiente_evento = (Button) findViewById(R.id.siguiente_evento);
		falta = (Button) findViewById(R.id.falta);
		apertura = (Button) findViewById(R.id.apertura);
		agenda = (ImageView) findViewById (R.id.agenda_img);
		// The section read from the extras is cleared here, so paging always forwards an empty
		// section.
		seccion = "";
		seccion_titulo = getString(R.string.t137);	
				
		// Llamada a las variables principales de la activity 
	    cate.setText(seccion_titulo);
        seccion_titulo_dialog = seccion_titulo;
		
		// para controlar cuando no hay relatos en esa seccion
		ListView lv = getListView();
		// The list shows this view whenever it has no rows; its text depends on whether a search
		// is active.
		TextView empty_text = (TextView) findViewById(R.id.emptyListView);   
		lv.setEmptyView(empty_text);
		
        if(busqueda.isEmpty()){ 
        	empty_text.setText(getString(R.string.t21));
        }
        else {
        	empty_text.setText(getString(R.string.t22));
        }
        
        
		TextView todos_comercios_text = (TextView) findViewById(R.id.todos_comercios_text);
		// Marks the all-merchants menu entry as the current screen.
		todos_comercios_text.setTextColor(getResources().getColor(R.color.color_garvodex));
		
		ImageView todos_comercios_img = (ImageView) findViewById(R.id.todos_comercios_img);
		todos_comercios_img.setImageResource(R.drawable.todos_seleccionado);
		
		
		
		// Tratamiento del Search Action Lateral
		semaforo = "cerrado";
		final EditText mibusqueda = (EditText) findViewById(R.id.search);
		
		//Si el usuario no escribe en el EditText sino pulsa en el search
		mibusqueda.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
				semaforo = "abierto";
				
         	}
			});
		
		// Reacts to any editor action, whatever its id. With the gate open, empty text shows a
		// toast and other text runs busqueda(). The gate is then closed and the keyboard hidden,
		// and returning false leaves the default IME handling in place.
		mibusqueda.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				mibusqueda_aux = mibusqueda.getText().toString();
									
				if (semaforo.equals("abierto")) {
					if (mibusqueda_aux.isEmpty()) {
					Toast.makeText(getBaseContext(), getString(R.string.t23), 100000000).show();
					
					} else {
				
					busqueda();
					
					}
			
				}
				semaforo = "cerrado";
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mibusqueda.getWindowToken(),
						0);
				return false;
			}
			
			public boolean onEditorAction1(TextView v, int actionId,
	                KeyEvent event) {
					return actionId==EditorInfo.IME_ACTION_SEARCH;
	        }
	    });
		
		// Patrón paginación
        pagina_t_clasico = (TextView) findViewById(R.id.paginade_clasico);
        pagina_t = (TextView) findViewById(R.id.paginade);
        // Stores the saved language in a static field, with "es" when none is saved; the URLs
        // built here do not use it.
        SharedPreferences preferencias = PreferenceManager.getDefaultSharedPreferences(bandos_comercios.this);
        IDIOMA = preferencias.getString("idioma_seleccionado", "es");
	}
	
	
	// Cerrar app o al menú
	@Override
	public void onBackPressed() {
	    // Back first closes the side menu if it is open, and only leaves the activity when the
	    // menu is already closed.
	    if (getSlidingMenu().isMenuShowing()) {
	    	toggle();
	    }
	    else {
	    	super.onBackPressed() ;
	    }

	}
	
	@Override
	@SuppressLint("CheckResult")
	protected void onResume() {
		// Runs on every resume, so the list is fetched again whenever the user returns to this
		// screen.
		super.onResume();
 
		// Obtiene los comercios excluidos, prepara las URL y carga la lista
	    AppSettings.getExcludedBusinesses()
			  .map(list -> {
				  StringBuilder builder = new StringBuilder();
				  for (int i = 0; i < list.size(); i++) {
					  builder	 .append(list.get(i))
								 .append(i < list.size() - 1 ? "," : "");
				  }

				  return URLEncoder.encode(builder.toString(), "utf-8");
			  })
			  .subscribeOn(Schedulers.io())
			  .observeOn(AndroidSchedulers.mainThread())
			  .subscribe(s -> {
				  prepareUrls(s);
				  new LoadComments().execute();
			  });
	}

	// Builds the three request URLs from the current page, the search text, the optional business
	// passed in the intent, the municipality code resource and the encoded excluded ids.
	private void prepareUrls(String excludedBusinessesId) throws UnsupportedEncodingException {
		Business comercio = (Business) getIntent().getSerializableExtra("business");

		// Los comunicados de comercios no van por idioma: los bandos*.php son los del ayuntamiento, sin filtro de comercio
		READ_COMMENTS_URL2 = "http://www.avisoslocales.example/webservice/bandos_comercios.php?cod_municipio=" + getString(R.string.cod_municipio).toString();
		// Example with pagina 2, no business and an empty search:
		// ...?pag=2&busqueda=&cod_municipio=<code>&secciones_excluidas='4%2C7'. The comercio
		// parameter is added only when a Business extra is present, and the ids arrive already
		// encoded, wrapped in single quotes.
		READ_COMMENTS_URL = "http://www.avisoslocales.example/webservice/bandos_comercios.php?pag=" + pagina + (comercio != null ? "&comercio=" + comercio.getCodigo_comercio() : "" ) + "&busqueda=" + URLEncoder.encode(busqueda, "utf-8") + "&cod_municipio=" + getString(R.string.cod_municipio).toString() + "&secciones_excluidas='" + excludedBusinessesId + "'" ;
		// Feed for the next-event banner, filtered only by municipality.
		READ_COMMENTS_URL3 = "http://www.avisoslocales.example/webservice/siguiente_evento.php?cod_municipio=" + getString(R.string.cod_municipio).toString();
	}
	
	// Pasar a la página siguiente
	public void paginasiguiente(View v) {
		// Recibo el parámetro POR GET
		getIntent().getExtras();
		Bundle datos = this.getIntent().getExtras();
		datos.getInt("pag");
		
			// Moves forward only while the current page differs from the total page count; on the
			// last page it shows a toast instead.
			if (Integer.parseInt(pagina_actual) != numero_paginas){
				
				Intent i = new Intent(this, bandos_comercios.class);
				// The next page is a new instance carrying pag2, the section, the underscored
				// search text and the business extra; finishing this one keeps earlier pages off
				// the back stack.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP); 
				// Añade la página siguiente en el parametro pag2
				i.putExtra("pag2", pagina + 1);
		
				// Añade la sección en el parametro seccion
				i.putExtra("seccion", seccion);
				
				// Añade la búsqueda en el parametro busqueda
				i.putExtra("busqueda", busqueda);
				i.putExtra("business", getIntent().getSerializableExtra("business"));
				
				// Arranca el intent con este método
			
			startActivity(i);
			finish();
		}else{
			
		 Toast.makeText(getBaseContext(), getString(R.string.t19), 100000000).show();
		}
	}
	
    // Pasar a la página anterior
	public void paginaanterior(View v) {
		// Recibo el parámetro POR GET
		getIntent().getExtras();
		Bundle datos = this.getIntent().getExtras();
		datos.getInt("pag");
		// Reuses the original intent, so its search and business extras carry over. There is no
		// lower bound here: from page 1 this sends pag2=0, which onCreate maps back to page 1.
		startActivity(getIntent().putExtra("pag2", pagina - 1));
		finish();
	}
	
	// Método de búsqueda del EditText lateral
	
	public void busqueda() {		
							
			// Starts over at the first page with the raw typed text, which onCreate converts to
			// underscores. No pag2 or business extra is added, so the page resolves to 1 and any
			// business filter is dropped.
			Intent i = new Intent(this, bandos_comercios.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP); 
			
			// Añade la primera página en el parametro pag
			i.putExtra("pag", 1);
			
			// Añade una sección vacía en el parametro seccion
			i.putExtra("seccion","");
			
			// Añade el texto buscado en el parametro busqueda
			i.putExtra("busqueda", mibusqueda_aux);
			
			startActivity(i);
			semaforo = "abierto";
			finish();		
	}
	
	// Método obtener JSONfeed
	public void updateJSONdata() {
		// Called from doInBackground and blocks on the network. It always starts a new list, so
		// results from an earlier load are never mixed in.
		mCommentList = new ArrayList<HashMap<String, String>>();
		JSONParser jParser = new JSONParser();
		JSONObject json = jParser.getJSONFromUrl(READ_COMMENTS_URL);

		// A null response or a missing key is caught here; the list keeps only the items parsed
		// before the failure.
		try {
			mComments = json.getJSONArray(TAG_POSTS);
			
			// Obteniendo datos del JSON
			for (int i = 0; i < mComments.length(); i++) {
				JSONObject c = mComments.getJSONObject(i);

				// Almacenando cada json item en la variable
				String titulo = c.getString(TAG_TITULO);
				String seccion = c.getString(TAG_SECCION);
				String nombre_comercio = c.getString(TAG_NOMBRE_COMERCIO);
				String fecha = c.getString(TAG_FECHA);
				String bando = c.getString(TAG_BANDO);
				// Both values come from the same field: bando keeps the markup for the detail
				// screen, while bando_aux is stripped for the list preview.
				String bando_aux = c.getString(TAG_BANDO);
				String id = c.getString(TAG_ID);
				contador = c.getString(TAG_CONTADOR);
				String paginas = c.getString(TAG_PAGINAS);
				
				//--- Reemplazar todos los tipos de braket
				
				bando_aux = bando_aux.replaceAll("<(.*?)\\>", " ");
				bando_aux = bando_aux.replaceAll("<(.*?)\\\n", " ");
				bando_aux = bando_aux.replaceFirst("(.*?)\\>", " ");
				bando_aux = bando_aux.replaceAll("&nbsp;", " ");
				bando_aux = bando_aux.replaceAll("&amp;", " ");
				bando_aux = bando_aux.replaceAll("\\<.*?>","");
				
				
				
				// Creando nuevo HashMap
				HashMap<String, String> map = new HashMap<String, String>();

				// añadiendo cada child node para para mapa clave => valor
				map.put(TAG_TITULO, titulo);
				map.put(TAG_SECCION, seccion);
				map.put(TAG_NOMBRE_COMERCIO, nombre_comercio);
				map.put(TAG_FECHA, fecha);
				map.put(TAG_BANDO, bando);
				map.put(TAG_BANDO_AUX, bando_aux);
				
				map.put(TAG_ID, id);
				
				map.put(TAG_CONTADOR, contador);
				map.put(TAG_PAGINAS, paginas);
				
				// adjuntando HashList a ArrayList
				mCommentList.add(map);
	
					
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		        
		
	}
	
	// Método obtener JSONfeed
		public void updateJSONdata3() {
			mCommentList2 = new ArrayList<HashMap<String, String>>();
			// Reset first, so the banner shows empty text if the fetch fails. With several
			// elements, the last one's values stay in these fields.
			mievento = "";
			mifalta = "";
			JSONParser jParser = new JSONParser();
			JSONObject json = jParser.getJSONFromUrl(READ_COMMENTS_URL3);

			try {
				mComments2 = json.getJSONArray(TAG_POSTS);
				
				// Obteniendo datos del JSON
				for (int i = 0; i < mComments2.length(); i++) {
					JSONObject c = mComments2.getJSONObject(i);

					// Almacenando cada json item en la variable
					mievento = c.getString(TAG_EVENTO);
					mifalta = c.getString(TAG_FALTA);				
							
					
					// Creando nuevo HashMap
					HashMap<String, String> map = new HashMap<String, String>();

					// añadiendo cada child node para para mapa clave => valor
					map.put(TAG_EVENTO, mievento);
					map.put(TAG_FALTA, mifalta);
					
					// adjuntando HashList a ArrayList
					mCommentList2.add(map);
		
						
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			        
			
		}
	
	private void updateList() {
		
		
		// creando  Adaptador Modificado
		SimpleAdapter adapter = new SimpleAdapter(this,
				mCommentList, R.layout.single_post_bandos_comercios,
				// nombre del campo JSON[] a mapear
				new String[] { TAG_TITULO, TAG_BANDO_AUX, TAG_NOMBRE_COMERCIO, TAG_FECHA },
				// Views que prefieres mostrar en el archivo XML
				new int[] {android.support.v4.R.id.title, R.id.descripcion, R.id.username, R.id.fecha });
        
        // Ten notices per page, with the page count rounded up: a contador of 25 gives 24/10 + 1 =
        // 3 pages, 10 gives 1 and 1 gives 1.
        numero_relatos = contador;
        numero_paginas = (Integer.parseInt(numero_relatos) - 1)/10;
        numero_paginas = numero_paginas + 1;
		// The same numbers feed both footers, because either one may be visible.
		pagina_t.setText(pagina_actual + " de " + numero_paginas);
		pagina_t_clasico.setText(getString(R.string.t123) + " " +  pagina_actual + " " + getString(R.string.t124) + " " + numero_paginas);
		setListAdapter(adapter);
		
		// seleccionando el item individual
		ListView lv = getListView();
		
		//---on item click listener---
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				titulo = (TextView) findViewById(android.support.v4.R.id.title);
				
				HashMap<String, String> map = mCommentList.get(position);
							
				// Enviando parámetros
				Intent in = new Intent(bandos_comercios.this, bando_comercios.class);
				in.putExtra("param_bando", map.get(TAG_BANDO));
				in.putExtra("param_titulo", map.get(TAG_TITULO));
				in.putExtra("param_seccion", map.get(TAG_SECCION));
				in.putExtra("param_fecha", map.get(TAG_FECHA));
				in.putExtra("param_id", map.get(TAG_ID));
				startActivity(in);

			}
			
		});
		
		
		
	}
	
	private void updateList2() throws JSONException {
		
		FrameLayout cultura = (FrameLayout) findViewById(R.id.cultura);
        for (int i = 0; i < mComments2.length(); i++) {
        	HashMap<String, String> map = mCommentList2.get(i);
            String id = mComments2.getString(i);
    
    		if (id.isEmpty()) {
	    		cultura.setVisibility(View.GONE);
	    	} else {
	    		cultura.setVisibility(View.GONE);
	    	}    		

        }
		
	}
	
	//Método asincrono para rellenar la lista
	
	public class LoadComments extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A new dialog is created for each load, and its message names the current section
			// title.
			pDialog = new ProgressDialog(bandos_comercios.this);
			pDialog.setMessage(getString(R.string.t20) + " " + seccion_titulo_dialog);
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// Runs both fetches one after the other on the background thread; onPostExecute relies
			// on the fields they set, not on the returned value.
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
														
			// Opens the event warning screen only when the time text contains "MINUTOS PARA", the
			// warning flag is "si" and semaforo_inicio is still "no". The flag is set to "si"
			// first, so the warning appears only once while that value is kept.
			if (mifalta.contains("MINUTOS PARA")) {
				if (modulos.semaforo_inicio.equals("no")) {
					if (modulos.aviso_eventos.equals("si")) {
							
						modulos.semaforo_inicio = "si";
					
						Intent intent = new Intent(bandos_comercios.this, aviso_evento.class);
						intent.putExtra("falta", mifalta);
						intent.putExtra("evento", mievento);
							
						startActivity(intent);
					}
				}
			}
				
			// With no upcoming event, the agenda footers are replaced by the classic footer and
			// apertura shows the message text.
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
			
			// contador stays null or empty when no post was parsed, so the adapter is not set, the
			// bottom bar is hidden and the empty view shows instead.
			if (contador != null && !contador.isEmpty()) {
				updateList();
			} else {
				LinearLayout layout = (LinearLayout) findViewById(R.id.bottom_layover);
				layout.setVisibility(View.GONE);
			}
			
		}

		
	}

	public void sliding(View v) {
		// Opening the menu also opens the search gate.
		semaforo = "abierto";
		toggle();
	}
	
	public void atras(View v) {
		finish();
	}
	
	public void categorias(View v) {
		vibrar();
		Intent i = new Intent(this, categorias.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);

	}
	
	public void todos(View v) {
		vibrar();
		// Switches to the general notices list, passing the morcillo string as the section and an
		// empty search.
		Intent i = new Intent(this, bandos.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP); 
		// Añade la primera página en el parámetro pag
		i.putExtra("pag", 1);
		// Añade la sección en el parámetro seccion
		i.putExtra("seccion", getString(R.string.morcillo).toString());
		// Añade una búsqueda vacía en el parámetro busqueda
		i.putExtra("busqueda", "");

		// Arranca el intent con este método
		startActivity(i);

		finish();	
	}
	
	public void preferencias(View v) {
		vibrar();
		Intent i = new Intent(this, GarvodexPreferencesActivity.class);
		startActivity(i);
	}
	
	public void telefonos(View v) {
		vibrar();
		Intent i = new Intent(this, telefonos.class);
		startActivity(i);

	}
	
	public void informacion(View v) {
		vibrar();
		Intent i = new Intent(this, informacion.class);
		startActivity(i);

	}
	
	public void about(View v) {
		vibrar();
		Intent i = new Intent(this, about.class);
		startActivity(i);

	}
	
	public void nuevo_bando(View v) {
		vibrar();
		Intent i = new Intent(this, condiciones_servicio.class);
		startActivity(i);
	}
	
	public void buzon(View v) {
		vibrar();
		Intent i = new Intent(this, buzon_intro.class);
		startActivity(i);

	}
	
	public void agenda(View v) {
		vibrar();
		Intent i = new Intent(this, eventos2.class);
		startActivity(i);

	}
	
	public void descubre(View v) {
		vibrar();
		Intent i = new Intent(this, descubre.class);
		startActivity(i);
	}
	
	public void farmacia(View v) {
		vibrar();
		Intent i = new Intent(this, farmacia.class);
		startActivity(i);

	}
	
	public void transporte(View v) {
		vibrar();
		Intent i = new Intent(this, transporte.class);
		startActivity(i);

	}
	
	public void valorar(View v) {
		vibrar();
		Intent i = new Intent(this, valorar.class);
		startActivity(i);
	}
	
	public void compartir(View v) {
		vibrar();
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		// The shared text is the site address followed by the municipality code; the chooser title
		// is built from string resources.
		share.putExtra(Intent.EXTRA_TEXT, getString(R.string.t128) + " " + getString(R.string.morcillo) + getString(R.string.t129) + " www.avisoslocales.example/" + getString(R.string.cod_municipio));
		startActivity(Intent.createChooser(share, getString(R.string.t127) + " " + getString(R.string.morcillo)));
		
		ProgressDialog pDialog = new ProgressDialog(this);
		pDialog.setMessage(this.getString(R.string.t114));
		pDialog.setIndeterminate(false);
		pDialog.setCancelable(true);
		pDialog.show();
		pDialog.dismiss();
	}
	
	public void idiomas(View v) {
		vibrar();
		Intent i = new Intent(this, idiomas.class);
		startActivity(i);

	}
	
	public void todos_comercios(View v) {
		vibrar();
		// Restarts this activity with no search and no business filter; because it sets only pag,
		// onCreate resolves the page to 1.
		Intent i = new Intent(this, bandos_comercios.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP); 
		// Añade la primera página en el parámetro pag
		i.putExtra("pag", 1);
		// Añade la sección en el parámetro seccion
		i.putExtra("seccion", getString(R.string.morcillo).toString());
		// Añade una búsqueda vacía en el parámetro busqueda
		i.putExtra("busqueda", "");

		// Arranca el intent con este método
		startActivity(i);

		finish();	
	}
	
	public void comercios(View v) {
		vibrar();
		Intent i = new Intent(this, comercios.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);

	}
	
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}
	
	private String replaceAll(String text, String regex, String replacement) {
		return null;
	}
	
    public Bitmap getBitmapFromURL(String src) {
        try {
            java.net.URL url = new java.net.URL(src);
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
	
	
	
	public void vibrar() {
	}
}
