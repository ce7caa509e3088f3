/*
 * Shows a list of notices fetched from a web service, one row per title and synopsis, and lets the
 * user share a tapped title as plain text. Each onResume runs LoadComments. That task shows a
 * progress dialog and downloads and parses the list on a worker thread. Back on the main thread,
 * it stores the list in mCommentList and builds the adapter. Paging restarts this same activity
 * with an updated "pag2" extra, which onCreate reads back into pagina.
 */
package es.garvodex.lemur.principal;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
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

public class portada  extends ListActivity implements AdapterView.OnItemClickListener{
	


	
	
	
	
	
	public int pagina;
	public String busqueda_aux;
	public String orderby_aux;
	public String numero_relatos;
	public String leidos;
	public String general;
	public String categoria;
	public String categoria_aux;
	public String idioma_activity;
	public String pagina_actual;
	public String usuario_pasado;

	
	private ProgressDialog pDialog;

	private JSONArray mComments = null;
	
	private ArrayList<HashMap<String, String>> mCommentList;
	private ArrayList datos;
	private Context context;
	private static String READ_COMMENTS_URL = "";
	private static final String imageUrl = "http://www.interview-portraits.example/images/entrevistados/";

	
	
	private static final String TAG_SUCCESS = "success";
	private static final String TAG_POSTS = "posts";
	private static final String TAG_TITULO = "titulo";
	private static final String TAG_SINOPSIS = "sinopsis";
	
	
	public Bitmap bitmap;
    protected ImageView miimagen;

    
    protected TextView titulo;
    protected TextView cate;
    protected TextView relato;
    protected TextView cont;

		
	@Override
	public void onCreate(Bundle savedInstanceState){
	   requestWindowFeature(Window.FEATURE_NO_TITLE);
	   super.onCreate(savedInstanceState);
	   setContentView(R.layout.portada);
	   // An empty list, including the result of a failed download, shows emptyListView instead of
	   // blank space.
	   getListView().setEmptyView(findViewById(R.id.emptyListView));
	
	   
	   
	   READ_COMMENTS_URL = "http://www.town-festivities.example/webservice/bandos/notificaciones.php";
	   // Defaults to 1 when the activity starts without a "pag2" extra.
	   pagina = getIntent().getIntExtra("pag2", 1);

	
	}
	
	@Override
	protected void onResume (){
		super.onResume();
		// Runs on every resume, so coming back from the share chooser downloads the list again.
		new LoadComments().execute();
	}
	
	
	
	
	
	
	public class LoadComments extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>>{
		
		protected void onPreExecute(){
			super.onPreExecute();
			pDialog = new ProgressDialog(portada.this);
			pDialog.setMessage("Cargando noticias");
			pDialog.setIndeterminate(false);
			// Cancelling only hides the dialog; no cancel listener stops the task, so
			// onPostExecute still fills the list.
			pDialog.setCancelable(true);
			pDialog.show();
		}
	
		
		/**
		 * Returns a fresh list instead of touching mCommentList, so the adapter's data changes
		 * only on the main thread in onPostExecute.
		 */
		protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
			
			return updateJSONdata();
		}
		
		protected void onPostExecute(final ArrayList<HashMap<String, String>> lista) { super.onPostExecute(lista);{
			mCommentList = lista;
			pDialog.dismiss();
			updateList();
		}
    }
	}
	
	/**
	 * Reuses this activity's own intent with pag2 = pagina + 1, starts it and finishes the current
	 * copy. From page 1, the new instance reads 2 in onCreate.
	 */
	public void paginasiguiente(View view) {

		Bundle bun=getIntent().getExtras();
		int oldpag3 = bun.getInt("pag");
		int pag2 = pagina + 1;
		getIntent().putExtra("pag2", pag2);
		startActivity(getIntent());
		finish();

	}

	public void paginaanterior(View view) {

		Bundle bun = getIntent().getExtras();
		int oldpag3 = bun.getInt("pag");
		// There is no lower bound: from page 1 this passes 0.
		int pag2 = pagina - 1;
		getIntent().putExtra("pag2", pag2);
		startActivity(getIntent());

		finish();

	}
	
	public ArrayList<HashMap<String, String>> updateJSONdata(){
    	
		
		ArrayList<HashMap<String, String>> lista = new ArrayList<HashMap<String, String>>();
		JSONParser jParser = new JSONParser();
		
		
		

		
		// A null result makes the next line throw, and the catch below then returns the empty
		// list.
		JSONObject json = jParser.getJSONFromUrl(READ_COMMENTS_URL);
		
	
		try{
			mComments = json.getJSONArray(TAG_POSTS);
			
			
			// A post missing titulo or sinopsis throws and ends the loop, but the entries added
			// before it are kept. If the third of five posts lacks sinopsis, the list holds two
			// rows.
			for(int i = 0; i < mComments.length(); i++){
				JSONObject c = mComments.getJSONObject(i);
				
		
				String titulo = c.getString(TAG_TITULO);
				String descripcion = c.getString(TAG_SINOPSIS);
				
				
				
				
				HashMap<String, String> map = new HashMap<String, String>();

				map.put(TAG_TITULO, titulo);
				map.put(TAG_SINOPSIS,descripcion);
				
				
				
				lista.add(map);
				
			}
			
			
			
			
		}catch(Exception e){
			e.printStackTrace();
		}
    	
    	

		return lista;
	}
	private void updateList(){
		
    	
		
	

		
		
	
		
		

		
        // Keys and view IDs pair up by index: titulo fills the title view and sinopsis fills
        // descripcion in each single_post_bandos row.
        ListAdapter adapter = new SimpleAdapter(this, mCommentList, R.layout.single_post_bandos,
								
	        new String[] { TAG_TITULO, TAG_SINOPSIS }, 
		        			
	        new int[] { android.support.v4.R.id.title, R.id.descripcion}
	       );
 
     
       setListAdapter(adapter);
       
       final ListView lv = getListView();
       // This anonymous listener is the one attached to the list; the activity's own empty
       // onItemClick is not registered here.
       lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view,
		    int position, long id) {

		    	
		    
		    	 
		    	 
	    	
		    	titulo= (TextView) findViewById(android.support.v4.R.id.title);
		    	
		    	 
		    	 // position indexes the same list handed to the adapter, so it matches the tapped
		    	 // row.
		    	 HashMap<String, String> map = mCommentList.get(position);



		    	// share the tapped item's title as plain text
		    	    Intent share = new Intent(Intent.ACTION_SEND);    
		    share.setType("text/plain");

		    share.putExtra(Intent.EXTRA_TEXT, map.get(TAG_TITULO).toString()); 
		    	              
		     
		    share.putExtra(Intent.EXTRA_SUBJECT,"");

		    // The title serves as both the shared text and the chooser's heading, and the subject
		    // is sent empty.
		    startActivity(Intent.createChooser(share, map.get(TAG_TITULO).toString()));    
		     
		    
		    
		}					

});	

	}
	
	/**
	 * Fetches and decodes an image synchronously and returns null on any exception or undecodable
	 * data. Call it off the main thread.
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
	

	
	public void atras(View view) {

		finish();

	}

	
	

	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		
	}
	

	
	}
