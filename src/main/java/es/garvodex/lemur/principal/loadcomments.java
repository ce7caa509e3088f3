/*
 * Activity that only hides its title bar and sets no layout. Its inner LoadComments task shows a
 * progress dialog before running and does no background work, returning null. It dismisses the
 * dialog once done, and the other fields keep their default values.
 */
package es.garvodex.lemur.principal;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

@SuppressWarnings("unused")

public class loadcomments extends Activity {

	private static final String TAG_SUCCESS = "success";
	private static final String TAG_POSTS = "posts";
	public Bitmap bitmap;
	protected TextView titulo;
	protected TextView cont;
	protected TextView cate;
	protected TextView relato;
	protected ImageView miimagen;
	private JSONArray mComments = null;
	private ArrayList<HashMap<String, String>> mCommentList; 
	private ProgressDialog pDialog;
	private static final String imageUrl = "http://www.entrevistas-web.example/images/entrevistados/";
	private Context context;
	private ArrayList datos;
	private static String READ_COMMENTS_URL = ""; 
	private static final String TAG_CONTADOR= "contador";
	private static final String TAG_CATEGORIA= "categoria";
	public String pagina_actual;
	public String leidos;
	public String usuario_pasado;
	public String idioma_activity;
	public int pagina;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
	} 
	
	public class LoadComments extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
        	
            super.onPreExecute();
            // The dialog is created and shown on the UI thread in onPreExecute and closed in
            // onPostExecute, so it stays up for as long as doInBackground runs.
            pDialog = new ProgressDialog(loadcomments.this);
            pDialog.setMessage("ale");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
            
        }
        
        @Override
        protected Boolean doInBackground(Void... arg0) {
           // Returns null at once; onPostExecute passes it to super without inspecting it.
           return null;
        }
         
        @Override
        protected void onPostExecute(Boolean result) {
        	
        	super.onPostExecute(result);
            pDialog.dismiss();
            
			
        }
    }


}
