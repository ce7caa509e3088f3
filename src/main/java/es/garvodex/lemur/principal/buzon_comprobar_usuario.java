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
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class buzon_comprobar_usuario extends TranslucentActionActivity {  
	private Context context;
	public String elnombre,losapellidos,eltelefono,elemail,desde;
	private static String READ_COMMENTS_URL_MISRELATOS = "";
	public String ANDROID_ID;
	
	/***Todos los TAG posibles***/
	private static final String TAG_POSTS = "posts";
	private static final String TAG_CONTADOR = "contador";
	private static final String TAG_NOMBRE = "nombre";
	private static final String TAG_APELLIDOS = "apellidos";
	private static final String TAG_EMAIL = "email";
	private static final String TAG_TELEFONO = "telefono";

	private static final String TAG_SUCCESS = "success";
	
	protected TextView titulo;
	protected TextView cate;
	protected TextView cont;
	protected TextView relato;
	public Bitmap bitmap;
	protected ImageView miimagen;
	// An array of all of our comments
	private JSONArray mComments = null;

	// manages all of our comments in a list.
	private ArrayList<HashMap<String, String>> mCommentList;

	private ArrayList datos;
	public int elcontador_misrelatos=0;

	private ProgressDialog pDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			//capturamos parametros
			//obtengo lo que me ha pasado...
			Intent intent = getIntent();
			Bundle b = intent.getExtras();
			desde=b.getString("param_desde");
			
			//obtener el identificador único
			ANDROID_ID = Settings.Secure.getString(this.getContentResolver(),Settings.Secure.ANDROID_ID);
			
		    elcontador_misrelatos=0;
			READ_COMMENTS_URL_MISRELATOS = "https://www.town-notices.example/buzon/buzon_webservice/usuario_existe.php?android_id="+ANDROID_ID;
}
	
@Override
protected void onResume() {
	super.onResume();
	new LoadComments().execute((Void)null);
	

}
	
	/**
	 * Inner class to load our comments in the background via HTTP
	 * (Inner classes are used because async calls need access to the thread
	 * and to the main gui at the same time.
	 */
	public class LoadComments extends AsyncTask<Void, Void, Boolean> {
		/**
		 * This happens before doInBackground.
		 */
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(buzon_comprobar_usuario.this);
			pDialog.setMessage(getString(R.string.t30));
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			showProgress(true);

		}
		
		@Override
		protected Boolean doInBackground(Void... params) {
			// All the work happens here in the background.
			return updateJSONdata_misrelatos();
		}
		
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			showProgress(false);
			if (!result) {
				// no se ha podido comprobar: se vuelve atrás para intentarlo de nuevo
				Toast.makeText(buzon_comprobar_usuario.this, getString(R.string.t118), Toast.LENGTH_LONG).show();
				finish();
				return;
			}

			//si el usuario ya existe se continua al formulario pedido con sus datos
			if (elcontador_misrelatos != 0 && eltelefono.equals("") == false && elnombre.equals("") == false && (desde.equals("miperfil") == false)) {
				if (desde.equals("inicio")){
					Intent intent = new Intent(buzon_comprobar_usuario.this, buzon_paso1.class);
			        intent.putExtra("contador_misrelatos", Integer.toString(elcontador_misrelatos));
			        intent.putExtra("parametro_nombre", elnombre);
			        intent.putExtra("parametro_apellidos", losapellidos);
			        intent.putExtra("parametro_email", elemail);
			        intent.putExtra("parametro_telefono", eltelefono);
			        startActivity(intent);
				}else if (desde.equals("inicio_consulta")){
					Intent intent = new Intent(buzon_comprobar_usuario.this, buzon_consulta.class);
			        intent.putExtra("contador_misrelatos", Integer.toString(elcontador_misrelatos));
			        intent.putExtra("parametro_nombre", elnombre);
			        intent.putExtra("parametro_apellidos", losapellidos);
			        intent.putExtra("parametro_email", elemail);
			        intent.putExtra("parametro_telefono", eltelefono);
			        startActivity(intent);

				}else if (desde.equals("inicio_propuesta")){
					Intent intent = new Intent(buzon_comprobar_usuario.this, buzon_propuesta.class);
			        //ponemos en el intent los datos y asi enviarlos a la siguiente página
			        intent.putExtra("contador_misrelatos", Integer.toString(elcontador_misrelatos));
			        intent.putExtra("parametro_nombre", elnombre);
			        intent.putExtra("parametro_apellidos", losapellidos);
			        intent.putExtra("parametro_email", elemail);
			        intent.putExtra("parametro_telefono", eltelefono);
					startActivity(intent);
				}
			}else{
				//usuario sin registrar o edición del perfil: se va al registro
			    Intent intent;
				intent = new Intent(buzon_comprobar_usuario.this, buzon_paso_registro.class);
		        intent.putExtra("parametro_nombre", elnombre);
		        intent.putExtra("parametro_apellidos", losapellidos);
		        intent.putExtra("parametro_email", elemail);
		        intent.putExtra("parametro_telefono", eltelefono);
		        intent.putExtra("param_desde", desde);
				startActivity(intent);

			}
			finish();
			
		}
	}
	
	public boolean updateJSONdata_misrelatos() {
		// Instantiate an ArrayList to hold ArrayList items
		mCommentList = new ArrayList<HashMap<String, String>>();
		JSONParser jParser = new JSONParser();

		// Get JSON data from the server
		JSONObject json = jParser.getJSONFromUrl(READ_COMMENTS_URL_MISRELATOS);
		if (json == null) {
			return false;
		}
		
		// Try to parse JSON data and store them in
		// JSONArray object
		try {
			// We create a JSONObject and retrieve the data from the array
			mComments = json.getJSONArray(TAG_POSTS);

			// only the first element is read
			for(int i = 0; i < 1; i++){
				
				JSONObject c = mComments.getJSONObject(i);

					//recuperar datos servidor
					String contador = c.getString(TAG_CONTADOR);
					String nombre = c.getString(TAG_NOMBRE);
					String apellidos = c.getString(TAG_APELLIDOS);
					String telefono = c.getString(TAG_TELEFONO);
					String email = c.getString(TAG_EMAIL);

					HashMap<String, String> map = new HashMap<String, String>();
					// We add each item to a HashMap beginning with the contador value
					map.put(TAG_CONTADOR, contador);
					map.put(TAG_NOMBRE, nombre);
					map.put(TAG_APELLIDOS, apellidos);
					map.put(TAG_TELEFONO, telefono);
					map.put(TAG_EMAIL, email);
						
						elnombre=nombre;
						losapellidos=apellidos;
						eltelefono=telefono;
						elemail=email;						
						elcontador_misrelatos=Integer.parseInt(contador);
						
						// We add our HashMap to the ArrayList
						mCommentList.add(map);

			}

		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	public Bitmap getBitmapFromURL(String src) {
	    try {
	        URL url = new URL(src);
	        HttpURLConnection connection = (HttpURLConnection) url
	                .openConnection();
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
	        // Log exception
	        e.printStackTrace();
	        return null;
	    }
	}
	private void updateList() {


		}
	
}
