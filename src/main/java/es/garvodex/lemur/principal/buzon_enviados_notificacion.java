/*
 * Shows the same list of sent reports as buzon_enviados, with the same web service query, the same
 * JSON parsing and the same row layout, but inflates its own buzon_enviados_notificacion layout.
 * onCreate builds the URL from ANDROID_ID and the municipality code. Every onResume runs
 * LoadComments, which fetches and parses the "posts" array off the UI thread, then stores the
 * result and rebuilds the adapter on it. Tapping a row opens buzon_enviado with that report's
 * fields. Its atras handler differs: it finishes and then starts MainActivity with CLEAR_TOP and
 * NEW_TASK.
 */
package es.garvodex.lemur.principal;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings.Secure;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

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
public class buzon_enviados_notificacion extends ListActivity implements OnItemClickListener {
	
	public String 
	seccion,
	seccion_titulo_dialog,
	categoria,
	general,
	miseccion,
	contador,
	leidos,
	usuario_pasado,
	seccion_titulo,
	busqueda,
	categoria_aux,
	busqueda_aux,
	orderby_aux,
	miguel,
	mibusqueda_aux,
	numero_relatos,
	pagina_actual,
	idioma_activity;
	
	public EditText edit_busqueda;
	public int pag,pagina,numero_paginas,pag2;
	public TextView pagina_t;
	protected TextView descripcion,cont,bando,cate,titulo;
	protected ImageView miimagen;
	public Bitmap bitmap;
	public String semaforo;
	private static final int CONFIGURACION = Menu.FIRST;
	private static final int ABOUT = Menu.FIRST+1;
	public SlidingMenu menu;
	private Context context;
	private ArrayList datos;
	private ProgressDialog pDialog;
	private LoadComments tarea;
	public String ANDROID_ID;
	
	// Static and shared across instances; onCreate assigns it before onResume starts the task that
	// reads it.
	private static String READ_COMMENTS_URL = "";

    private static final String TAG_SUCCESS = "success";
    private static final String TAG_POSTS = "posts";
    private static final String TAG_POSTS2 = "posts2";
    private static final String TAG_POST_ID = "post_id";
    // Each name serves as both a JSON field in the response and a key in the row maps, so
    // updateJSONdata, updateList and the click listener must agree on it.
    private static final String TAG_TITULO = "titulo";
    private static final String TAG_FECHA = "fecha";
    private static final String TAG_LUGAR = "lugar";
    private static final String TAG_SEGUIMIENTO = "seguimiento";
    private static final String TAG_DESCRIPCION = "descripcion";
    private static final String TAG_ESTADO = "estado";
    private static final String TAG_FECHA_ESTADO = "fecha_estado";
    private static final String TAG_IMAGEN = "imagen";
	
    // posts JSONArray
    private JSONArray mComments = null;
    private JSONArray mComments2 = null;

	
    // Swapped as a whole by each finished task; list positions index into it directly.
    private ArrayList<HashMap<String, String>> mCommentList;
    private ArrayList<HashMap<String, String>> mCommentList2;    
    
    public void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, since Android rejects feature requests once content has
		// been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buzon_enviados_notificacion);
		
		// mkdirs also creates missing parents; its boolean result is not checked.
		String sd = Environment.getExternalStorageDirectory().getPath();
		File folder = new File(sd+"/garvodex/");
		if(!folder.exists()){//If there is no folder it will be created.
		    folder.mkdirs();
		}
		
		// Created here so that onBackPressed can ask whether it is showing.
		menu=new SlidingMenu(this);
		
		// Shown instead of the list whenever the adapter is empty, which is also what a failed
		// fetch produces.
		getListView().setEmptyView(findViewById(R.id.emptyListView));
		
		ANDROID_ID = Secure.getString(getContentResolver(),Secure.ANDROID_ID);  
		
