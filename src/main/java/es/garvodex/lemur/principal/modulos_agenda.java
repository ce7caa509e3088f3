/*
 * Runs the same load-and-forward sequence as modulos, with a smaller set of module switches and a
 * different destination. onCreate removes the title bar and builds the module and registration
 * URLs. onResume starts LoadComments, which on a background thread fetches the module reply and
 * normalises its switches into public static fields of this class. It then posts the android_id
 * and app version, opens eventos2_notificacion and finishes. This class applies no saved language
 * and does not hand the raw reply to any repository.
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

/**
 * Its static fields are separate from the fields of modulos with the same names, so code reading
 * modulos_agenda.eventos sees only what this activity loaded.
 */
@SuppressLint({ "NewApi", "ResourceAsColor" })
public class modulos_agenda extends ListActivity {
	
	//##############################################################################
	//Boton panel lateral
	//##############################################################################
	public SlidingMenu menu;	
	// URL para registrar el android_id y la version
	private static String POST_COMMENT_URL = "";
	// URL para leer los modulos del municipio
	private static String READ_COMMENTS_URL = "";
	// Variable para guardar el android_id
	public String android_id;
	//##############################################################################						
	//Etiquetas de la respuesta del servidor
	//##############################################################################
	private static final String TAG_SUCCESS = "success";
    // Keys of the registration reply: "success" is compared with 1, and "message" is read only
    // when it is not 1.
    private static final String TAG_MESSAGE = "message";
         	
	
    //Dejamos las etiquetas de los módulos	
    //##############################################################################
  	//##############################################################################
      private static final String TAG_POSTS = "posts";
      private static final String TAG_ID = "id";
      // This class reads eleven keys from each "posts" element, from eventos through
      // menu_app_encabezado3, and reuses each one as its HashMap key.
      private static final String TAG_EVENTOS = "eventos";
      private static final String TAG_VISIBLE = "visible";
      private static final String TAG_BUZON = "buzon";
      private static final String TAG_DESCUBRE = "descubre";
      private static final String TAG_FARMACIA = "farmacia";
      private static final String TAG_AUTOBUSES = "autobuses";
      private static final String TAG_MUNICIPIO = "municipio";
      private static final String TAG_IDIOMAS = "idiomas";
      private static final String TAG_COMERCIOS = "comercios";
      private static final String TAG_MENU_APP_ENCABEZADO1 = "menu_app_encabezado1";
      private static final String TAG_MENU_APP_ENCABEZADO2 = "menu_app_encabezado2";
      private static final String TAG_MENU_APP_ENCABEZADO3 = "menu_app_encabezado3";  
      /** Variables para menu_app_encabezado1 **/
      public static String menu_app_encabezado1 = "";
      // Header texts stay "" until an element is parsed. After that they hold either the server's
      // text or the t0, t3 or t11 string resource.
      public static String menu_app_encabezado2 = "";
      public static String menu_app_encabezado3 = "";
      /** Variables para los nuevos modulos y sus nuevas etiquetas**/
      public static String eventos = "no";
      // Each switch starts as "no", holds exactly "si" or "no" after a parsed element, and keeps
      // its value when a later load fails.
      public static String buzon = "no";
      public static String descubre = "no";
      public static String farmacia = "no";
      public static String autobuses = "no";
      // Copied verbatim from the reply, unlike the switches.
      public static String municipio = "";
      public static String idiomas = "no";
      public static String comercios = "no";
      
  	  /** JsonParser para enviar los parámetros a usuario_existe.php **/
  	  JSONParser jsonParser = new JSONParser();
      // Posts JSONArray
      private JSONArray mComments = null;
      private JSONArray mComments2 = null;
      // Hashmap para ListView
      private ArrayList<HashMap<String, String>> mCommentList;
      private ArrayList<HashMap<String, String>> mCommentList2;
      //Barra de progreso	
  	private ProgressDialog pDialog;
  	//bitmap que es la imagen del banner Titulo seccion
  	public Bitmap bitmap;
  	// Paginado
  	public int numero_paginas;
  	public int pag;
  	public int pag2;
  	public String contador;
  	public TextView pagina_t;
  	//busqueda 
  	public String busqueda;
  	public String mibusqueda_aux;
  	public EditText edit_busqueda;
  	public String semaforo;
  	public String seccion;
  	public String usuario_pasado;
  	public String miseccion;
  	public String seccion_titulo ;
  	public String seccion_titulo_dialog;
	/**
	 * Called when the activity is first created.
	 */
  	@Override
	public void onCreate(Bundle savedInstanceState)
 	{
	// requestWindowFeature has to be called before any content is added to the window, which is
	// why it runs first.
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	super.onCreate(savedInstanceState);   
	// Obtenemos el android_id
	android_id = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID); 
	//Obtenemos la versión de la aplicación
	String actualVersionName = "";
    try {
        // If the lookup fails, the version stays empty and the URL below carries an empty version
        // parameter.
        actualVersionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
    }
    
