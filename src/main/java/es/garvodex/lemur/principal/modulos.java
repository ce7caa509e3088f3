/*
 * Loads the municipality's module configuration from a web service, registers the device and app
 * version with a second service, then opens the home screen and closes itself. onCreate builds
 * both request URLs and applies the saved language. onResume starts LoadComments, whose background
 * thread runs updateJSONdata and then updateJSONdata_usabilidad, in that order, before launching
 * HomeActivityMoveContent. updateJSONdata writes its results into public static fields, so the
 * module switches and header texts stay readable after this activity has finished. The raw module
 * reply is also handed to ModulosRepository's remote data source.
 */
package es.garvodex.lemur.principal;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import es.garvodex.lemur.data.ModulosRepository;
import es.garvodex.lemur.informa.R;
import es.garvodex.lemur.ui.HomeActivityMoveContent;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lint checks for newer-API calls and resource colors are suppressed for the whole class. Apart
 * from the layout set in onCreate, the shown code does all its work in the load-and-forward
 * sequence that onResume starts.
 */
@SuppressLint({ "NewApi", "ResourceAsColor" })
public class modulos extends AppCompatActivity {
	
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
    // Keys of the registration reply: "success" holds an integer that is compared with 1, and
    // "message" is read only when that integer is not 1.
    private static final String TAG_MESSAGE = "message";
    
    final private String elidioma = "";  
    
    //Dejamos las etiquetas de los módulos	
    //##############################################################################
  	//##############################################################################
      private static final String TAG_POSTS = "posts";
      private static final String TAG_ID = "id";
      // From here down, each constant is both a field name read from an element of the "posts"
      // array and the HashMap key its value is stored under.
      private static final String TAG_EVENTOS = "eventos";
      private static final String TAG_VISIBLE = "visible";
      private static final String TAG_BUZON = "buzon";
      private static final String TAG_BUZON_BTN = "buzon_btn";
      private static final String TAG_SOCIAL_BTN = "social_btn";
      private static final String TAG_DESCUBRE = "descubre";
      private static final String TAG_FARMACIA = "farmacia";
      private static final String TAG_AUTOBUSES = "autobuses";
      private static final String TAG_MUNICIPIO = "municipio";
      private static final String TAG_IDIOMAS = "idiomas";
      private static final String TAG_GL = "gl";
      private static final String TAG_VA = "va";
      private static final String TAG_CA = "ca";
      private static final String TAG_EU = "eu";
      // The JSON key is "at" even though the constant is TAG_AS; its value ends up in the static
      // field at.
      private static final String TAG_AS = "at";
      private static final String TAG_COMERCIOS = "comercios";
      private static final String TAG_ASISTENTE = "asistente";
      private static final String TAG_MENU_COMEDOR = "menu_comedor";
      private static final String TAG_MENU_APP_ENCABEZADO1 = "menu_app_encabezado1";
      private static final String TAG_MENU_APP_ENCABEZADO2 = "menu_app_encabezado2";
      private static final String TAG_MENU_APP_ENCABEZADO3 = "menu_app_encabezado3";
      private static final String TAG_AVISO_EVENTOS = "aviso_eventos";  
      /** Variables para menu_app_encabezado1 **/
      public static String menu_app_encabezado1 = "";
      // Header texts filled by updateJSONdata, either from the server or, when the server sends an
      // empty string, from the t0, t3 and t11 string resources. They stay "" until an element has
      // been parsed.
      public static String menu_app_encabezado2 = "";
      public static String menu_app_encabezado3 = "";
      /** Variables para los nuevos modulos y sus nuevas etiquetas**/
      public static String eventos = "no";
      // Module switches: after each parsed element every one of them holds exactly "si" or "no",
      // so readers can compare with "si" directly. They start as "no" and keep their last values
      // if a later load fails.
      public static String buzon = "no";
      public static String buzon_btn = "no";
      public static String social_btn = "no";
      public static String descubre = "no";
      public static String farmacia = "no";
      public static String autobuses = "no";
      // Unlike the switches, municipio is copied verbatim from the reply and starts empty.
      public static String municipio = "";
      public static String idiomas = "no";
      public static String gl = "no";
      public static String va = "no";
      public static String ca = "no";
      public static String eu = "no";
      public static String at = "no";
      public static String comercios = "no";
      public static String asistente = "no";
      public static String menu_comedor = "no";
      public static String aviso_eventos = "no";
      public static String semaforo_inicio = "no";
      
