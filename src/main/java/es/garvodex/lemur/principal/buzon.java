package es.garvodex.lemur.principal;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import es.garvodex.lemur.informa.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class buzon extends Activity implements View.OnClickListener {
	
	private EditText titulo_nuevo, sinopsis_nuevo, relato_nuevo, email_nuevo, nombre_nuevo, twitter_nuevo; 

	Spinner categoria_nuevo;
	
	private Button mSubmit;
	
	// Progress Dialog
	private ProgressDialog pDialog;
	
   	JSONParser jsonParser = new JSONParser();
   	
	private static final String POST_COMMENT_URL = "http://www.story-service.example/webservice/blabum/nuevo_relato.php";
	
	// ids from json
	private static final String TAG_SUCCESS = "success";
	private static final String TAG_MESSAGE = "message";

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.buzon);
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		
		titulo_nuevo = (EditText) findViewById(R.id.titulo_nuevo);		
		sinopsis_nuevo = (EditText) findViewById(R.id.sinopsis_nuevo);		
		relato_nuevo = (EditText) findViewById(R.id.relato_nuevo);		
		categoria_nuevo = (Spinner) findViewById(R.id.spinner_categorias);
		
		mSubmit = (Button) findViewById(R.id.submit);
		mSubmit.setOnClickListener(this);
		
		Spinner spinner = (Spinner) findViewById(R.id.spinner_categorias);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
		        R.array.categorias, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
	}
	


	@Override
	public void onClick(View view) {      
		
		if (categoria_nuevo.getSelectedItem().toString().equals("Selecciona una categoría")) { 
            Context context = getBaseContext();
            CharSequence text = "Selecciona la categoría";
            int duration = 5;

            Toast toast = Toast.makeText(context, text, duration);
            toast.show();      
		    
		} else if (titulo_nuevo.getText().toString().equals("")) { 
            Context context = getBaseContext();
            CharSequence text = "Introduce título";
            int duration = 5;

            Toast toast = Toast.makeText(context, text, duration);
            toast.show();      
		    
		} else if (sinopsis_nuevo.getText().toString().equals("")) { 
            Context context = getBaseContext();
            CharSequence text = "Introduce email";
            int duration = 5;

            Toast toast = Toast.makeText(context, text, duration);
            toast.show();      
		
		} else if (relato_nuevo.getText().toString().equals("")) { 
            Context context = getBaseContext();
            CharSequence text = "Introduce tu mensaje";
            int duration = 5;

            Toast toast = Toast.makeText(context, text, duration);
            toast.show();      
		
		} else if (relato_nuevo.length() < 20) { 
            Context context = getBaseContext();
            CharSequence text = "Mensaje desmasiado corto";
            int duration = 5;

            Toast toast = Toast.makeText(context, text, duration);
            toast.show();      
		
		} else {

			  new PostComment().execute();
		}
	}
	
	public void atras (View view){
		finish();
	}

	class PostComment extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread
		 * Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
		    super.onPreExecute();
		    pDialog = new ProgressDialog(buzon.this);
		    pDialog.setMessage("Registrando mensaje");
		    pDialog.setIndeterminate(false);
		    pDialog.setCancelable(true);
		    pDialog.show();

		}
		
		protected String doInBackground(String... args) {
		    
		    String titulo = titulo_nuevo.getText().toString();
		    String sinopsis = sinopsis_nuevo.getText().toString();
		    String relato = relato_nuevo.getText().toString();
		    String categoria = categoria_nuevo.getSelectedItem().toString();

			String titulo_encode = null; String sinopsis_encode = null; String relato_encode = null;
			String categoria_encode = null;
			
			try {
				titulo_encode = new String(titulo.getBytes("UTF-8"), "iso-8859-1");
				sinopsis_encode = new String(sinopsis.getBytes("UTF-8"), "iso-8859-1");
				relato_encode = new String(relato.getBytes("UTF-8"), "iso-8859-1");
				categoria_encode = new String(categoria.getBytes("UTF-8"), "iso-8859-1");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
		    
		        try {

		                List<NameValuePair> params = new ArrayList<NameValuePair>();
		                
		        		params.add(new BasicNameValuePair("titulo_nuevo", titulo_encode));
		                params.add(new BasicNameValuePair("sinopsis_nuevo", sinopsis_encode));
		                params.add(new BasicNameValuePair("relato_nuevo", relato_encode));
				        params.add(new BasicNameValuePair("categoria_nuevo", categoria_encode));

		                Log.d("request!", "starting");
		                JSONObject json = jsonParser.makeHttpRequest(
		                		POST_COMMENT_URL, "POST", params);

		                Log.d("Post Comment attempt", json.toString());
	
		                int success = json.getInt(TAG_SUCCESS);
		                	                
		                if (success == 1) {
		                	// Toasts must be shown from the UI thread
		                	runOnUiThread(new Runnable() {
		                		@Override
		                		public void run() {
		                			Context context = buzon.this;
		                			CharSequence text = "Mensaje enviado correctamente";
		                			int duration = Toast.LENGTH_LONG;
	
		                			Toast toast = Toast.makeText(context, text, duration);
		                			toast.show();
		                		}
		                	});
	                		
	                		finish();          	
	                		
		                } else {
		                    Log.d("Comment Failure!", json.getString(TAG_MESSAGE));
		                    return json.getString(TAG_MESSAGE);
		                }
		          } catch (JSONException e) {
		                e.printStackTrace();
		          }                      
		                return null;
		        }
		 
		        /**
		         * After completing background task Dismiss the progress dialog**/
		        protected void onPostExecute(String file_url) {
		            
		            // dismiss the dialog once done
		        	pDialog.dismiss();
		            if (file_url != null){
		                Toast.makeText(buzon.this, file_url, Toast.LENGTH_LONG).show();
		            }
		        }
	}
}
