/*
 * Sends a feedback message to the municipal mailbox web service as soon as the screen is created.
 * onCreate reads the message from the "param_nombre_detalle" extra, replaces spaces and newlines
 * with underscore markers, and starts LoadComments. Its background step calls
 * updateJSONdata_misrelatos, which encodes the text into the request URL and reports whether the
 * reply parsed. onPostExecute shows a toast, sets RESULT_OK only on success, and always finishes
 * the activity.
 */
package es.garvodex.lemur.principal;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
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
public class insertar_feedback extends TranslucentActionActivity {

	private static final String TAG_SUCCESS = "success";
	private static final String TAG_POSTS = "posts";
	public Bitmap bitmap;
	public String ANDROID_ID;
	protected TextView titulo;
	protected TextView cont;
	protected TextView cate;
	protected TextView relato;
	protected ImageView miimagen;
	private JSONArray mComments = null;
	private ArrayList<HashMap<String, String>> mCommentList; 
	private ProgressDialog pDialog;
	private Context context;
	private ArrayList datos;
	private static final String TAG_CONTADOR= "contador";
	private static final String TAG_NOMBRE= "nombre";
	private static final String TAG_APELLIDOS= "apellidos";
	private static final String TAG_EMAIL= "email";
	private static final String TAG_TELEFONO= "telefono";
	public int elcontador_misrelatos = 0;
	private static String READ_COMMENTS_URL_MISRELATOS = ""; 
	public String desde;
	public String nombre_detalle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra must be present: if there are no extras or no such key, the value is null and
		// the replace calls below throw.
		nombre_detalle = getIntent().getExtras().getString("param_nombre_detalle");
		
		// Spaces become three underscores and newlines become four, so "hola mundo\nadios" becomes
		// "hola___mundo____adios".
		nombre_detalle = nombre_detalle.replace (" ","___");
		nombre_detalle = nombre_detalle.replace("\n" ,"____");
		
		
        ANDROID_ID = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
        
        String text4 = null;
		try {
			// Encodes as UTF-8 and decodes with the platform default charset. If encoding threw,
			// text4 stays null and that null replaces the message.
			text4 = new String(nombre_detalle.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        nombre_detalle = text4;
		// Started from onCreate, not onResume, so one message is sent each time the activity is
		// created.
		new LoadComments().execute();
	}
	@Override
	protected void onResume() { 
		super.onResume();
		}
	
	public class LoadComments extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
        	
            super.onPreExecute();
            pDialog = new ProgressDialog(insertar_feedback.this);
			pDialog.setMessage("Espere por favor. Enviando su mensaje...\n\n(Tendremos en cuenta su feedback para futuras mejoras.)");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			showProgress(true);
        }
        @Override
        protected Boolean doInBackground(Void... arg0) {
        	
        	// The boolean from updateJSONdata_misrelatos becomes the result passed to
        	// onPostExecute.
        	return updateJSONdata_misrelatos(); 
             
        }
         
        @Override
        protected void onPostExecute(Boolean result) {
        	
        	super.onPostExecute(result);
            showProgress(false);
            if (result) {
            	Toast.makeText(insertar_feedback.this, "Mensaje enviado correctamente. !Gracias!", Toast.LENGTH_LONG).show();
            	setResult(RESULT_OK);
            } else {
            	Toast.makeText(insertar_feedback.this, R.string.t118, Toast.LENGTH_LONG).show();
            }
            // Finishes in both cases, so the caller sees RESULT_OK only after a successful send
            // and the default RESULT_CANCELED otherwise.
            finish();
                      
        }
    }
	
	@SuppressWarnings("unchecked")
	public boolean updateJSONdata_misrelatos() {
		elcontador_misrelatos = 0;

		// el texto del mensaje va codificado para no alterar los parametros de la peticion
		String descripcion = nombre_detalle;
		try {
			// If encoding fails, the raw text is sent. URLEncoder leaves underscores as they are,
			// so the markers reach the server unchanged while characters such as & are escaped.
			descripcion = URLEncoder.encode(nombre_detalle, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}

        	READ_COMMENTS_URL_MISRELATOS="https://www.avisos-municipales.example/buzon/buzon_webservice/insertar_feedback.php?android_id="+ANDROID_ID + "&municipio=" + this.getString(R.string.cod_municipio).toString() + "&descripcion="+descripcion; 
		mCommentList = new ArrayList<HashMap<String,String>>(); 
		JSONObject json=new JSONParser().getJSONFromUrl(READ_COMMENTS_URL_MISRELATOS);
	 
		// Success means only that the reply has a "posts" array with an entry at index 0. A null
		// reply, a missing key or an empty array throws inside this block, and the method returns
		// false.
		try {
		
			mComments = json.getJSONArray(TAG_POSTS);
			
			for (int i=0;i<1;i++) {
				
				JSONObject c=mComments.getJSONObject(i);
			
			}
		
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	/**
	 * Same helper as in informacion: returns the decoded image, or null on any exception, and must
	 * run off the UI thread.
	 */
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
	@SuppressLint("NewApi")
	@SuppressWarnings("unchecked")
	private void updateList() {
	}


}
