/*
 * Shows a list of agenda events fetched as JSON, inside a sliding side menu whose entries are
 * shown or hidden by string flags read from modulos. onCreate builds the side menu, marks the
 * agenda entry as the current one and picks READ_COMMENTS_URL from the "idioma_seleccionado"
 * preference. Each onResume starts a new LoadComments task: it shows a progress dialog, runs
 * updateJSONdata off the UI thread, then stores the rows in mCommentList and calls updateList.
 * updateList binds the rows with a SimpleAdapter and opens evento with the tapped row's fields.
 * The other public methods that take a View are click handlers that start other screens.
 */
package es.garvodex.lemur.principal;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingListActivity;

import es.garvodex.lemur.informa.R;
import es.garvodex.lemur.ui.settings.GarvodexPreferencesActivity;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lint checks for API level and color resource use are turned off for the whole class, so calls
 * like getResources().getColor below are not flagged.
 */
@SuppressLint({ "NewApi", "ResourceAsColor" })
public class eventos2 extends SlidingListActivity implements OnItemClickListener {

	// Para menu de preferencias
	private static final int CONFIGURACION = 1;
	private static final int ABOUT = 2;
	//Para menu lateral
	public SlidingMenu menu;
	public String mibusqueda_aux, miseccion, usuario_pasado, semaforo, leidos, general, categoria_aux, idioma_activity, seccion_titulo, miguel;
	public TextView pagina_t;
	public static String IDIOMA;
	// Static, so it is shared by every instance of this activity and keeps the last value written
	// by any onCreate. It is read on the background thread in updateJSONdata, which only runs
	// after onCreate has set it.
	private static String READ_COMMENTS_URL = ""; 
	
	private static final String TAG_SUCCESS = "success";
	public int pagina, numero_paginas, pag, pag2;
	
	
	// Created anew by each LoadComments.onPreExecute, then dismissed either by onPostExecute or by
	// onPause.
	private ProgressDialog pDialog;
	// Keeps the task started in onResume so that onPause can cancel that same task.
	private LoadComments carga;
    private JSONArray mComments = null;
    // Rows currently shown by the list. updateList builds the adapter from this list, and the item
    // click handler indexes it by position, so both must see the same list.
    private ArrayList<HashMap<String, String>> mCommentList;
    public String fecha_literal, contador, seccion, categoria, busqueda_aux, busqueda, orderby_aux, pagina_actual, seccion_titulo_dialog, numero_relatos;
	protected TextView titulo, cate, descripcion, cont, mititulo;
    protected ImageView miimagen;
    public Bitmap bitmap;
    public EditText edit_busqueda;
	private ArrayList datos;
	private Context context;
	