      /** Indicamos la bandera del idioma con el que empezamos **/
      public static String IDIOMA;
  	  /** JsonParser para enviar los parámetros a usuario_existe.php **/
  	  JSONParser jsonParser = new JSONParser();
      // Posts JSONArray
      // Hashmap para ListView
      private ArrayList<HashMap<String, String>> mCommentList;
      private ArrayList<HashMap<String, String>> mCommentList2;
      // Elements JSONArray
      private JSONArray mComments = null;
      private JSONArray mComments2 = null;   
    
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
  	public void onCreate(Bundle savedInstanceState)
    {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_main);
      // Obtenemos el android_id
      android_id = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID); 
      //Obtenemos la versión de la aplicación
      String actualVersionName = "";
      try {
          // If the lookup fails, the version stays empty and the URL below carries an empty
          // version parameter.
          actualVersionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
      } catch (PackageManager.NameNotFoundException e) {
          e.printStackTrace();
      }
      // Assembled at runtime from the android_id, the version and the cod_municipio resource,
      // concatenated into the query as they are. The result is stored in a static field that
      // updateJSONdata_usabilidad posts to later.
      POST_COMMENT_URL = "https://www.appmunicipal.example/webservice/usuario_existe.php?android_id="+ android_id + "&version=" + actualVersionName + "&cod_municipio=" + getText(R.string.cod_municipio);          
      
      //URL de los modulos para el cod_municipio de cada proyecto
      READ_COMMENTS_URL = "http://www.appmunicipal.example/webservice/modulos.php?cod_municipio=" +  getString(R.string.cod_municipio).toString();
      
      // Obtenemos el idioma seleccionado o por defecto el español      
      SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);  
		// A missing preference falls back to "es".
		IDIOMA=pref.getString("idioma_seleccionado", "es"); 
				  
			// Only these six codes are accepted. The check ignores case, so "GL" also passes.
			if (IDIOMA.equalsIgnoreCase("es") || IDIOMA.equalsIgnoreCase("gl") ||  IDIOMA.equalsIgnoreCase("va") || IDIOMA.equalsIgnoreCase("ca") || IDIOMA.equalsIgnoreCase("eu") || IDIOMA.equalsIgnoreCase("at")){
				//Idiomas seleccionable y configurados
				}else{
				// For any other stored value, the preference is overwritten with "es" and
				// committed synchronously, so later reads of "idioma_seleccionado" return "es".
				// IDIOMA itself keeps the value read above for the rest of this method.
				SharedPreferences.Editor editor = pref.edit();
				//Por defecto el español
				editor.putString("idioma_seleccionado", "es").toString();
				editor.commit();
				}
		
		// Sets the JVM default locale and updates the base context's resources, so string lookups
		// made through those resources after this point use IDIOMA's language.
		Configuration config = new Configuration();
		Locale locale = new Locale(IDIOMA.toString());
		Locale.setDefault(locale);
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		
}
   	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, not only the first. Each run fetches from both services and
		// then finishes the activity.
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
		
			// The raw reply text reaches the repository only when the fetch returned an object. A
			// null reply skips this step and then fails inside the try block below.
			if (json != null) ModulosRepository.getRemoteDataSource().tmpSetJson(json.toString());
			
        // Any failure inside is caught and only printed. That includes a NullPointerException from
        // a null reply and a JSONException from a missing key. The static fields then keep
        // whatever values they held when the failure happened.
        try{
    		//Colocamos el array de los comentarios en JSONArrays
    		mComments = json.getJSONArray(TAG_POSTS);		

    			// Each element overwrites the same static fields. With several elements, the
    			// switches and headers end up with the last element's values, while mCommentList
    			// keeps one map per element. An empty array leaves every static field unchanged.
    			for (int i = 0; i<mComments.length(); i++) {
    						JSONObject c = mComments.getJSONObject(i);
    						//Guardamos cada elemento JSON en una variable
    						String eventos = c.getString(TAG_EVENTOS);
    						String buzon = c.getString(TAG_BUZON);
    						String buzon_btn = c.getString(TAG_BUZON_BTN);
    						String social_btn = c.getString(TAG_SOCIAL_BTN);
    						String descubre = c.getString(TAG_DESCUBRE);
    						String farmacia = c.getString(TAG_FARMACIA);
    						String autobuses = c.getString(TAG_AUTOBUSES);
    						String idiomas = c.getString(TAG_IDIOMAS);
    						String municipio = c.getString(TAG_MUNICIPIO);
    						String gl = c.getString(TAG_GL);
    						String va = c.getString(TAG_VA);
    						String ca = c.getString(TAG_CA);
    						String eu = c.getString(TAG_EU);
    						String at = c.getString(TAG_AS);
    						String comercios = c.getString(TAG_COMERCIOS);
    						String asistente = c.getString(TAG_ASISTENTE);
    						String menu_comedor = c.getString(TAG_MENU_COMEDOR);
    						String menu_app_encabezado1 = c.getString(TAG_MENU_APP_ENCABEZADO1);
    						String menu_app_encabezado2 = c.getString(TAG_MENU_APP_ENCABEZADO2);
    						String menu_app_encabezado3 = c.getString(TAG_MENU_APP_ENCABEZADO3);
    						// All keys are read before any static field is assigned. So an element
    						// missing one key throws here and leaves the fields as the previous
    						// element set them.
    						String aviso_eventos = c.getString(TAG_AVISO_EVENTOS);
    							//Creamos un HashMap para guardar los posts
    							HashMap<String,String> map = new HashMap<String,String>();
    							//Guardamos cada elemento JSON en el mapa
    							//Las claves son declaradas en las variables definidas al inicio
    							map.put(TAG_EVENTOS, eventos);
    							map.put(TAG_BUZON, buzon);
    							map.put(TAG_BUZON_BTN, buzon_btn);
    							map.put(TAG_SOCIAL_BTN, social_btn);
    							map.put(TAG_DESCUBRE, descubre);
    							map.put(TAG_FARMACIA, farmacia);
    							map.put(TAG_IDIOMAS, idiomas);
    							map.put(TAG_AUTOBUSES, autobuses);
    							map.put(TAG_MUNICIPIO, municipio);
    							map.put(TAG_GL, gl);
    							map.put(TAG_VA, va);
    							map.put(TAG_CA, ca);
    							map.put(TAG_EU, eu);
    							map.put(TAG_AS, at);
    							map.put(TAG_COMERCIOS, comercios);
    							map.put(TAG_ASISTENTE, asistente);
    							map.put(TAG_MENU_COMEDOR, menu_comedor);
    							map.put(TAG_MENU_APP_ENCABEZADO1, menu_app_encabezado1);
    							map.put(TAG_MENU_APP_ENCABEZADO2, menu_app_encabezado2);
    							map.put(TAG_MENU_APP_ENCABEZADO3, menu_app_encabezado3);
    							map.put(TAG_AVISO_EVENTOS, aviso_eventos); 
    							
    							//Por si hubiera que meter textos por defecto
    							if(menu_app_encabezado1.isEmpty()){
    								// Example: a reply with menu_app_encabezado1 = "" makes the
    								// header take the t0 string resource. A non-empty value such
    								// as "Agenda" is used exactly as sent.
    								modulos.menu_app_encabezado1 = modulos.this.getString(R.string.t0);
    								}else{
    								modulos.menu_app_encabezado1 = menu_app_encabezado1;
    								}
    							if(menu_app_encabezado2.isEmpty()){
    								// Same fallback rule, with t3 as the default.
    								modulos.menu_app_encabezado2 = modulos.this.getString(R.string.t3);
    								}else{
    								modulos.menu_app_encabezado2 = menu_app_encabezado2;
    								}
    							if(menu_app_encabezado3.isEmpty()){
    								// Same fallback rule, with t11 as the default.
    								modulos.menu_app_encabezado3 = modulos.this.getString(R.string.t11);
    								}else{
    								modulos.menu_app_encabezado3 = menu_app_encabezado3;
    								}
    							
    							//Cada módulo queda activado solo si su valor es "si"
    							if(eventos.equals("si")){
    								// The comparison is exact and case-sensitive. "si" turns the
    								// switch on, while "SI", "sí", "1" or an empty value all give
    								// "no".
    								modulos.eventos = "si";
    							}else{
    								modulos.eventos = "no";
    							}
    							
    							if(buzon.equals("si")){
    								modulos.buzon = "si";
    							}else{
    								modulos.buzon = "no";
    							}
    							
    							if(buzon_btn.equals("si")){
    								modulos.buzon_btn = "si";
    							}else{
    								modulos.buzon_btn = "no";
    							}
    							
    							if(social_btn.equals("si")){
    								modulos.social_btn = "si";
    							}else{
    								modulos.social_btn = "no";
    							}
    							
    							if(descubre.equals("si")){
    								modulos.descubre = "si";
    							}else{
    								modulos.descubre = "no";
    							}
    							
    							if(farmacia.equals("si")){
    								modulos.farmacia = "si";
    							}else{
    								modulos.farmacia = "no";
    							}
    							
    							if(autobuses.equals("si")){
    								modulos.autobuses = "si";
    							}else{
    								modulos.autobuses = "no";
    							}
    							
    							if(idiomas.equals("si")){
    								modulos.idiomas = "si";
    							}else{
    								modulos.idiomas = "no";
    							}
    							
    							// The five two-letter switches below follow the same exact-"si"
    							// rule.
    							if(gl.equals("si")){
    								modulos.gl = "si";
    							}else{
    								modulos.gl = "no";
    							}
    							
    							if(va.equals("si")){
    								modulos.va = "si";
    							}else{
    								modulos.va = "no";
    							}
    							
    							if(ca.equals("si")){
    								modulos.ca = "si";
    							}else{
    								modulos.ca = "no";
    							}
    							
    							if(eu.equals("si")){
    								modulos.eu = "si";
    							}else{
    								modulos.eu = "no";
    							}
    							
    							if(at.equals("si")){
    								modulos.at = "si";
    							}else{
    								modulos.at = "no";
    							}
    							
    							if(comercios.equals("si")){
    								modulos.comercios = "si";
    							}else{
    								modulos.comercios = "no";
    							}
    							
    							if(asistente.equals("si")){
    								modulos.asistente = "si";
    							}else{
    								modulos.asistente = "no";
    							}
    							
    							if(menu_comedor.equals("si")){
    								modulos.menu_comedor = "si";
    							}else{
    								modulos.menu_comedor = "no";
    							}
    							
    							if(aviso_eventos.equals("si")){
    								modulos.aviso_eventos = "si";
    							}else{
    								modulos.aviso_eventos = "no";
    							}
    							
    							// Copied without normalisation, so any value, empty or not, is
    							// kept as sent.
    							modulos.municipio = municipio;
    							// mCommentList is recreated at the start of each call, so it only
    							// holds the maps from the latest fetch.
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

  			PreferenceManager.getDefaultSharedPreferences(this);

      			// JSON, null and package-lookup failures are printed and the method returns
      			// normally, so LoadComments still continues to the navigation step.
      			try {
      				//Obtenemos la versión de la aplicación
      				String actualVersionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

      				//Enviamos la version leída y el android_id
      				List<NameValuePair> params = new ArrayList<NameValuePair>();
      				// The android_id and version travel in the POST body here, as well as in the
      				// query string of POST_COMMENT_URL built in onCreate.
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
      					// Only success == 1 counts as registered. Any other number logs the
      					// server's message, and a missing "success" or "message" key throws a
      					// JSONException.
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
    	           
    	        // Background task that drives the whole screen: fetch the modules, register the
    	        // device, open the home screen, close this activity. All of it happens in
    	        // doInBackground, so onPreExecute and onPostExecute only call their superclass.
    	        public class LoadComments extends AsyncTask<Void, Void, Boolean> {
    	             @Override
    	             protected void onPreExecute() {
    	                 super.onPreExecute();
    	             }
    	             @Override
    	             protected Boolean doInBackground(Void... params) {
    	                 // updateJSONdata obtiene los módulos del servidor
    	            	 updateJSONdata();
    	            	 // updateJSONdata_usabilidad declares UnsupportedEncodingException, so the
    	            	 // call needs this handler even though the method already catches its own
    	            	 // JSON and lookup failures.
    	            	 try {
    							updateJSONdata_usabilidad();
    	            	 } catch (UnsupportedEncodingException e) {
    						e.printStackTrace();
    	            	 }
    	            	
    	            	 // Navigation happens only after both requests have returned or failed, so
    	            	 // the static module fields are already set when HomeActivityMoveContent
    	            	 // starts. It runs even if both loads failed.
    	            	 Intent myIntent = new Intent(modulos.this,HomeActivityMoveContent.class);
	            		  	    //Paso el elemento tipo para esta llamada
	            		  	    myIntent.putExtra("tipo", modulos.this.getIntent().getStringExtra("tipo"));	  		  	    
	           	  	    // NEW_TASK plus CLEAR_TOP: if a HomeActivityMoveContent is already in the
	           	  	    // task, the activities above it are closed rather than another copy being
	           	  	    // stacked.
	           	  	    myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
			       	        		        Intent.FLAG_ACTIVITY_CLEAR_TOP);
			       	  	    // The home screen starts on page 1 with empty section and search
			       	  	    // values. "tipo" is forwarded unchanged from the intent that opened
			       	  	    // this activity, and is null if that intent carried none.
			       	  	    myIntent.putExtra("pag", 1);
			       	  	    myIntent.putExtra("seccion", "");
			       	  	    myIntent.putExtra("busqueda", "");
       	  	  
       	  	    // Called from the worker thread. The finish() that follows removes this activity,
       	  	    // so Back does not return to it.
       	  	    startActivity(myIntent); 
       	  	    //Funcion finish
       	  	    modulos.this.finish(); 
    	                          
    	                 // The Boolean result is always null. onPostExecute receives null and does
    	                 // nothing with it.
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
    	            // Blocks the calling thread on network I/O, so it cannot be called from the
    	            // main thread.
    	            try {
    	                URL url = new URL(src);
    	                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
    	                connection.setDoInput(true);
    	                connection.connect();
    	                // try-with-resources closes the stream before the finally block
    	                // disconnects, whether or not decoding succeeds. decodeStream returns null
    	                // for data it cannot decode.
    	                try (InputStream input = connection.getInputStream()) {
    	                    Bitmap myBitmap = BitmapFactory.decodeStream(input);
    	                    return myBitmap;
    	                } finally {
    	                    connection.disconnect();
    	                }
    	            } catch (Exception e) {
    	            	e.printStackTrace();
    	            	// Any failure, from a malformed URL to an I/O error, yields null, so
    	            	// callers must check for null.
    	            	return null;
    	            } 

    	}
}
