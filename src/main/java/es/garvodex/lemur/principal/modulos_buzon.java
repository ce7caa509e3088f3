/*
 * Acts as an invisible start-up step for the mailbox. onCreate builds two web-service addresses
 * from the device's Android ID, the app version name and the municipality code resource, and each
 * onResume launches LoadComments. On a worker thread that task first downloads the module list and
 * records in the static buzon and eventos fields whether each module is on. It then posts the
 * device ID and version to the second address, opens buzon_enviados_notificacion and finishes this
 * activity. Both requests depend on onCreate having filled the static URL fields first.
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

public class  modulos_buzon extends ListActivity {
	
	public String usuario_pasado;
	public TextView pagina_t;
	public int numero_paginas;
	public int pag;
	public int pag2;
	public String busqueda;
	public String mibusqueda_aux;
	public EditText edit_busqueda;
	public SlidingMenu menu;
	public String seccion;
	public String seccion_titulo;
	public String seccion_titulo_dialog;
	
	
	public String semaforo;
	public String contador;
	
	public Bitmap bitmap;
	// Public static, so the module switches outlive this activity instance once it finishes; both
	// always hold either "si" or "no", starting at "no".
	public static String buzon="no";
	public static String eventos="no";
	public String miseccion;
	
	
	
	
	private ProgressDialog pDialog;
		
	JSONParser jsonParser = new JSONParser();
		
		
	private ArrayList<HashMap<String, String>> mCommentList;
	
		
		
	private static String READ_COMMENTS_URL = "";
		
	
	private static final String TAG_SUCCESS = "success";
	private static final String TAG_MESSAGE = "message";

	private static final String TAG_POSTS = "posts";
	private static final String TAG_ID = "id";
	private static final String TAG_VISIBLE = "visible";
	private static final String TAG_SECCION = "seccion";
	private static final String TAG_POST_ID = "post_id";
	
	private static final String TAG_BUZON = "buzon";
	private static final String TAG_EVENTOS = "eventos";

	public String android_id;
	
	
	private JSONArray mComments = null;
	private JSONArray mComments2 = null;
	private ArrayList<HashMap<String, String>> mCommentList2;
	
	private static String POST_COMMENT_URL = "";
	
	
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState){
	    
	  
	   // Window features must be requested before any content is added, so this precedes
	   // super.onCreate; no layout is set here because the activity only forwards to the mailbox
	   // screen.
	   requestWindowFeature(Window.FEATURE_NO_TITLE);
	   super.onCreate(savedInstanceState);
	   
	   
		android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
		
		// Stays empty if the package lookup fails, and the URL below then carries an empty version
		// parameter.
		String versionName = "";
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(),
			        0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		     
        
        
        
		 // The device identity travels twice: here in the query string, and again as the
		 // android_id_nuevo and version_nuevo body fields in updateJSONdata_usabilidad.
		 POST_COMMENT_URL = "https://www.municipal-notices.example/webservice/usuario_existe.php?android_id="+android_id +"&version="+versionName+"&cod_municipio="+this.getText(R.string.cod_municipio);
	
		


		READ_COMMENTS_URL = "http://www.municipal-notices.example/webservice/modulos.php?cod_municipio="+this.getString(R.string.cod_municipio).toString();
	
	}
	
	@Override
	protected void onResume (){
		
		super.onResume();
		
		
		// Runs on every resume, not only on the first start; the task ends by finishing this
		// activity.
		new LoadComments().execute();
		
		
		
	}
	
	
	
	
	
	
	
	// All the work happens in doInBackground; its Boolean result is always null and onPostExecute
	// does nothing, so no UI step waits on the outcome.
	public class LoadComments extends AsyncTask<Void, Void, Boolean>{
		
		protected void onPreExecute(){
			super.onPreExecute();
			
			
		}
	
		
		protected Boolean doInBackground(Void... params) {
			
			
			// Both helpers catch and log their own failures, so the hand-over below happens even
			// when both requests fail; the static flags then keep whatever they held before.
			updateJSONdata();
			try {
				updateJSONdata_usabilidad();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			

			
			
			// once the data is loaded, hand over to the mailbox screen
			Intent myIntent = new Intent(modulos_buzon.this, buzon_enviados_notificacion.class);
			// With CLEAR_TOP, if a mailbox instance already runs in the task, the activities above
			// it are closed instead of stacking another copy.
			myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
			         | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(myIntent);
			
			
			 // Finishing here keeps this forwarding step out of the back stack, so Back from the
			 // mailbox does not return to it.
			 finish();
			
			return null;
		}
		
		protected void onPostExecute(final Boolean success) { super.onPostExecute(success);{
			
			
		}
    }
	}
	
	public void updateJSONdata(){
    	
		// Rebuilt on each call, so repeated resumes never accumulate entries from earlier
		// downloads.
		mCommentList = new ArrayList<HashMap<String, String>>();
		JSONParser jParser = new JSONParser();
		
		
		

		
		JSONObject json = jParser.getJSONFromUrl(READ_COMMENTS_URL);
		
		
		
		try{
			// A null response throws a NullPointerException here and a body without "posts" throws
			// a JSONException; both end in the catch below with the list left empty.
			mComments = json.getJSONArray(TAG_POSTS);
			
			
			
			
			// Each entry overwrites the static flags, so only the last one decides them: posts
			// [{eventos:"si", buzon:"no"}, {eventos:"no", buzon:"si"}] leave eventos "no" and
			// buzon "si". An entry missing either key throws and stops the loop.
			for(int i = 0; i < mComments.length(); i++){
				JSONObject c = mComments.getJSONObject(i);
				
				String eventos = c.getString(TAG_EVENTOS);
				String buzon = c.getString(TAG_BUZON);
				
				
				
				
				
				
				
				
				HashMap<String, String> map = new HashMap<String, String>();

				map.put(TAG_EVENTOS,eventos);
				map.put(TAG_BUZON,buzon);
				
				// The comparison is exact and case-sensitive, so "SI" or " si" is stored as "no".
				if(eventos.equals("si")){ modulos_buzon.eventos ="si"; }
				else{ modulos_buzon.eventos="no"; }

				if(buzon.equals("si")){ modulos_buzon.buzon ="si"; }
				else{ modulos_buzon.buzon="no"; }
				
				

				
				
				mCommentList.add(map);
				
			}
			
			
			
			
		}catch(Exception e){
			e.printStackTrace();
		}
    	
    	

		
	}
	
	// Reports the device by posting its Android ID and version name; the reply's success field
	// only selects which log line is written.
	public void updateJSONdata_usabilidad() throws UnsupportedEncodingException{
	    	
		    
		    
		  
		
			PreferenceManager
					.getDefaultSharedPreferences(this);
			
		    
		    int success;
		    try {
		      String versionName = getPackageManager().getPackageInfo(getPackageName(),
				        0).versionName;
		      
		      List<NameValuePair> params = new ArrayList<NameValuePair>();
		      
		      params.add(new BasicNameValuePair("android_id_nuevo", android_id));
		      params.add(new BasicNameValuePair("version_nuevo", versionName));
		      
		    
		      
		      Log.d("request!", "starting");
		      // If the parser yields null, json.toString() below throws a NullPointerException,
		      // which the multi-catch turns into a logged stack trace.
		      JSONObject json = jsonParser.makeHttpRequest(
		          POST_COMMENT_URL, "POST", params);
		 
		      Log.d("Post Comment attempt", json.toString());
		 
		       success = json.getInt(TAG_SUCCESS);
		      // Only a success value of exactly 1 counts as accepted. Any other number logs the
		      // server's message field, and a missing message throws a JSONException that is
		      // caught below.
		      if (success == 1) {
		        Log.d("Comment Added!", json.toString());
		        
		      }else{
		        Log.d("Comment Failure!", json.getString(TAG_MESSAGE));
		      
		      }
		    } catch (JSONException | NullPointerException e) {
		      e.printStackTrace();
		    } catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		    
	}
	
	// Downloads src synchronously and decodes it. It returns null on any exception, and
	// decodeStream itself returns null for data it cannot decode. It blocks, so it belongs on a
	// worker thread, since Android rejects network I/O on the main thread.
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