        // The URL carries the device id and the municipality code as query parameters and is fixed
        // for the activity's lifetime.
        READ_COMMENTS_URL = "https://www.avisos-municipio.example/webservice/buzon_enviados.php?android_id="+ANDROID_ID+"&cod_municipio="+getString(R.string.cod_municipio).toString();
        
	}
	
	public void onBackPressed(){
		// With the side menu open, back does nothing, since super.onBackPressed is never called;
		// otherwise a dialog asks for confirmation first.
		if (menu.isMenuShowing() != true) {
			new AlertDialog.Builder(this).setIcon(R.drawable.ic_launcher)
					.setTitle("Salir")
					.setMessage("ï¿½Estï¿½ seguro de que desea salir?")
					.setNegativeButton(android.R.string.cancel, null)
					.setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog,
								int which) {
							// Only the OK button closes the screen; cancel just dismisses the
							// dialog.
							finish();
						}
					}).show();

		}

	}
	
	@Override
    protected void onResume(){
        super.onResume();    

        // A fresh task each time the screen resumes keeps the list current after returning from a
        // detail screen; only the newest task is kept in tarea.
        tarea = new LoadComments();
        tarea.execute();
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (tarea != null) {
			// After cancel(true), AsyncTask calls onCancelled rather than onPostExecute, so no
			// adapter is built for a destroyed activity.
			tarea.cancel(true);
		}
	}
	
	
	public class LoadComments extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
		@Override
	    protected void onPreExecute() {
	       super.onPreExecute();
	       pDialog = new ProgressDialog(buzon_enviados_notificacion.this);
	       pDialog.setMessage("Cargando...");
	       pDialog.setIndeterminate(false);
	       // A cancelled dialog does not stop the task; its result is still applied.
	       pDialog.setCancelable(true);
	       pDialog.show();
	    }
	 
		@Override
	    protected ArrayList<HashMap<String, String>> doInBackground(Void... args) {
	    // Executes on a worker thread, keeping the blocking HTTP fetch off the UI thread.
	    return updateJSONdata();
	    }
	 
		@Override
	    protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
	    super.onPostExecute(result);
	    // Runs on the UI thread, where the adapter may be safely replaced.
	    mCommentList = result;
	    pDialog.dismiss();
	    updateList();
	    }

	}
	 
	// Builds one map per element of "posts", copying eight string fields. A null response returns
	// an empty list; a JSONException ends parsing and keeps the rows already built, so posts whose
	// third element lacks "imagen" yields two rows.
	public ArrayList<HashMap<String, String>> updateJSONdata() {
	ArrayList<HashMap<String, String>> lista = new ArrayList<HashMap<String, String>>();
	 
	JSONParser jParser = new JSONParser();
	 
	JSONObject json = jParser
	.getJSONFromUrl(READ_COMMENTS_URL);
	if (json == null) {
	return lista;
	}
	 
	try {
	// Throws when "posts" is absent, which the catch turns into an empty result.
	mComments = json.getJSONArray(TAG_POSTS);
	 
	for (int i = 0; i < mComments.length(); i++) {
	JSONObject c = mComments.getJSONObject(i);
	 
	// getString throws when a field is missing, which ends the loop for this item and every later
	// one.
	String titulo = c.getString(TAG_TITULO);
	String fecha = c.getString(TAG_FECHA);
	String fecha_estado = c.getString(TAG_FECHA_ESTADO);
	String estado = c.getString(TAG_ESTADO);
	String lugar = c.getString(TAG_LUGAR);
	String seguimiento = c.getString(TAG_SEGUIMIENTO);
	String descripcion = c.getString(TAG_DESCRIPCION);
	String imagen = c.getString(TAG_IMAGEN);
	 
	HashMap<String, String> map = new HashMap<String, String>();
	 
	map.put(TAG_TITULO, titulo);
	map.put(TAG_FECHA, fecha);
	map.put(TAG_FECHA_ESTADO, fecha_estado);
	map.put(TAG_ESTADO, estado);
	map.put(TAG_LUGAR, lugar);
	map.put(TAG_SEGUIMIENTO, seguimiento);
	map.put(TAG_DESCRIPCION, descripcion);
	map.put(TAG_IMAGEN, imagen);
	 
	lista.add(map);

	}
	} catch (JSONException e) {
	e.printStackTrace();
	}
	return lista;
	}
	 
	private void updateList() {
	// Only four fields are bound per row, paired by array position with the view ids in
	// single_post_enviados.
	ListAdapter adapter = new SimpleAdapter(
	    this, mCommentList,
	    R.layout.single_post_enviados, new String[] { TAG_TITULO,TAG_FECHA,TAG_ESTADO,TAG_FECHA_ESTADO }, new int[] {
	        R.id.title,R.id.fecha,R.id.estado,R.id.fecha_estado }
	);
	 
	setListAdapter(adapter);
	 
	final ListView lv = getListView();
	// Replaces any listener set by an earlier refresh.
	lv.setOnItemClickListener(new OnItemClickListener() {
	public void onItemClick(AdapterView<?> parent, View view,
	    int position, long id) {
		
		titulo = (TextView) findViewById(R.id.title);
		
		// Positions match mCommentList indexes because the adapter wraps that same list.
		HashMap <String, String> map = mCommentList.get(position);
		
		  Intent intent = new Intent(buzon_enviados_notificacion.this,buzon_enviado.class);
		  // The extras carry seven of the eight fields; fecha_estado is left out.
		  intent.putExtra("param_bando", map.get(TAG_DESCRIPCION));
		  intent.putExtra("param_imagen", map.get(TAG_IMAGEN));
		  intent.putExtra("param_lugar", map.get(TAG_LUGAR));
		  intent.putExtra("param_estado", map.get(TAG_ESTADO));
		  intent.putExtra("param_seguimiento", map.get(TAG_SEGUIMIENTO));
		  intent.putExtra("param_titulo", map.get(TAG_TITULO));
		  intent.putExtra("param_fecha", map.get(TAG_FECHA));
		  startActivity(intent);
	}
	});
	}
	
	// For each element of mComments2, reads mCommentList2 at the same index, hides the cultura
	// frame and shows a toast.
	private void updateList2() throws JSONException {
		
		FrameLayout id_cultura = (FrameLayout) findViewById(R.id.cultura);
		
		for (int i = 0; i < mComments2.length(); i++) {
			
			HashMap <String, String> map = mCommentList2.get(i);
			mComments2.getString(i);
			id_cultura.setVisibility(View.GONE);
			
			Toast.makeText(getBaseContext(),"MIGUEL: "+miguel,100000000).show();
			
		}	
		}

	
	// Restarts this activity from its own intent with orderby set to "id", then finishes the
	// current instance.
	private void ultimos(){
		getIntent().putExtra("orderby","id");
		startActivity(getIntent());
		finish();
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}
	
	// Opens a blocking HTTP connection, so it must not run on the main thread. Returns null when
	// any exception occurs or when the data cannot be decoded; the connection is disconnected in
	// finally after the stream closes.
	public Bitmap getBitmapFromURL(String src) {
	    try {
	        URL url = new URL(src);
	        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
	        connection.setDoInput(true);
	        connection.connect();
	        Bitmap myBitmap;
	        try (InputStream input = connection.getInputStream()) {
	            myBitmap = BitmapFactory.decodeStream(input);
	        } finally {
	            connection.disconnect();
	        }
	        return myBitmap;
	    } catch (Exception e) {
	        e.printStackTrace();
	        return null;
	    }
	}
	
	
	/********************************************************************************************/
	/* Menu lateral
	/*******************************************************************************************/
	
	
	public void sliding(View view) {
		// Stores "abierto" in semaforo and does nothing else.
		semaforo = "abierto";
		
	}
	
	public void atras(View view) {
		// Finishing first and then starting MainActivity with CLEAR_TOP and NEW_TASK makes back
		// from this screen land on MainActivity, reusing an existing instance in the task if there
		// is one.
		finish();
		Intent intent = new Intent(buzon_enviados_notificacion.this, MainActivity.class);
		
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		
		startActivity(intent);
	}
	
	public void categorias(View view) {
		vibrar();
		Intent intent = new Intent(buzon_enviados_notificacion.this, categorias.class);
		
		// CLEAR_TOP returns to an existing categorias instance, closing the activities above it.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
	
	public void todos(View view) {
		vibrar();
		// Starts a new copy of this screen and finishes the old one, so the list is fetched again.
		Intent intent = new Intent(buzon_enviados_notificacion.this, buzon_enviados_notificacion.class);
		
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		
		intent.putExtra("pag", 1);
		intent.putExtra("seccion", "Enviados");
		intent.putExtra("busqueda", "");
		startActivity(intent);
		finish();
	}
	
	public void preferencias(View view) {
		vibrar();
		Intent intent = new Intent(this, GarvodexPreferencesActivity.class);
		startActivity(intent);
	}

	public void telefonos(View view) {
		vibrar();
		Intent intent = new Intent(this, telefonos.class);
		startActivity(intent);
	}
	
	public void informacion(View view) {
		vibrar();
		Intent intent = new Intent(this, informacion.class);
		startActivity(intent);
	}
	
	public void about(View view) {
		vibrar();
		Intent intent = new Intent(this, about.class);
		startActivity(intent);
	}
	
	// Intentionally empty hook called at the start of each menu handler.
	public void vibrar(){
	}
	
	public void nuevo_bando(View view) {
		vibrar();
		Intent intent = new Intent(this, condiciones_servicio.class);
		startActivity(intent);
	}
	
	public void buzon(View view) {
		vibrar();
		Intent intent = new Intent(this, buzon_intro.class);
		startActivity(intent);
	}
	
	public void agenda(View view) {
		vibrar();
		Intent intent = new Intent(this, descubre.class);
		startActivity(intent);
	}
	
	
	public void valorar(View view) {
		vibrar();
		// The package id embeds the municipality code, for example "abc" gives
		// es.garvodex.abc.informa.
		String url = "https://play.google.com/store/apps/details?id=es.garvodex."+getString(R.string.cod_municipio).toString()+".informa";
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
        startActivity(i);
		
	}
	
	public void compartir(View view) {
		vibrar();
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		// The message is built from the morcillo and cod_municipio string resources.
		sharingIntent.putExtra(Intent.EXTRA_TEXT, "Descarga gratis desde Google Play la APP: "+getString(R.string.morcillo)+". Toda la informaciï¿½n municipal en la palma de tu mano. Tambiï¿½n vï¿½a web: www.avisos-municipio.example/"+getString(R.string.cod_municipio));
		startActivity(Intent.createChooser(sharingIntent, "Comparte "+getString(R.string.morcillo)));
	    	
		// Shown and dismissed immediately after the chooser is launched.
		ProgressDialog dialog_accept = new ProgressDialog(buzon_enviados_notificacion.this);
		dialog_accept.setMessage("Preparando para compartir");
		dialog_accept.setIndeterminate(false);
		dialog_accept.setCancelable(true);
		dialog_accept.show();
		dialog_accept.dismiss();
	}
	
	
}
