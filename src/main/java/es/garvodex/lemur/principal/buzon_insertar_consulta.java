/*
 * Sends a citizen's query (name, surname, phone, email and description) to the web service as one
 * GET request, then returns to the mailbox intro screen. onCreate reads the values from the intent
 * extras and swaps spaces and line breaks for underscores. onResume starts InsertarConsulta once,
 * guarded by enviado. Here the worker thread itself starts the next activity and finishes this
 * one, and onPostExecute only shows the outcome toast.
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
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import es.garvodex.lemur.informa.R;
import es.garvodex.lemur.ui.TranslucentActionActivity;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi") 
public class buzon_insertar_consulta extends TranslucentActionActivity{
	
  protected TextView titulo;
  protected TextView relato;
  protected TextView cont;
  protected TextView cate;
  protected ImageView miimagen;
  public int elcontador_misrelatos=0;// Por si no fuera posible conectarse entonces cero
  public String elnombre;
  public String losapellidos;
  public String eltelefono;
  public String elemail;
  public String nombre_pasado;
  public String apellidos_pasado;
  public String telefono_pasado;
  public String email_pasado;
  public String desde;
  public Bitmap bitmap;
  public String ANDROID_ID;
  public String nombre_detalle;
  
  /**
   * Rebuilt on each send; being static, its last value is shared by every instance.
   */
  private static String READ_COMMENTS_URL_MISRELATOS = "";
  
  // tags

  private static final String TAG_POSTS = "posts";//etiqueta vector JSONArray principal
  private static final String TAG_NOMBRE = "nombre";
  private static final String TAG_APELLIDOS = "apellidos";
  private static final String TAG_TELEFONO = "telefono";
  private static final String TAG_EMAIL = "email";
  private static final String TAG_CONTADOR = "contador";
  private static final String TAG_SUCCESS = "success";//etiqueta entrada
  private ProgressDialog pDialog;
  private JSONArray mComments = null; //objetos JSON
  private ArrayList<HashMap<String, String>> mCommentList; //listas dinámicas

  private Context context;
  private ArrayList datos; // Este ArrayList contendrá los datos de cada uno de los objetos.
  private boolean enviado; // se envía una sola vez
	
	
	/**
	 * All five extras must be present, since replace is called on each; a missing one stops
	 * onCreate with an exception.
	 */
	protected void onCreate(Bundle savedInstanceState){
	  
		
		super.onCreate(savedInstanceState);

		// Recojo parametros del intent
		Bundle extras = getIntent().getExtras();
		this.nombre_detalle = extras.getString("param_nombre_detalle");
		this.nombre_pasado = extras.getString("param_nombre");
		this.apellidos_pasado = extras.getString("param_apellidos");
		this.email_pasado = extras.getString("param_email");
		this.telefono_pasado = extras.getString("param_telefono");
		
		
		
		this.nombre_pasado=this.nombre_pasado.replace(" ", "___");
		this.apellidos_pasado=this.apellidos_pasado.replace(" ", "___");
		this.email_pasado=this.email_pasado.replace(" ", "___");
		this.telefono_pasado=this.telefono_pasado.replace(" ", "___");
		// Spaces become three underscores and line breaks in the description four, so "no
		// luz\nhoy" is stored as "no___luz____hoy".
		this.nombre_detalle=this.nombre_detalle.replace(" ", "___");
		this.nombre_detalle=this.nombre_detalle.replace("\n", "____");
	    
	    String utf8_nombre = null;
	    String utf8_apellidos = null;
	    String utf8_email = null;
	    String utf8_telefono = null;
	    String utf8_nombre_detalle = null;
		
	    // Leemos ID de máquina:
		this.ANDROID_ID = Settings.Secure.getString(this.getContentResolver(),Settings.Secure.ANDROID_ID); 
		
		// Each value goes to UTF-8 bytes and back through the platform default charset, which is
		// UTF-8 on Android.
		try {
			utf8_nombre = new String(this.nombre_pasado.getBytes("UTF-8"));
			utf8_apellidos = new String(this.apellidos_pasado.getBytes("UTF-8"));
			utf8_email = new String(this.email_pasado.getBytes("UTF-8"));
			utf8_telefono = new String(this.telefono_pasado.getBytes("UTF-8"));
			utf8_nombre_detalle = new String(this.nombre_detalle.getBytes("UTF-8"));
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		
		this.nombre_pasado = utf8_nombre;
		this.apellidos_pasado = utf8_apellidos;
		this.email_pasado = utf8_email;
		this.telefono_pasado = utf8_telefono;
		
		this.nombre_detalle = utf8_nombre_detalle;
		
	}
	
	
	/**
	 * Sends the query to the web service and goes back to the mailbox intro (to the screen before if it could not be sent)
	 */
	public class InsertarConsulta extends AsyncTask<Void, Void, Boolean>{
		
		@Override
		protected void onPreExecute() {
			  super.onPreExecute();
			  pDialog = new ProgressDialog(buzon_insertar_consulta.this);
			  pDialog.setMessage(getString(R.string.t69));
			  pDialog.setIndeterminate(false);
			  pDialog.setCancelable(true);
			  
			  }
			  @Override
			  protected Boolean doInBackground(Void... arg0) {

				  // On failure this screen is finished at once, so the user returns to the screen
				  // that opened it.
				  if (!updateJSONdata_misrelatos()) {
					  finish();
					  return false;
				  }

				  Intent goHome;
					
				  // SINGLE_TOP with CLEAR_TOP reuses an existing buzon_intro and closes the
				  // activities above it instead of stacking a new copy.
				  goHome = new Intent(buzon_insertar_consulta.this, buzon_intro.class);

				  goHome.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				  goHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				  startActivity(goHome);
				  finish();
				  
				  
				  // The value still reaches onPostExecute after finish, so the toast appears even
				  // though this screen is closing.
				  return true;
			  }

			  @Override
			  protected void onPostExecute(Boolean success) {
				  super.onPostExecute(success);
				  
				  // The resource-id overload of makeText takes t70 on success and t118 otherwise.
				  Toast.makeText(buzon_insertar_consulta.this, success ? R.string.t70 : R.string.t118, Toast.LENGTH_LONG).show();
					
			  }
			 
			}
 
	
	/**
	 * Sends the query to the web service and reads its JSON reply; false if it could not be sent
	 */
	public boolean updateJSONdata_misrelatos() {
		
		
		// inicializo variable para cuando no se puede conectar
		this.elcontador_misrelatos=0;
		// Defino URL del webservice
		try {
		// Values are URL-encoded as UTF-8, so the underscores pass unchanged and, e.g., "ñ"
		// becomes "%C3%B1"; android_id and the municipality code are appended as they are.
		READ_COMMENTS_URL_MISRELATOS = "https://www.buzon-municipal.example/buzon/buzon_webservice/insertar_aviso_consulta.php?android_id="+ANDROID_ID+"&municipio="+getString(R.string.cod_municipio).toString()+"&nombre="+URLEncoder.encode(this.nombre_pasado, "UTF-8")+"&apellidos="+URLEncoder.encode(this.apellidos_pasado, "UTF-8")+"&telefono="+URLEncoder.encode(this.telefono_pasado, "UTF-8")+"&email="+URLEncoder.encode(this.email_pasado, "UTF-8")+"&descripcion="+URLEncoder.encode(this.nombre_detalle, "UTF-8");
	
		mCommentList = new ArrayList<HashMap<String, String>>();
		JSONParser jParser = new JSONParser();
		// Any exception from the fetch or the parsing below is caught and turned into false.
		JSONObject json = jParser.getJSONFromUrl(READ_COMMENTS_URL_MISRELATOS);

			mComments = json.getJSONArray(TAG_POSTS);
			  
		    // Solo se accede al primer elemento de la respuesta
		    for (int i = 0; i < 1; i++) {
		    	// Runs only for index 0 and discards the object: it throws, and so reports
		    	// failure, when posts is empty.
		    	mComments.getJSONObject(i);
		    }
		
		}
    catch (Exception e) {e.printStackTrace(); return false;}
		// Reached only when the reply held a non-empty posts array.
		return true;
    }
	

	@SuppressWarnings("unused")
	private void updateList() {
		
	}
	
	
	  // Takes an URL of the bitmaps and returns the Bitmap 
	  public Bitmap getBitmapFromURL(String src) {
	        // Any exception yields null; decodeStream also returns null for data it cannot decode.
	        try {
	            URL url = new URL(src);
	            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
	            connection.setDoInput(true);
	            connection.connect();
	            Bitmap myBitmap;
	            // The stream is closed by try-with-resources before the finally block disconnects.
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
	
	
	@Override
    protected void onResume() {
      super.onResume();
      
      // Guards against a second send when the activity resumes again, e.g. after the screen was
      // covered.
      if (!enviado) {
        enviado = true;
        new InsertarConsulta().execute();
      }
	
	}
	
}
