/*
 * Looks up this device's user on the mailbox web service and passes the stored profile on to the
 * registration step. onCreate reads the ANDROID_ID and builds the query URL from it. Each onResume
 * then starts LoadComments, which shows a progress dialog and calls updateJSONdata_misrelatos on a
 * background thread. That call fills the name, surname, phone, email and counter fields from the
 * first entry of the posts array. LoadComments then starts buzon_paso_registro with those values
 * as extras, finishes this activity and dismisses the dialog in onPostExecute.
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
import android.provider.Settings;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import es.garvodex.lemur.informa.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class buzon_miperfil extends ListActivity {
	
	/**
	 * These JSON keys are read from each posts entry and also reused as keys in the HashMap built
	 * for that entry.
	 */
	private static final String TAG_CONTADOR = "contador";
	private static final String TAG_NOMBRE = "nombre";
	private static final String TAG_APELLIDOS = "apellidos";
	private static final String TAG_TELEFONO = "telefono";
	private static final String TAG_EMAIL = "email";
	
	/**
	 * The field is static, so it is shared by every instance. Each onCreate rebuilds it with the
	 * current device ID.
	 */
	private static String READ_COMMENTS_URL_MISRELATOS = "";
	
	private static final String TAG_SUCCESS = "success";
	private static final String TAG_POSTS = "posts";
	private ProgressDialog pDialog;
	
	private JSONArray mComments = null;
	
	public String ANDROID_ID;
	
	public int elcontador_misrelatos = 0;
	
	public String elnombre, losapellidos, eltelefono, elemail;
	 
	private ArrayList<HashMap<String, String>> mCommentList;
	
    public Bitmap bitmap;
    protected ImageView miimagen;
    protected TextView cont;
    protected TextView cate;
    protected TextView titulo,  relato;
	
    private Context context;
    private ArrayList datos;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		// ANDROID_ID identifies the device to the web service and is the only parameter of the
		// lookup URL.
		this.ANDROID_ID = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);
		
		elcontador_misrelatos = 0;
		
		READ_COMMENTS_URL_MISRELATOS = "https://www.municipal-app.example/buzon/buzon_webservice/usuario_existe.php?android_id=" + this.ANDROID_ID;
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        
        // The lookup is started on every resume, not only on first creation, so returning to this
        // screen runs the request and the redirect again.
        new LoadComments().execute();
    }
	
	private void updateList() {
	       
	}//fin de updateList
	
	public class LoadComments extends AsyncTask<Void, Void, Boolean> {
		
		@Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(buzon_miperfil.this);
            pDialog.setMessage(getString(R.string.t30));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }
		
		@Override
		protected Boolean doInBackground(Void... arg0)
		{
			  // The network request runs on the background thread. The profile fields it sets are
			  // read right after, in the same thread. If the request or parsing fails, they keep
			  // their earlier values, which are null on the first run.
			  updateJSONdata_misrelatos();
			  
			  final Intent intent = new Intent(buzon_miperfil.this, buzon_paso_registro.class);
			  intent.putExtra("parametro_nombre", elnombre);
			  intent.putExtra("parametro_apellidos", losapellidos);
			  intent.putExtra("parametro_email", elemail);
			  intent.putExtra("parametro_telefono", eltelefono);
			  
			  startActivity(intent);
			  // This activity finishes as soon as the next screen is started, so going back from
			  // buzon_paso_registro does not return here.
			  finish();
		  return null;
		}
		
		/**
         * After completing background task dismiss the progress dialog
         * **/
		@Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            
            // pDialog is the dialog created in onPreExecute of this same task.
            pDialog.dismiss();
        }//fin onPostExecute
	}
	
	//Retrieve data
	public void updateJSONdata_misrelatos() {
		 
	        // Instantiate an array list object for adding
	        // HashMap objects.
	        mCommentList = new ArrayList<HashMap<String, String>>();
	 
		JSONParser jParser_comentarios = new JSONParser();
		JSONObject json = jParser_comentarios.getJSONFromUrl(READ_COMMENTS_URL_MISRELATOS); 
		 
	    	try {
	            // Assign JSONArray to the mComments array.
	        mComments = json.getJSONArray(TAG_POSTS);
	         
	            // Loop throught the JSON array.
	           for (int i = 0; i < 1; i++) {
	 
	                // Get JSONObject.
	        	 JSONObject jsonobject = mComments.getJSONObject(i);
	 
	                // Get the JSONObject values.
	        	 	String contador = jsonobject.getString(TAG_CONTADOR);
	                String nombre = jsonobject.getString(TAG_NOMBRE);
	                String apellidos = jsonobject.getString(TAG_APELLIDOS);
	                String telefono = jsonobject.getString(TAG_TELEFONO);
	                String email = jsonobject.getString(TAG_EMAIL);
	                
	                // Creating new HashMap to store the current JSON object
	                HashMap<String, String> map = new HashMap<String, String>();
	                 
	                // Add the values to map
	                map.put(TAG_CONTADOR, contador);
	                map.put(TAG_NOMBRE, nombre);
	                map.put(TAG_APELLIDOS, apellidos);
	                map.put(TAG_TELEFONO, telefono);
	                map.put(TAG_EMAIL, email);
	                
	                this.elnombre = nombre;
	                this.losapellidos = apellidos;
	                this.eltelefono = telefono;
	                this.elemail =  email;
	                // The counter arrives as a JSON string and is turned into an int here, so "3"
	                // becomes 3.
	                this.elcontador_misrelatos = Integer.parseInt(contador);
	     
	                // Add it to the array list.
	                mCommentList.add(map);
	            }//fin de for
	        } 
	        catch (JSONException e) {
	            // On a JSONException the stack trace is printed, and any fields already set before
	            // the failure keep their new values.
	            e.printStackTrace();
	        }
	}
	
    /**
     * Downloads the image at src and decodes it into a Bitmap. It returns null if any exception is
     * thrown, and BitmapFactory also returns null when the data cannot be decoded.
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
}
