/*
 * Lists the scheduled events for the municipality set in the resources, inside a list screen with
 * a sliding side menu. Each time the screen resumes, LoadComments shows a progress dialog and
 * fetches the JSON on a background thread through updateJSONdata. It then stores the rows in
 * mCommentList and has updateList bind them to the list. Tapping a row starts the bando screen
 * with that row's text, title, section and date. The other public methods are side-menu click
 * handlers that open other screens or a share chooser.
 */
package es.garvodex.lemur.principal;

import android.annotation.SuppressLint;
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
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingListActivity;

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
public class eventos extends SlidingListActivity implements AdapterView.OnItemClickListener{


	// Holds the rows from the last load, one map per event keyed by the TAG_ constants. List
	// positions index into it directly.
	private ArrayList<HashMap<String, String>> mCommentList;
	private ArrayList<HashMap<String, String>> mCommentList2;
	private JSONArray mComments = null;
	private JSONArray mComments2 = null;

	// Filled in by onCreate from the municipality code. Because it is static, all instances share
	// it and the last onCreate to run sets it.
	private static String READ_COMMENTS_URL = "";

	private ArrayList datos;
	protected ImageView miimagen;
	protected TextView titulo, cont, cate, bando;
	public Bitmap bitmap;
	private static final int ABOUT=2;
	private static final int CONFIGURACION=1;
	private Context context;

	public String  miseccion, categoria, categoria_aux, leidos, pagina_actual, idioma_activity, seccion_titulo_dialog, usuario_pasado, numero_relatos, general, miguel, seccion_titulo;
	public String  contador;
	public String seccion;
	public String semaforo;
	public EditText edit_busqueda;
	public String busqueda_aux;
	public String orderby_aux;
	public String mibusqueda_aux;
	public String busqueda;
	public TextView pagina_t;
	public int pag2, pagina, numero_paginas, pag;
	public SlidingMenu menu;

	private ProgressDialog pDialog;