    // Rebuilt on every onCreate from the android_id, the version and the cod_municipio resource.
    // updateJSONdata_usabilidad posts to it.
    POST_COMMENT_URL = "https://www.appmunicipal.example/webservice/usuario_existe.php?android_id="+ android_id + "&version=" + actualVersionName + "&cod_municipio=" + getText(R.string.cod_municipio);    
    
    //URL de los modulos para el cod_municipio de cada proyecto
    READ_COMMENTS_URL = "http://www.appmunicipal.example/webservice/modulos.php?cod_municipio=" +  getString(R.string.cod_municipio).toString();
		
    }
   	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume. Each run fetches from both services and then finishes the
		// activity.
		new LoadComments().execute();		
		}	 
	
	
        //##############################################################################
      	//updateJSONData() 
	    //##############################################################################  

        public void updateJSONdata() {
        	//instancio mCommentList
        	mCommentList = new ArrayList<HashMap<String,String>>();
			// Creamos el objeto JSONParser
			JSONParser jParser = new JSONParser();
			// Obtenemos los "Posts" del JSON
			JSONObject json = jParser.getJSONFromUrl(READ_COMMENTS_URL);  
        // A null reply throws a NullPointerException here, and a missing key throws a
        // JSONException. Both are caught at the end and only printed, leaving the static fields as
        // they were when the failure happened.
        try{
    		//Colocamos el array de los comentarios en JSONArrays
    		mComments = json.getJSONArray(TAG_POSTS);    		
    			// Every element overwrites the same static fields, so with several elements the
    			// last one decides. An empty array leaves them all unchanged.
    			for (int i = 0; i<mComments.length(); i++) {
    						JSONObject c = mComments.getJSONObject(i);
    						//Guardamos cada elemento JSON en una variable
    						String eventos = c.getString(TAG_EVENTOS);
    						String buzon = c.getString(TAG_BUZON);
    						String descubre = c.getString(TAG_DESCUBRE);
    						String farmacia = c.getString(TAG_FARMACIA);
    						String autobuses = c.getString(TAG_AUTOBUSES);
    						String municipio = c.getString(TAG_MUNICIPIO);
    						String idiomas = c.getString(TAG_IDIOMAS);
    						String comercios = c.getString(TAG_COMERCIOS);
    						String menu_app_encabezado1 = c.getString(TAG_MENU_APP_ENCABEZADO1);
    						String menu_app_encabezado2 = c.getString(TAG_MENU_APP_ENCABEZADO2);
    						// All keys are read before any assignment, so an element missing one
    						// key changes no static field.
    						String menu_app_encabezado3 = c.getString(TAG_MENU_APP_ENCABEZADO3);    						 
    							//Creamos un HashMap para guardar los posts
    							HashMap<String,String> map = new HashMap<String,String>();
    							// Guardamos cada elemento JSON en el mapa
    							// Las claves son declaradas en las variables definidas al inicio
    							map.put(TAG_EVENTOS, eventos);
    							map.put(TAG_BUZON, buzon);
    							map.put(TAG_DESCUBRE, descubre);
    							map.put(TAG_FARMACIA, farmacia);
    							map.put(TAG_AUTOBUSES, autobuses);
    							map.put(TAG_MUNICIPIO, municipio);
    							map.put(TAG_IDIOMAS, idiomas);
    							map.put(TAG_COMERCIOS, comercios);
    							map.put(TAG_MENU_APP_ENCABEZADO1, menu_app_encabezado1);
    							map.put(TAG_MENU_APP_ENCABEZADO2, menu_app_encabezado2);
    							map.put(TAG_MENU_APP_ENCABEZADO3, menu_app_encabezado3);
    							
    							//Por si hubiera que meter textos por defecto
    							if(menu_app_encabezado1.isEmpty()){
    								// Example: an empty menu_app_encabezado1 falls back to the t0
    								// resource. A value such as "Agenda" is kept as sent. The t3
    								// and t11 defaults below follow the same rule.
    								modulos_agenda.menu_app_encabezado1 = modulos_agenda.this.getString(R.string.t0);
    								}else{
    								modulos_agenda.menu_app_encabezado1 = menu_app_encabezado1;
    								}
    							if(menu_app_encabezado2.isEmpty()){
    								modulos_agenda.menu_app_encabezado2 = modulos_agenda.this.getString(R.string.t3);
    								}else{
    								modulos_agenda.menu_app_encabezado2 = menu_app_encabezado2;
    								}
    							if(menu_app_encabezado3.isEmpty()){
    								modulos_agenda.menu_app_encabezado3 = modulos_agenda.this.getString(R.string.t11);
    								}else{
    								modulos_agenda.menu_app_encabezado3 = menu_app_encabezado3;
    								}
    							
    							//Cada módulo queda activado solo si su valor es "si"
    							if(eventos.equals("si")){
    								// The match is exact and case-sensitive. "si" turns a switch
    								// on, while "SI", "sí" or "" give "no".
    								modulos_agenda.eventos = "si";
    							}else{
    								modulos_agenda.eventos = "no";
    							}
    							if(buzon.equals("si")){
    								modulos_agenda.buzon = "si";
    							}else{
    								modulos_agenda.buzon = "no";
    							}
    							if(descubre.equals("si")){
    								modulos_agenda.descubre = "si";
    							}else{
    								modulos_agenda.descubre = "no";
    							}
    							if(farmacia.equals("si")){
    								modulos_agenda.farmacia = "si";
    							}else{
    								modulos_agenda.farmacia = "no";
    							}
    							if(autobuses.equals("si")){
    								modulos_agenda.autobuses = "si";
    							}else{
    								modulos_agenda.autobuses = "no";
    							}
    							if(idiomas.equals("si")){
    								modulos_agenda.idiomas = "si";
    							}else{
    								modulos_agenda.idiomas = "no";
    							}
    							if(comercios.equals("si")){
    								modulos_agenda.comercios = "si";
    							}else{
    								modulos_agenda.comercios = "no";
    							}
    							// Stored without normalisation.
    							modulos_agenda.municipio = municipio;
    							// mCommentList is recreated on each call, so it holds one map per
    							// element of the latest reply only.
    							mCommentList.add(map);
      }
    }catch(Exception e){ e.printStackTrace(); }
       		
            }     
        //##############################################################################
      	//updateJSONdata_usabilidad() - Envía el android_id y la versión al servidor
	    //#############################################################################
	    //#############################################################################
      	public void updateJSONdata_usabilidad() throws UnsupportedEncodingException {
      			int success;

  			PreferenceManager.getDefaultSharedPreferences( this);

      			// JSON, null and package-lookup failures are printed and the method returns
      			// normally, so navigation still happens.
      			try {
      				//Obtenemos la versión de la aplicación
      				String actualVersionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

      				//Enviamos la version leída y el android_id
      				List<NameValuePair> params = new ArrayList<NameValuePair>();
      				// The android_id and version go in the POST body as well as in the query
      				// string of POST_COMMENT_URL.
      				params.add(new BasicNameValuePair("android_id_nuevo", android_id));
      				params.add(new BasicNameValuePair("version_nuevo", actualVersionName));
      				 
      				// usamos makeHttpRequest de la clase JSONParser con la URL POST_COMMENT_URL y el método POST
      				Log.d("request!", "starting");
      				// A null reply makes the next line throw a NullPointerException, which the
      				// handler below absorbs.
      				JSONObject json = jsonParser.makeHttpRequest(POST_COMMENT_URL, "POST", params);
      				 
      				// check log cat for response
      				Log.d("Post Comment attempt", json.toString());
      				 
      				// check for success tag
      					success = json.getInt(TAG_SUCCESS);
      					// Only success == 1 counts as registered. Any other number logs "message",
      					// and a missing key throws a JSONException.
      					if (success == 1) {
      						Log.d("Comment Added!", json.toString());}
      					else {
      						Log.d("Comment Failure!", json.getString(TAG_MESSAGE));
      					}
      				} catch (JSONException | NullPointerException e) {
      					e.printStackTrace();
      				} catch (PackageManager.NameNotFoundException e) {
      				    e.printStackTrace();
      				}
    } 	
           
        // Background task holding the whole sequence; onPreExecute and onPostExecute only call
        // their superclass.
        public class LoadComments extends AsyncTask<Void, Void, Boolean> {
             @Override
             protected void onPreExecute() {
                 super.onPreExecute();
             }
             @Override
             protected Boolean doInBackground(Void... params) {
                 // updateJSONdata obtiene los módulos del servidor
            	 updateJSONdata();
            	 // The call needs this handler because updateJSONdata_usabilidad declares
            	 // UnsupportedEncodingException.
            	 try {
						updateJSONdata_usabilidad();
            	 } catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
       	  	    // Runs only after both requests have returned or failed, so the static switches
       	  	    // are set before eventos2_notificacion starts. No extras are passed to it.
       	  	    Intent myIntent = new Intent(modulos_agenda.this,eventos2_notificacion.class);
       	  	    // With CLEAR_TOP, an eventos2_notificacion already in the task has the activities
       	  	    // above it closed instead of being stacked again.
       	  	    myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
	       	        		        Intent.FLAG_ACTIVITY_CLEAR_TOP);
	       	  	  // Started from the worker thread. finish() then removes this activity from the
	       	  	  // back stack.
	       	  	  startActivity(myIntent);  	
                 //Cerramos la activity
       	  	   modulos_agenda.this.finish();	              
                 // The result is always null, and onPostExecute ignores it.
                 return null;
             }
             @Override
             //En principio no hay nada que hacer al terminar la carga
             protected void onPostExecute(Boolean success) {
                 super.onPostExecute(success);
             }
        }
        //##############################################################################
      	//##############################################################################     	           
        //getBitmapFromURL() - Función para recuperar la imagen desde el servidor
        //##############################################################################
        //##############################################################################
        
        public Bitmap getBitmapFromURL(String src) {
            // Performs blocking network I/O, so it cannot be called from the main thread.
            try {
                URL url = new URL(src);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                Bitmap myBitmap = BitmapFactory.decodeStream(input);
                // decodeStream returns null when the data cannot be decoded as an image.
                return myBitmap;
            } catch (Exception e) {
            	e.printStackTrace();
            	// Any exception, such as a malformed URL or an I/O error, yields null.
            	return null;
            } 

}
}
