/*
 * Loads the municipal event agenda from a JSON web service, shows it as a list, and opens evento
 * with the details of a tapped event. onCreate builds the query URL from the cod_municipio
 * resource. Every onResume starts a fresh LoadComments task, which shows a progress dialog, calls
 * updateJSONdata off the main thread and then hands the parsed rows to updateList. onPause cancels
 * that task and closes the dialog, so the pDialog and carga fields are shared between the task and
 * the lifecycle methods. Most of the methods taking a View start other activities.
 */
package es.garvodex.lemur.principal;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import es.garvodex.lemur.informa.MainActivity;
import es.garvodex.lemur.informa.R;
import es.garvodex.lemur.ui.settings.GarvodexPreferencesActivity;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "NewApi", "ResourceAsColor" })
public class eventos2_notificacion extends ListActivity implements
		AdapterView.OnItemClickListener {


	public Bitmap bitmap;

	// Created by LoadComments.onPreExecute and dismissed by both onPostExecute and onPause.
	// onPause relies on it already existing, which holds because onResume, and with it execute()
	// and the synchronous onPreExecute, always runs first.
	private ProgressDialog pDialog;
	// Task started by the latest onResume, kept so that onPause can cancel it.
	private LoadComments carga;

	// Creating Comments List

	private ArrayList<HashMap<String, String>> mCommentList;
	private ArrayList<HashMap<String, String>> mCommentList2;

	// Static and empty until onCreate builds it. updateJSONdata reads it on the worker thread,
	// which the lifecycle order (onCreate before onResume) puts after it is set.
	private static String READ_COMMENTS_URL = "";

	// JSON Node names
	private static final String TAG_SUCCESS = "success";
	// Key of the JSON array that holds the events. The other TAG_ constants name the per-event
	// fields and serve as SimpleAdapter keys, matching the literal keys that updateJSONdata writes
	// into each map.
	private static final String TAG_POSTS = "posts";
	private static final String TAG_CONTADOR = "contador";
	private static final String TAG_DIA = "dia";
	private static final String TAG_HORA = "hora";
	private static final String TAG_MITITULO = "mititulo";
	private static final String TAG_DESCRIPCION = "descripcion";
	private static final String TAG_MES = "mes";
	private static final String TAG_SECCION = "seccion";

	protected TextView descripcion;
	protected TextView mititulo;
	protected TextView titulo;
	protected TextView cont;
	protected TextView cate;
	protected ImageView miimagen;


	public String usuario_pasado;
	public String categoria;
	public String categoria_aux;
	public String general;
	public String semaforo;
	public String pagina_actual;
	public String leidos;

	public String fecha_literal;
	public String seccion_titulo_dialog;

	public String orderby_aux;
	public String busqueda_aux;

	private Context context;
	private ArrayList datos;

	public String miseccion;
	public String seccion_titulo;
	public String miguel;

	public int pagina;
	public int pag2;

	public String numero_relatos;
	public String mibusqueda_aux;
	public TextView pagina_t;


	public int numero_paginas;
	private static final int CONFIGURACION = 1;
	private static final int ABOUT = 2;
	public String contador;
	public String idioma_activity;
	// Array from the most recent parse, reassigned on each updateJSONdata call from the worker
	// thread.
	private JSONArray mComments = null;
	private JSONArray mComments2 = null;

	public EditText edit_busqueda;
	public String seccion;
	public int pag;
	public String busqueda;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Must come before setContentView, otherwise the framework throws because content was
		// already added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.eventos2_notificacion);
		// Makes sure a garvodex folder exists at the root of external storage; mkdirs also creates
		// missing parents, and its boolean result is ignored.
		String rootPath = Environment.getExternalStorageDirectory().getPath();

		File folder = new File(rootPath + "/garvodex/");
		if (!folder.exists()) {
			folder.mkdirs();
		}

		seccion_titulo = "Programaci\u00ef\u00bf\u00bdn";
		ListView listView = (ListView) findViewById(android.R.id.list);
		View emptyView = findViewById(R.id.emptyListView);
		// The empty view replaces the list whenever the adapter has no rows, for example when the
		// service returns no events or the load fails.
		listView.setEmptyView(emptyView);
		TextView emptyText = (TextView) findViewById(R.id.emptyListView);
		emptyText.setText("No existen eventos programados");



		// The query URL is the agenda endpoint with this build's cod_municipio string resource
		// appended as the cod_municipio parameter.
		READ_COMMENTS_URL = "http://www.portal-municipal.example/agenda/agenda2.php?cod_municipio="
				+ getString(R.string.cod_municipio).toString();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new task each time, because an AsyncTask instance can be executed only once. This also
		// reloads the list every time the screen comes back to the foreground.
		carga = new LoadComments();
		carga.execute();

	}

	// La carga se deja al salir de la pantalla; onResume la vuelve a empezar
	@Override
	protected void onPause() {
		super.onPause();
		// cancel(true) interrupts the worker and keeps onPostExecute from running, so a load that
		// finishes after leaving never touches the list.
		carga.cancel(true);
		pDialog.dismiss();
	}

	// Runs on the LoadComments worker thread. It fetches the JSON through JSONParser and turns
	// each element of the posts array into a map of seven strings: mititulo, descripcion,
	// contador, dia, hora, mes and seccion. Any failure is caught and printed: a null json object,
	// a missing posts key or a missing field. The list is then returned with only the rows built
	// before the failure; for example, an element without hora at index 2 yields rows 0 and 1.
	public ArrayList<HashMap<String, String>> updateJSONdata() {
		// Instantiate Hashmap ArrayList
		ArrayList<HashMap<String, String>> lista = new ArrayList<HashMap<String, String>>();

		JSONParser jParser = new JSONParser();
		JSONObject json = jParser.getJSONFromUrl(READ_COMMENTS_URL);

		try {

			// Locate the Array tag
			mComments = json.getJSONArray(TAG_POSTS);

			for (int i = 0; i < mComments.length(); i++) {
				JSONObject o = mComments.getJSONObject(i);
				// Retrive JSON Objects
				String mititulo = o.getString("mititulo");
				String descripcion = o.getString("descripcion");
				String contador = o.getString("contador");
				String dia = o.getString("dia");
				String hora = o.getString("hora");
				String mes = o.getString("mes");
				String seccion = o.getString("seccion");

				HashMap<String, String> map = new HashMap<String, String>();

				map.put("mititulo", mititulo);
				map.put("descripcion", descripcion);
				map.put("contador", contador);
				map.put("dia", dia);
				map.put("hora", hora);
				map.put("mes", mes);
				map.put("seccion", seccion);

				lista.add(map);
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		return lista;
	}

	// Binds mCommentList to single_post_eventos2 rows. SimpleAdapter copies each map value into
	// the view at the same position in the two arrays, so both arrays must keep the same length
	// and order; mes, for example, lands in R.id.falta. Must run on the main thread; here it is
	// called from onPostExecute.
	private void updateList() {

		ListAdapter adapter = new SimpleAdapter(this, mCommentList,
				R.layout.single_post_eventos2, new String[] { TAG_MITITULO,
						TAG_DESCRIPCION, TAG_DIA, TAG_HORA, TAG_MES,
						TAG_SECCION }, new int[] { R.id.mititulo,
						R.id.descripcion, R.id.dia2, R.id.hora,
						R.id.falta, R.id.seccion });

		
		setListAdapter(adapter);
		ListView lv = getListView();
	 	
		// The click position indexes mCommentList directly, which holds only while mCommentList is
		// the same list the adapter was built on.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		    @Override
		    public void onItemClick(AdapterView<?> parent, final View view,
		        int position, long id) {

		    	titulo = (TextView) findViewById (android.support.v4.R.id.title);
		    	HashMap < String, String > map = mCommentList.get(position);
		    	
		    	// For dia "12" and hora "20:30" this gives "Día 12 a las 20:30.", which is sent as
		    	// param_titulo.
		    	fecha_literal = "D\u00eda " + map.get("dia") + " a las " + map.get("hora") + ".";
				// Only the title, description, section, month and that date text reach evento;
				// contador is not passed.
				Intent in = new Intent(eventos2_notificacion.this, evento.class);
				 in.putExtra("param_mititulo",map.get("mititulo")); 
				 in.putExtra("param_descripcion",map.get("descripcion")); 
				 in.putExtra("param_seccion",map.get("seccion")); 
				 in.putExtra("param_mes",map.get("mes")); 
				 in.putExtra("param_titulo",fecha_literal); 
				 startActivity(in);
						
		    }

		});      
		
		
		
	}

	// Blocking download that decodes the response body into a Bitmap, so it must run off the main
	// thread. Returns null on any exception, and decodeStream itself returns null for data it
	// cannot decode.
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
	// Finishes this screen and brings up MainActivity. CLEAR_TOP closes the activities above an
	// existing MainActivity in the task instead of stacking a new copy.
	public void atras(View view)  {

		finish();
		 Intent intent = new Intent(this, MainActivity.class);
		 intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
		 Intent.FLAG_ACTIVITY_NEW_TASK); startActivity(intent); 
	} 
	
	
	// Only stores "abierto" in semaforo; no menu is opened.
	public void sliding(View view)  {
	
    	 semaforo = "abierto";
	}
	
	// CLEAR_TOP with NEW_TASK reuses an existing categorias in the task rather than stacking
	// another one.
	public void categorias(View view)  {
		
		vibrar();
		Intent intent = new Intent(this, categorias.class); 
    	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
    	startActivity(intent); 	   	
	}
	
	public void todos(View view)  {
	
		vibrar();
		Intent intent = new Intent(this, bandos.class); 
		// bandos receives page 1, the app name from the morcillo resource as section, and an empty
		// search string.
		intent.putExtra("pag",1);
		String nombre_app_seccion=getString(R.string.morcillo).toString(); intent.putExtra("seccion", nombre_app_seccion);
		intent.putExtra("busqueda","");		    
		startActivity(intent);
	}
	
	public void preferencias(View view)  {
	
		vibrar();
		Intent intent = new Intent(this, GarvodexPreferencesActivity.class); 
		startActivity(intent); 	
	}
	
	
	public void telefonos(View view)  {
	
		vibrar();
		Intent intent = new Intent(this, telefonos.class);
		startActivity(intent); 
	}	
	
	public void informacion(View view)  {
		vibrar();
		Intent intent = new Intent(this, informacion.class); startActivity(intent); 
	
	}
	public void about(View view)  {
		vibrar();
		
	 	Intent intent = new Intent(this, about.class);
	 	startActivity(intent); 
	 	
	}
	
	public void nuevo_bando(View view)  {
		vibrar();
		Intent intent = new Intent(this, condiciones_servicio.class); startActivity(intent); 	
	}
	
	
	
	
	public void buzon(View view)  {
		vibrar();
		Intent intent = new Intent(this, buzon_intro.class); startActivity(intent); 
	
	}
	
	// Starts a new instance of this same screen, which loads the agenda again in its own onResume.
	public void agenda(View view)  {
		vibrar();
		Intent intent = new Intent(this, eventos2_notificacion.class); startActivity(intent); 
	
	}
	
	public void descubre(View view)  {
		vibrar();
		Intent intent = new Intent(this, descubre.class); startActivity(intent); 
	
	}
	public void farmacia(View view)  {
		vibrar();
		Intent intent = new Intent(this, farmacia.class); startActivity(intent); 
	
	}
	
	public void transporte(View view)  {
		vibrar();
		Intent intent = new Intent(this, transporte.class); startActivity(intent); 
	
	}
	
	public void valorar(View view)  {
		vibrar();
		Intent intent = new Intent(this, valorar.class); startActivity(intent); 
	
	}
	
	@SuppressWarnings("deprecation")
	public void compartir(View view)  {
		vibrar();
	   
		// Shares a plain-text invitation with the app name and municipality code through the
		// system chooser.
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Descarga gratis desde Google Play la APP: "+getString(R.string.morcillo)
			    +". Toda la informaci\u00f3n municipal en la palma de tu mano. Tambi\u00e9n v\u00eda web: www.portal-municipal.example/"+getString(R.string.cod_municipio));
			    startActivity(Intent.createChooser(sendIntent, "Comparte "+getString(R.string.morcillo)));
	    
		// The dialog is dismissed right after show(), so it appears at most for a moment.
		ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("Preparando para compartir");
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
			progressDialog.show();	
			progressDialog.dismiss();
	}

	// onPreExecute and onPostExecute run on the main thread and doInBackground runs on a worker.
	// lista carries the parsed rows from the worker to onPostExecute, which AsyncTask runs only
	// after doInBackground has returned.
	public class LoadComments extends AsyncTask<Void, Void, Boolean> {
		private ArrayList<HashMap<String, String>> lista;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Showing progress dialog before sending http request

			pDialog = new ProgressDialog(eventos2_notificacion.this);
			pDialog.setMessage("Cargando eventos");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();

		}

		@Override
		protected Boolean doInBackground(Void... arg0) {

			// onPostExecute reads lista, not the returned Boolean.
			lista = updateJSONdata();

			return null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			pDialog.dismiss();

			// mCommentList is replaced before updateList so that the adapter and the click handler
			// use the same list.
			mCommentList = lista;
			updateList();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}
	
    // Called first by every navigation handler except atras and sliding; the body is empty, so the
    // call has no effect.
    public void vibrar(){ 
	}
	
}