	// JSON keys read from each event object. The same strings serve as map keys for the adapter.
	private static final String TAG_POSTS = "posts";
	private static final String TAG_POSTS2 = "posts2";
	private static final String TAG_TITULO = "titulo";
	private static final String TAG_SECCION = "seccion";
	private static final String TAG_FECHA = "fecha"; 
	private static final String TAG_BANDO= "bando";
	private static final String TAG_SECCIONES = "secciones";
	private static final String TAG_IMAGEN = "imagen";
	private static final String TAG_POST_ID = "post_id";
	private static final String TAG_CUANTO = "cuanto";
	private static final String TAG_CONTADOR = "contador";
	private static final String TAG_SUCCESS = "success";
	private static final String TAG_BLOQUE= "bloque";
	private static final String TAG_DIA= "dia";
	private static final String TAG_HORA= "hora";


	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.eventos);

		// Creates a townboard folder on external storage if it does not exist. mkdirs also creates
		// any missing parent folders, and its result is not checked.
		String root = Environment.getExternalStorageDirectory().getPath(); 

		File myDir = new File(root + "/townboard/");    
		if(!myDir.exists()){
			myDir.mkdirs();


		} 


		// The side menu layout sits behind the list. The offset leaves 100 pixels of the list
		// visible while the menu is open.
		setBehindContentView(R.layout.menu_lateral_principal);

		SlidingMenu sm = getSlidingMenu();
		sm.setBehindOffset(100);

		menu = new SlidingMenu(this);

		seccion_titulo="Programaciï¿½n";

		// When there are no rows, the list shows this empty view and its message instead.
		getListView().setEmptyView(findViewById(R.id.emptyListView));
		((TextView)findViewById(R.id.emptyListView)).setText("No existen eventos programados");

		// The municipality code from the resources is sent as a query parameter and selects which
		// town's events are returned.
		READ_COMMENTS_URL="http://www.townboard.example/descubre/descubre.php?cod_municipio="+getString(R.string.cod_municipio).toString();

	}

	@Override
	protected void onResume() {
		// Reloads on every resume, not only on first creation, so coming back from a detail screen
		// fetches the list again.
		super.onResume();
		new LoadComments().execute();
	}

	// Runs on the background thread of LoadComments because it does network I/O.
	public ArrayList<HashMap<String, String>> updateJSONdata() {

		ArrayList<HashMap<String, String>> lista = new ArrayList<HashMap<String, String>>();


		JSONParser jParser = new JSONParser();

		JSONObject json = jParser.getJSONFromUrl(READ_COMMENTS_URL);

		try {
			// Getting JSON Array from URL

			mComments = json.getJSONArray(TAG_POSTS);
			// Each event must have all ten keys. A missing key makes getString throw, the catch
			// below ends the loop, and only the events before it are returned.
			for (int i = 0; i < mComments.length(); i++) {
				JSONObject c = mComments.getJSONObject(i);


				// Storing  JSON item in a Variable
				String titulo = c.getString(TAG_TITULO);

				String seccion = c.getString(TAG_SECCION);
				String fecha = c.getString(TAG_FECHA);
				String dia = c.getString(TAG_DIA);
				String hora = c.getString(TAG_HORA);
				String bloque = c.getString(TAG_BLOQUE);
				String cuanto = c.getString(TAG_CUANTO);
				String bando = c.getString(TAG_BANDO);			 
				String imagen = c.getString(TAG_IMAGEN);
				String contador = c.getString(TAG_CONTADOR);

				// Adding  JSON information into an HashMap
				HashMap<String, String> map = new HashMap<String, String>();

				map.put(TAG_TITULO, titulo);
				map.put(TAG_SECCION, seccion);
				map.put(TAG_FECHA, fecha);
				map.put(TAG_DIA, dia);
				map.put(TAG_HORA, hora);
				map.put(TAG_BLOQUE, bloque);
				map.put(TAG_CUANTO, cuanto);
				map.put(TAG_BANDO, bando);
				map.put(TAG_CONTADOR, contador);
				map.put(TAG_IMAGEN, imagen);
				lista.add(map);

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Returns an empty list when the posts array is missing or when its first event lacks a
		// key.
		return lista;
	}


	private void updateList() {

		// Shows the list's string form in a toast each time the list is rebuilt.
		Toast.makeText(getBaseContext(),
				"El número de relatos es: " + mCommentList, 100000000).show();
		// Binds seven of the ten keys to views in the row layout, pairing the two arrays by
		// position. titulo and fecha are not shown in the row, but they are passed on when the row
		// is clicked.
		ListAdapter adapter = new SimpleAdapter(this,
				mCommentList,
				R.layout.single_post_eventos, new String[] 
						{ TAG_BANDO, TAG_SECCION, TAG_IMAGEN, TAG_DIA, TAG_HORA, TAG_BLOQUE, TAG_CUANTO },
						new int[] { R.id.evento, R.id.seccion, R.id.minilogo, R.id.dia2, R.id.hora, R.id.bloque, R.id.cuanto });
		setListAdapter(adapter);

		// A new anonymous listener replaces the previous one on every rebuild. It reads
		// mCommentList, which is the same list given to the adapter.
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				titulo = (TextView)findViewById(R.id.title);

				// position matches the adapter row because the adapter was built from this same
				// list.
				HashMap<String, String> map =
						mCommentList.get(position);


				// Starting single  Activity
				Intent intent = new Intent(eventos.this, bando.class);

				// Sending data to  Activity
				intent.putExtra("param_bando",map.get(TAG_BANDO));
				// The detail screen receives the event text, title, section and date under these
				// extra names.
				intent.putExtra("param_titulo",map.get(TAG_TITULO));
				intent.putExtra("param_seccion",map.get(TAG_SECCION));
				intent.putExtra("param_fecha",map.get(TAG_FECHA));


				// Starting single  Activity
				eventos.this.startActivity(intent);

			}
		});

	}

	// Loads the list off the main thread. onPreExecute and onPostExecute run on the main thread,
	// so the dialog and the adapter are only touched there.
	public class LoadComments extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(eventos.this);
			pDialog.setMessage("Cargando " + contador);
			pDialog.setIndeterminate(false);
			// The user can dismiss the dialog, but the load keeps running and still rebuilds the
			// list.
			pDialog.setCancelable(true);
			pDialog.show();

		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(Void... args) {
			return updateJSONdata();
		}
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {

			super.onPostExecute(result);
			// mCommentList must be set before updateList, which reads it both for the adapter and
			// in the click listener.
			mCommentList = result;
			pDialog.dismiss();


			updateList();

		}


	}







	// Closes this screen.
	public void atras (View v){
		finish();
	}

	public void preferencias (View v){

		vibrar();

		Intent preferencias = new Intent(this,  GarvodexPreferencesActivity.class);
		startActivity(preferencias);

	}

	public void telefonos (View v){

		vibrar();

		Intent telefonos = new Intent(this,  telefonos.class);
		startActivity(telefonos);


	}

	public void informacion (View v){

		vibrar();

		Intent informacion = new Intent(this,  informacion.class);
		startActivity(informacion);


	}

	public void compartir (View v){

		vibrar();

		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		// The shared text inserts the app name and the municipality code from the resources into
		// the store and web mentions.
		share.putExtra(Intent.EXTRA_TEXT,"Descarga gratis desde Google Play la APP: "+getString(R.string.morcillo).toString()+". Toda la información municipal en la palma de tu mano. También vía web: www.townboard.example/"+getString(R.string.cod_municipio).toString());
		startActivity(Intent.createChooser(share, "Comparte "+getString(R.string.morcillo).toString()));

		ProgressDialog progressBar = new ProgressDialog(this);
		progressBar.setMessage("Preparando para compartir");
		progressBar.setIndeterminate(false);
		progressBar.setCancelable(true);
		progressBar.show();

	}







	// Downloads and decodes an image synchronously, so it must not be called on the main thread.
	// Any exception is printed and returns null, and decodeStream itself returns null when the
	// bytes are not an image.
	public Bitmap getBitmapFromURL(String src) {
		try {
			URL url = new URL(src);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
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


	// The body is empty. The four menu handlers call it first, so feedback added here would apply
	// to all of them.
	public void vibrar(){
	}

	// Required by the implemented interface. List clicks go to the anonymous listener set in
	// updateList, and this body is empty.
	@Override
	public void onItemClick(AdapterView<?> parent, final View view,
			int position, long id) {

	}


}
