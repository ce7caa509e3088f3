/*
 * Sets no layout of its own: on create it reads the device's ANDROID_ID and the app version name,
 * then builds three web-service URLs from them and the municipality code resource. On every resume
 * it starts LoadComments. On a worker thread, that task loads the section list into mCommentList,
 * posts the device id and version to the registration URL, then starts bandos at page 1 with empty
 * section and search and finishes this activity. The URLs are static fields that onCreate must
 * fill before the task reads them, and the activity lifecycle runs onCreate before onResume.
 */
package es.garvodex.lemur.principal;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import es.garvodex.lemur.informa.R;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "NewApi", "ResourceAsColor" })
public class principal extends ListActivity {

	JSONParser jsonParser = new JSONParser(); 
	// Empty until onCreate fills them; being static, they are shared by every instance of the
	// class and overwritten by each onCreate.
	private static String READ_COMMENTS_URL = "";
	private static String READ_COMMENTS_URL_INFORMACION = "";
	private static String POST_COMMENT_URL = "";
	// Rebuilt by updateJSONdata with one map per section, keyed by "secciones" and "visible".
	private ArrayList<HashMap<String, String>> mCommentList;
	private ArrayList<HashMap<String, String>> mCommentList2;
	private static final String TAG_POSTS = "posts";
    private static final String TAG_SUCCESS = "success";
    private static final String TAG_MESSAGE = "message";
    private static final String TAG_ID = "id";
    private static final String TAG_POST_ID = "post_id";
	private static final String TAG_SECCIONES = "secciones";
	private static final String TAG_SECCION = "seccion";
	private static final String TAG_VISIBLE = "visible";

	private JSONArray mComments = null;
	private JSONArray mComments2 = null;
	public String seccion;
	public String miseccion;
	public String seccion_titulo;
	public String busqueda;
	public String mibusqueda_aux;
	public String android_id;
	public int pag2;
	public String seccion_titulo_dialog;
	public int pag;
	public EditText edit_busqueda;
	public int numero_paginas;
	public String contador;
	public TextView pagina_t;
	private ProgressDialog pDialog; 
	public SlidingMenu menu;
	public String usuario_pasado;
	public Bitmap bitmap;
	public String semaforo;

	@Override 
	public void onCreate(Bundle savedInstanceState) 
	{
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		// Id del dispositivo.
		android_id = Settings.Secure.getString(this.getContentResolver(),
				Settings.Secure.ANDROID_ID); 

		// Identificando version de la aplicacion
		String version = "";
		// If the package lookup fails, version keeps its empty default and the URL is still built.
		try {
			version = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}


		// The query string carries the device id, version and municipality code;
		// updateJSONdata_usabilidad sends the id and version again as POST body parameters.
		POST_COMMENT_URL = "https://www.avisos-municipales.example/webservice/usuario_existe.php?android_id="+android_id+"&version="+version+"&cod_municipio="+this.getText(R.string.cod_municipio);
		READ_COMMENTS_URL = "http://www.avisos-municipales.example/webservice/secciones.php?cod_municipio="+this.getString(R.string.cod_municipio).toString();
		READ_COMMENTS_URL_INFORMACION = "http://www.avisos-municipales.example/webservice/informacion.php?cod_municipio="+this.getString(R.string.cod_municipio).toString();
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		// A fresh task runs on each resume, so returning to this activity repeats the fetch, the
		// registration and the redirect.
		new LoadComments().execute();
	}
	
	// All work is in doInBackground, which returns null, so onPostExecute receives null.
	public class LoadComments extends AsyncTask<Void, Void, Boolean> 
	{
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
		}

		/**
		 * Loads the sections, registers the device and opens the list of bandos.
		 * */
		@Override
		protected Boolean doInBackground(Void... params) 
		{
				// Runs the section fetch, then the registration POST, in order on the worker
				// thread; each logs and drops the errors it catches, so the redirect below runs
				// whenever both return.
				updateJSONdata();
					try
					{
						updateJSONdata_usabilidad();
					}catch (UnsupportedEncodingException e) 
					{
						e.printStackTrace();
					}

			// finish() below removes this activity, so Back from bandos does not return here.
			Intent intent = new Intent(principal.this,bandos.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
					Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("pag", 1);
			intent.putExtra("seccion", "");
			intent.putExtra("busqueda", ""); 
			startActivity(intent); 
			finish();
			return null;
		}



		@Override
		protected void onPostExecute(Boolean result) 
		{
			super.onPostExecute(result);
		}
	}

	/**
	 * Reads the sections from the web service into mCommentList.
	 * */
	public void updateJSONdata() {
		
		// A new list per call; if entry three lacks a key, getString throws, the loop stops and
		// the list keeps entries one and two.
		mCommentList = new ArrayList<HashMap<String, String>>();

		JSONParser jParser = new JSONParser();

		// A null response makes json.getJSONArray throw a NullPointerException, which the catch of
		// Exception below absorbs, leaving mCommentList empty.
		JSONObject json = jParser.getJSONFromUrl(READ_COMMENTS_URL);
		String seccion;
		String visible;
		

		try {

			mComments = json.getJSONArray(TAG_POSTS);
			
			// looping through the json data.
			for (int i = 0; i < mComments.length(); i++) {

				
				JSONObject c = mComments.getJSONObject(i);

				// extract the child information.
				seccion = c.getString(TAG_SECCIONES);
				visible = c.getString(TAG_VISIBLE);
	
				// put all the extracted information from the JSON file into
				// a hashmap.
				HashMap<String, String> map = new HashMap<String, String>();

				map.put(TAG_SECCIONES, seccion);
				map.put(TAG_VISIBLE, visible);

				mCommentList.add(map);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Enviando datos del android_id a la web
	public void updateJSONdata_usabilidad() throws UnsupportedEncodingException{

		PreferenceManager.getDefaultSharedPreferences(this); 

		// Identificando version de la aplicacion
		String version;
		try {
			version = this
					.getPackageManager()
					.getPackageInfo(this.getPackageName(), 0).versionName;

			// The body carries android_id_nuevo and version_nuevo; a success value of 1 in the
			// response logs it as added, and any other value logs its message field.
			List <NameValuePair> params = new ArrayList<NameValuePair>();

			params.add(new BasicNameValuePair("android_id_nuevo", android_id));
			params.add(new BasicNameValuePair("version_nuevo", version)); 
			Log.d("request!", "starting");

			JSONObject json = jsonParser.makeHttpRequest( POST_COMMENT_URL,"POST", params);

			Log.d("Post Comment attempt", json.toString());

			// json success element
			int success = json.getInt(TAG_SUCCESS);
			if (success == 1) {
				Log.d("Comment Added!", json.toString());
			} else {
				Log.d("Comment Failure!", json.getString(TAG_MESSAGE));
			}

		} catch (JSONException | NullPointerException e) {
			// A null response throws at json.toString(); that NullPointerException and any
			// JSONException are printed here and the method returns normally.
			e.printStackTrace();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
	} 

	// Opens a blocking connection and decodes the stream into a bitmap; any exception, including
	// the one Android raises for network use on the main thread, yields null.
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

}