	//JSON Node Names
    private static final String TAG_POSTS = "posts";
    // Each TAG_ value is used three times: as the field name read from every JSON post, as the key
    // in that row's HashMap, and as a "from" key in updateList. Renaming one changes all three
    // uses.
    private static final String TAG_MITITULO = "mititulo";
    private static final String TAG_CONTADOR = "contador";
    private static final String TAG_DESCRIPCION = "descripcion";
    private static final String TAG_DIA = "dia";
    private static final String TAG_HORA = "hora";
    private static final String TAG_MES = "mes";
    private static final String TAG_SECCION = "seccion";
    
    
    //COMENTARIOS
    private JSONArray mComments2 = null;
    private ArrayList<HashMap<String, String>> mCommentList2;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, which comes a few lines below.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // quitar barra principal del movil
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.eventos2);
        
        //folder filesystem Android
      		String path = Environment.getExternalStorageDirectory().getPath();
      		// mkdirs also creates any missing parent folders of the garvodex folder under external
      		// storage.
      		File folder;
      		
      		//creamos la carpeta si no existe
      		folder = new File(path+"/garvodex/");
      		if (!folder.exists()) {
      		    folder.mkdirs();
      		}
		
		/************************* Menú Lateral ******************************/
		setBehindContentView(R.layout.menu_lateral_principal);
		// While the menu is open, 100 pixels of the main content stay visible beside it.
		getSlidingMenu().setBehindOffset(100);
		
		// This is a separate SlidingMenu stored in menu. toggle() in sliding acts on the
		// activity's own menu, the one getSlidingMenu returns.
		menu = new SlidingMenu(this);		
	        
	        TextView descubre_tex = (TextView) findViewById(R.id.descubre_text);
	        descubre_tex.setText("Descubre "+modulos.municipio.toString());
	   	    
	   	    /******** PARAMETROS MODULOS *********/
	   	  //***** Agenda *****//
            FrameLayout agenda = (FrameLayout) findViewById(R.id.agenda);
	   	  TextView informacion_municipal_text = (TextView) findViewById(R.id.informacion_municipal_text);
	      // With no header text, the app's launch intent is started with CLEAR_TOP. startActivity
	      // does not stop this method, so the header texts below are still set (empty) and
	      // onCreate runs to the end.
	      if (modulos.menu_app_encabezado1.toString().isEmpty()){
	    	    // sin datos de modulos: relanzamos la aplicacion
	    	    Context context = getBaseContext();
	    	    PackageManager packageManager = context.getPackageManager();
	    	    Intent intent = packageManager.getLaunchIntentForPackage(context.getPackageName());
	    	    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    	    startActivity(intent); 
	      }
	      informacion_municipal_text.setText(modulos.menu_app_encabezado1.toString());
	      TextView mi_ayuntamiento_text = (TextView) findViewById(R.id.mi_ayuntamiento_text);
	      mi_ayuntamiento_text.setText(modulos.menu_app_encabezado2.toString());
	      TextView servicio_text = (TextView) findViewById(R.id.servicio_text);
	      servicio_text.setText(modulos.menu_app_encabezado3.toString());
            // Each module flag must equal "si" exactly, case included. Any other value hides the
            // matching menu entry.
            if (modulos.eventos.equals("si")){
            	agenda.setVisibility(View.VISIBLE);
            }
            else{
            	agenda.setVisibility(View.GONE);
            }
            //***** Agenda *****//
	    
	      //***** BUZÓN *****//
          FrameLayout buzon = (FrameLayout) findViewById(R.id.buzon);
          if (modulos.buzon.equals("si")){
          	buzon.setVisibility(View.VISIBLE);
          }
          else{
          	buzon.setVisibility(View.GONE);
          }    //Fin buzon
	    
          //***** DESCUBRE *****//
          FrameLayout descubre = (FrameLayout) findViewById(R.id.descubre);
          if (modulos.descubre.equals("si")){
          	descubre.setVisibility(View.VISIBLE);
          }
          else{
          	descubre.setVisibility(View.GONE);
          }    //Fin descubre
	           	    
          //***** FARMACIA *****//
          FrameLayout farmacia = (FrameLayout) findViewById(R.id.farmacia);
          if (modulos.farmacia.equals("si")){
          	farmacia.setVisibility(View.VISIBLE);
          }
          else{
          	farmacia.setVisibility(View.GONE);
          }
	           				//Fin farmacia
          //***** AUTOBUSES *****//
          FrameLayout autobuses = (FrameLayout) findViewById(R.id.transporte);
          if (modulos.autobuses.equals("si")){
          	autobuses.setVisibility(View.VISIBLE);
          }
          else{
        	  autobuses.setVisibility(View.GONE);
          }
	           				//Fin horarios autobuses
          //***** COMERCIOS *****//
          FrameLayout informacion_comercios = (FrameLayout) findViewById(R.id.informacion_comercios);
          FrameLayout todos_comercios = (FrameLayout) findViewById(R.id.todos_comercios);
          FrameLayout comercios = (FrameLayout) findViewById(R.id.comercios);
          // One flag drives all three commerce entries together.
          if (modulos.comercios.equals("si")){
        	  informacion_comercios.setVisibility(View.VISIBLE);
        	  todos_comercios.setVisibility(View.VISIBLE);
        	  comercios.setVisibility(View.VISIBLE);
          }
          else{
        	  informacion_comercios.setVisibility(View.GONE);	        	  
        	  todos_comercios.setVisibility(View.GONE);
        	  comercios.setVisibility(View.GONE);
          }
	           				//Fin comercios
	    
	    seccion_titulo = "Programaci\u00ef\u00bf\u00bdn";
	    //miseccion menu lateral
	    FrameLayout frame_agenda = (FrameLayout) findViewById(R.id.agenda);
	    frame_agenda.setBackgroundColor(getResources().getColor(R.color.gris));
	    TextView miseccion_menu_lateral = (TextView) findViewById(R.id.agenda_text);
	    miseccion_menu_lateral.setTextColor(getResources().getColor(R.color.color_garvodex));
	    ImageView miseccion_menu_lateral_img = (ImageView) findViewById(R.id.agenda_img);
	    miseccion_menu_lateral_img.setImageResource(R.drawable.agenda_seleccionado);
	    
	    //******* TEXT SI NO HAY EVENTOS *******//
	    ListView listview = getListView();
	    // While the adapter has no rows, the list shows this text view instead. That happens
	    // before the first load finishes and when updateJSONdata returns an empty list.
	    listview.setEmptyView(findViewById(R.id.emptyListView));
	    TextView emptyText = (TextView) findViewById(R.id.emptyListView);
	    emptyText.setText(getString(R.string.t95));
		
		// Falls back to "es" when no language has been saved.
		IDIOMA = PreferenceManager.getDefaultSharedPreferences(this)
				.getString("idioma_seleccionado", "es");
		
		// When idiomas is "no", the Spanish endpoint is used whatever the preference says.
		// Otherwise each code picks its own script, and "at" maps to agenda_as. A code matching
		// none of the six leaves the URL as it was: empty on first use, or the value from an
		// earlier onCreate, since the field is static.
		if (modulos.idiomas.equals("no")){
			READ_COMMENTS_URL = "http://www.agenda-municipal.example/agenda/agenda2.php?cod_municipio="+getString(R.string.cod_municipio).toString()+"";
}
else{
			if (IDIOMA.equals("es")){
				READ_COMMENTS_URL = "http://www.agenda-municipal.example/agenda/agenda2.php?cod_municipio="+getString(R.string.cod_municipio).toString()+"";
			}
			if (IDIOMA.equals("gl")){
				READ_COMMENTS_URL = "http://www.agenda-municipal.example/agenda/agenda_gl.php?cod_municipio="+getString(R.string.cod_municipio).toString()+"";
			}
			if (IDIOMA.equals("va")){
				READ_COMMENTS_URL = "http://www.agenda-municipal.example/agenda/agenda_va.php?cod_municipio="+getString(R.string.cod_municipio).toString()+"";
			}
			if (IDIOMA.equals("ca")){
				READ_COMMENTS_URL = "http://www.agenda-municipal.example/agenda/agenda_ca.php?cod_municipio="+getString(R.string.cod_municipio).toString()+"";
			}
			if (IDIOMA.equals("eu")){
				READ_COMMENTS_URL = "http://www.agenda-municipal.example/agenda/agenda_eu.php?cod_municipio="+getString(R.string.cod_municipio).toString()+"";
			}
			if (IDIOMA.equals("at")){
				READ_COMMENTS_URL = "http://www.agenda-municipal.example/agenda/agenda_as.php?cod_municipio="+getString(R.string.cod_municipio).toString()+"";
			}
		}
				
	}

	
	
	// An AsyncTask can run only once, which is why onResume builds a new instance each time.
	public class LoadComments extends AsyncTask<Void, Void, Boolean>{
		private ArrayList<HashMap<String, String>> lista;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(eventos2.this);
			pDialog.setMessage(getString(R.string.t96));
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
				
			
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// The rows reach onPostExecute through the lista field. The Boolean returned here is
			// null, so result is always null.
			lista = updateJSONdata();
			return null;
		}
		
		/**
		 * Runs on the UI thread, and only if the task was not cancelled. After onPause cancels it,
		 * the list is left as it was.
		 */
		protected void onPostExecute(Boolean result){
			// Dismiss the progress dialog after loading the events
            super.onPostExecute(result);
			pDialog.dismiss();
	    	
			// Must be assigned before updateList, because both the adapter and the click handler
			// read mCommentList.
			mCommentList = lista;
			updateList();

		}
		
	}

	protected void onResume() {
		super.onResume();
			// A new task on every resume means that coming back to this screen fetches the list
			// again.
			carga = new LoadComments();
			carga.execute();		
	}
	
	// La carga se deja al salir de la pantalla; onResume la vuelve a empezar
	protected void onPause() {
		super.onPause();
		// cancel(true) also interrupts the background thread if it is running.
		carga.cancel(true);
		pDialog.dismiss();
	}
	
	// Runs on the background thread and returns a fresh list. It reads the "posts" array and, for
	// each object, copies seven string fields into one HashMap per event. Any exception stops the
	// loop, and the rows built so far are returned. For example, if the fourth post lacks "hora",
	// only the first three rows come back. A missing or non-array "posts" gives an empty list.
	public ArrayList<HashMap<String, String>> updateJSONdata(){
		
		ArrayList<HashMap<String, String>> lista = new ArrayList<HashMap<String,String>>();
		JSONParser jParser = new JSONParser();
        JSONObject json = jParser.getJSONFromUrl(READ_COMMENTS_URL);
        
        try {
        	
	            // Getting Array of posts
	            mComments = json.getJSONArray(TAG_POSTS);
	            
	            
	            // looping through All Posts
	            for(int i = 0; i < mComments.length(); i++){
	                JSONObject c = mComments.getJSONObject(i);
	                
	 	            // getString throws JSONException when a key is absent, which ends parsing at
	 	            // this post through the catch below.
	 	            String MiTitulo = c.getString(TAG_MITITULO);
		            String Descripcion = c.getString(TAG_DESCRIPCION);
		            String Contador = c.getString(TAG_CONTADOR);
		            String Dia = c.getString(TAG_DIA);
		            String Hora = c.getString(TAG_HORA);
		            String Mes = c.getString(TAG_MES);
		            String Seccion = c.getString(TAG_SECCION);
	 	            
		            // tmp hashamp for single post
	                HashMap<String, String> map = new HashMap<String, String>();
	                map.put(TAG_MITITULO, MiTitulo);
	                map.put(TAG_DESCRIPCION, Descripcion);
	                map.put(TAG_CONTADOR, Contador);
	                map.put(TAG_DIA, Dia);
	                map.put(TAG_HORA, Hora);
	                map.put(TAG_MES, Mes);
	                map.put(TAG_SECCION, Seccion);
	                
	
	                // adding HashList to ArrayList
	                lista.add(map);
	            	            
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        
		return lista;
	}
	
	private void updateList() {
    	// The two arrays pair up by index, so their order must match: TAG_MES is shown in
    	// R.id.falta and TAG_DIA in R.id.dia2. Contador is kept in each map but not bound to a
    	// view.
    	ListAdapter adapter = new SimpleAdapter(
                this, mCommentList, R.layout.single_post_eventos2,
                new String[] {TAG_MITITULO, TAG_DESCRIPCION, TAG_DIA, TAG_HORA, TAG_MES, TAG_SECCION},
                new int[] {R.id.mititulo, R.id.descripcion, R.id.dia2, R.id.hora, R.id.falta, R.id.seccion});
        setListAdapter(adapter);
        
        final ListView lv = getListView();
        // Set again on every updateList, replacing the earlier listener.
        lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a, View v, int position, long id) {
				titulo = (TextView) findViewById(android.support.v4.R.id.title);
			    HashMap<String, String> map = mCommentList.get(position);
			    
			    // Builds the date line from the row. Dia "12" and hora "20:00" give "Día 12 a las
			    // 20:00.".
			    fecha_literal = "D\u00eda "+map.get(TAG_DIA)+" a las "+map.get(TAG_HORA)+".";
			    
			    // evento receives the title, description, section and month as they came from the
			    // JSON. param_titulo carries the built date line, not the event title.
			    Intent i = new Intent(eventos2.this, evento.class);
	            //Variables para lanzar la siguiente activity.
			    i.putExtra("param_mititulo", map.get(TAG_MITITULO));
			    i.putExtra("param_descripcion", map.get(TAG_DESCRIPCION));
			    i.putExtra("param_seccion", map.get(TAG_SECCION));
		            i.putExtra("param_mes", map.get(TAG_MES));
			    i.putExtra("param_titulo", fecha_literal);
			    startActivity(i);
			}
        });
	}


	// Opens the connection and decodes on the calling thread, so it must run off the main thread.
	// Any exception returns null, and decodeStream also returns null when the bytes are not a
	// decodable image.
	public Bitmap getBitmapFromURL(String src) {
	    try {
	        URL url = new URL(src);
	        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
	        connection.setDoInput(true);
	        connection.connect();
	        Bitmap myBitmap = BitmapFactory.decodeStream(connection.getInputStream());
	        
	        return myBitmap;
	    } catch (Exception e) {
	        e.printStackTrace();
	        return null;
	    }
	}

	// Nos vamos atrás
	public void atras(View v) {
		finish();
	}
	
	public void sliding(View v) {
		// Set on every tap, whether toggle opens or closes the menu.
		semaforo = "abierto";
		toggle();
	}
	
	public void categorias(View v){
		vibrar();
		Intent l = new Intent(eventos2.this, categorias.class);
		// CLEAR_TOP brings an existing categorias back to the front and removes the activities
		// above it in its task.
		l.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(l);
	}
	
	public void todos(View v){
		vibrar();
		// Opens bandos at page 1 with an empty search, passing the morcillo string resource as the
		// section.
		Intent todos_bandos = new Intent(this, bandos.class);
        //Variables para lanzar la siguiente activity.
		todos_bandos.putExtra("pag", 1); 
		todos_bandos.putExtra("seccion", getString(R.string.morcillo).toString()); 
		todos_bandos.putExtra("busqueda", "");
		startActivity(todos_bandos);
	}
	
	public void preferencias(View v){
		vibrar();
		startActivity(new Intent(eventos2.this,GarvodexPreferencesActivity.class));
	}
	
	public void telefonos(View v){
		vibrar();
		Intent intent = new Intent(this, telefonos.class);
        startActivity(intent);
	}
	
		public void informacion(View v){
			vibrar();
			startActivity(new Intent(eventos2.this,informacion.class));
		}
		
		public void about(View v){
			vibrar();
			startActivity(new Intent(eventos2.this,about.class));
		}
		public void nuevo_bando(View v){
			vibrar();
			Intent intent = new Intent(this, condiciones_servicio.class);
	        startActivity(intent);
		}
		public void buzon(View v){
			vibrar();
			Intent intent = new Intent(this, buzon_intro.class);
	        startActivity(intent);
		}
		public void agenda(View v){
			vibrar();
			// Starts another copy of this activity with no flags, so it goes on top of the current
			// one and loads the list again in its own onResume.
			Intent intent = new Intent(this, eventos2.class);
	        startActivity(intent);
		}
		public void descubre(View v){
			vibrar();
			startActivity(new Intent(eventos2.this,descubre.class));
		}
		public void farmacia(View v){
			vibrar();
			startActivity(new Intent(eventos2.this,farmacia.class));
		}
		public void transporte(View v){
			vibrar();
			startActivity(new Intent(eventos2.this,transporte.class));
		}
		public void valorar(View v){
			vibrar();
			startActivity(new Intent(eventos2.this,valorar.class));
			
		}
		public void compartir(View v){
			vibrar();
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			// The shared text joins three string resources with the service address plus the
			// municipality code. The chooser title uses t127 and morcillo.
			intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.t128)+" "+getString(R.string.morcillo)+getString(R.string.t129)+" www.agenda-municipal.example/"+getString(R.string.cod_municipio));
			startActivity(Intent.createChooser(intent, getString(R.string.t127)+" "+getString(R.string.morcillo)));
			
			// This dialog is shown and dismissed straight away, right after the chooser is
			// launched.
			ProgressDialog progress = new ProgressDialog(eventos2.this);
			progress.setMessage(getString(R.string.t114));
			progress.setIndeterminate(false);
			progress.setCancelable(true);
			progress.show();
			progress.dismiss();
			
		}
		
		public void idiomas(View v){
			vibrar();
			startActivity(new Intent(eventos2.this,idiomas.class));
		}
		
		public void todos_comercios(View v){
			vibrar();
			Intent todos_comercios2 = new Intent(this, bandos_comercios.class);
            //Variables para lanzar la siguiente activity.
			todos_comercios2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
	                Intent.FLAG_ACTIVITY_NEW_TASK);
			todos_comercios2.putExtra("pag", 1); 
			todos_comercios2.putExtra("seccion", getString(R.string.morcillo).toString()); 
			todos_comercios2.putExtra("busqueda", "");
			startActivity(todos_comercios2);
			// This screen finishes after starting the commerce list, so Back does not return to
			// it.
			finish();
		}
		public void comercios(View v) {
			vibrar();
			Intent myIntent = new Intent(this, comercios.class);
			myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
	                Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(myIntent);
		}
	
		// Empty body, so every vibrar() call in the handlers above does nothing.
		public void vibrar() {
		}


		// Rows are handled by the anonymous listener set in updateList. This method has an empty
		// body.
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			
		}
		
}
