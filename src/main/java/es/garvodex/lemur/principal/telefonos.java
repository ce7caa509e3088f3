/*
 * Shows the municipality's phone directory inside a list screen with a sliding side menu. onCreate
 * fills the side-menu labels, shows or hides its entries from the static flags in modulos, and
 * builds the directory URL from the municipality code. Each resume runs LoadComments: onPreExecute
 * shows a progress dialog, doInBackground fetches and parses the list via updateJSONdata, and
 * onPostExecute stores it in mCommentList and binds it through updateList. There, tapping a row
 * opens the dialer with that number. The other public methods that take a View start the screen
 * for each menu entry or toggle the menu.
 */
package es.garvodex.lemur.principal;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingListActivity;

import es.garvodex.lemur.informa.R;
import es.garvodex.lemur.ui.settings.GarvodexPreferencesActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "NewApi", "ResourceAsColor" })
public class telefonos extends SlidingListActivity implements AdapterView.OnItemClickListener {

	// Set in onCreate, which runs before the onResume that starts the loader reading it.
	private static String READ_COMMENTS_URL = "";
	// Assigned only in onPostExecute on the UI thread; the adapter and the row click handler both
	// read it by position.
	private ArrayList<HashMap<String, String>> mCommentList;
	private ArrayList<HashMap<String, String>> mCommentList2;
	private static final String TAG_POSTS = "posts";
	protected TextView titulo;
	protected TextView bando;

    private static final String TAG_SUCCESS = "success";
	private static final String TAG_TELEFONO = "telefono";
	private static final String TAG_CONCEPTO = "concepto";
	private JSONArray mComments = null;
	private Context context;
	// Created and shown in onPreExecute, dismissed in onPostExecute.
	private ProgressDialog pDialog; 
	private ArrayList datos;

	public SlidingMenu menu;

	@Override 
	public void onCreate(Bundle savedInstanceState) 
	{
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.telefonos);		


		// The side menu uses menu_lateral_principal; a behind offset of 100 keeps that much of the
		// main content showing when the menu is open.
		setBehindContentView(R.layout.menu_lateral_principal);
		getSlidingMenu().setBehindOffset(100);
		// A separate SlidingMenu from the one getSlidingMenu() configures above, which is the menu
		// that toggle() opens and closes.
		menu = new SlidingMenu(this);


		TextView descubre_text = (TextView) findViewById(R.id.descubre_text);
		// modulos holds static menu data; each value read in this method must be non-null or
		// toString() and equals() throw.
		descubre_text.setText("Descubre "+modulos.municipio.toString());

		FrameLayout botonagenda = (FrameLayout) findViewById(R.id.agenda);
		TextView textbotoninformacion = (TextView) findViewById(R.id.informacion_municipal_text);

		// Sin datos del menu se relanza la aplicacion
		if(modulos.menu_app_encabezado1.toString().isEmpty()){                    
			// Relaunch uses the app's launch intent with CLEAR_TOP; startActivity does not stop
			// this method, so the labels below are still set from the current values.
			Intent i = getBaseContext().getPackageManager()
					.getLaunchIntentForPackage( getBaseContext().getPackageName() );
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}

		textbotoninformacion.setText(modulos.menu_app_encabezado1.toString());

		TextView textbotoncorporacion = (TextView) findViewById(R.id.mi_ayuntamiento_text);   	 
		textbotoncorporacion.setText(modulos.menu_app_encabezado2.toString());

		TextView textbotonservicio = (TextView) findViewById(R.id.servicio_text);    	 
		textbotonservicio.setText(modulos.menu_app_encabezado3.toString());

		// Each entry shows only for the exact string "si"; "Si", "no" or any other value hides it
		// with GONE, so it takes no space.
		if(modulos.eventos.equals("si")){         		           	  
			botonagenda.setVisibility(View.VISIBLE);	
		}	
		else
		{          		           	  
			botonagenda.setVisibility(View.GONE);
		}
		
		FrameLayout buzon = (FrameLayout) findViewById(R.id.buzon);

		if(modulos.buzon.equals("si")){         		           	  
			buzon.setVisibility(View.VISIBLE);		  
			}              	 		  
		else{	
			buzon.setVisibility(View.GONE);                    
		}
		
		FrameLayout descubre = (FrameLayout) findViewById(R.id.descubre);

		if(modulos.descubre.equals("si")){         		           	  
			descubre.setVisibility(View.VISIBLE);		  
		}              	 		  
		else{	
			descubre.setVisibility(View.GONE);                    
		}
		
		FrameLayout farmacia = (FrameLayout) findViewById(R.id.farmacia);

		if(modulos.farmacia.equals("si")){         		           	  
			farmacia.setVisibility(View.VISIBLE);		  
		}              	 		  
		else{	
			farmacia.setVisibility(View.GONE);                    
		}		
		
		FrameLayout botontransporte = (FrameLayout) findViewById(R.id.transporte);
		
		if(modulos.autobuses.equals("si")){         		           	  
			botontransporte.setVisibility(View.VISIBLE);		  
			}              	 		  
		else{	
			botontransporte.setVisibility(View.GONE);                    
		}
	
		FrameLayout botoninfocomercios = (FrameLayout) findViewById(R.id.informacion_comercios);
		FrameLayout botontodos_comercios = (FrameLayout) findViewById(R.id.todos_comercios);
		FrameLayout botoncomercios = (FrameLayout) findViewById(R.id.comercios); 

		// One flag drives all three commerce entries together.
		if(modulos.comercios.equals("si")){  	 
			botoninfocomercios.setVisibility(View.VISIBLE);
			botontodos_comercios.setVisibility(View.VISIBLE);
			botoncomercios.setVisibility(View.VISIBLE);
			}              	 		  
		else{  	 
			botoninfocomercios.setVisibility(View.GONE);
			botontodos_comercios.setVisibility(View.GONE);
			botoncomercios.setVisibility(View.GONE);		                    
		}


		READ_COMMENTS_URL = "http://www.avisos-municipales.example/webservice/telefonos.php?cod_municipio="+this.getString(R.string.cod_municipio).toString();

		TextView textbotontelefonos = (TextView) findViewById(R.id.listin_telefonico_text);
		// Marks the phone directory entry as the current screen with the highlight color and the
		// selected icon.
		textbotontelefonos.setTextColor(getResources().getColor(R.color.color_garvodex));  
		ImageView listin_telefonico_img = (ImageView) findViewById(R.id.listin_telefonico_img);
		listin_telefonico_img.setImageResource(R.drawable.telefonos_seleccionado);


		EditText editText_busqueda = (EditText) findViewById(R.id.search);

		// El buscador solo funciona en Todos los Bandos
		editText_busqueda.setOnClickListener(
				new View.OnClickListener() {
	                @Override
	                public void onClick (View v) {
	                	// The tap only shows a toast; no search runs from this screen.
	                	Toast.makeText(getBaseContext(), 
								"Posici\u00f3nese en Todos los Bandos para realizar una b\u00fasqueda.", 100000000).show();
	                	} 
	                }); 

	}//On Create.

	@Override 
	protected void onResume() 
	{
		super.onResume();
		// Reloads on every resume, so coming back from the dialer fetches the list again.
		new LoadComments().execute();
	}

	public class LoadComments extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> 
	{
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			pDialog = new ProgressDialog(telefonos.this);
			pDialog.setMessage(getString(R.string.t20));
			pDialog.setIndeterminate(false);
			// Cancelable: the user can dismiss the dialog, but the task keeps running and
			// onPostExecute still binds the list.
			pDialog.setCancelable(true);
			pDialog.show();
		}

		/**
		 * Loads the phone list from the web service.
		 * */
		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(Void... params) 
		{

			// Runs on the worker thread and returns a new list rather than touching mCommentList,
			// which only the UI thread assigns.
			return updateJSONdata();
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) 
		{
			super.onPostExecute(result);
			// Must be assigned before updateList, which builds the adapter and the click handler
			// on this list.
			mCommentList = result;
			updateList();
			pDialog.dismiss();
		}
	}


	/**
	 * Reads the phone numbers from the web service into a new list, which onPostExecute puts in mCommentList.
	 * */
	public ArrayList<HashMap<String, String>> updateJSONdata() {

		// Partial results survive errors: if the response is null the exception is caught and an
		// empty list returns, and if the fourth entry lacks "concepto" the list keeps the first
		// three.
		ArrayList<HashMap<String, String>> lista = new ArrayList<HashMap<String, String>>();

		JSONParser jParser = new JSONParser();

		JSONObject json = jParser.getJSONFromUrl(READ_COMMENTS_URL);

		String telefono;
		String concepto;
		try {

			// looping through the json data.
			mComments = json.getJSONArray(TAG_POSTS);		
			for (int i = 0; i < mComments.length(); i++) 
			{			
				JSONObject c = mComments.getJSONObject(i);
				// extract the child information.
				telefono = c.getString(TAG_TELEFONO);
				concepto = c.getString(TAG_CONCEPTO);
				// put all the extracted information from the JSON file into
				// a hashmap.
				HashMap<String, String> map = new HashMap<String, String>();
				map.put(TAG_TELEFONO, telefono);
				map.put(TAG_CONCEPTO, concepto);
				lista.add(map);
			}//for
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		return lista;
	}//update JSOn data.

	/**
	 * Inserting table row into ListView
	 * ListView Item Click Listener
	 * */

	private void updateList() {

		// Each row of single_post_telefonos shows "telefono" in R.id.title and "concepto" in
		// R.id.descripcion.
		ListAdapter adapter = new SimpleAdapter(
				this, mCommentList,
				R.layout.single_post_telefonos,
				new String[] { TAG_TELEFONO , TAG_CONCEPTO}, 
				new int[] {R.id.title, R.id.descripcion });

		// A new adapter and listener are set on each load, replacing the previous ones, so rows
		// always index the latest list.
		setListAdapter(adapter);

		// selecting single ListView item 
		ListView lv = getListView();

		// Al pulsar un elemento se abre el marcador con su telefono
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				titulo = (TextView) findViewById(R.id.title); 
				// Datos del elemento pulsado.
				HashMap<String, String> o = mCommentList.get(position);

				// position indexes mCommentList directly because the adapter holds that same list
				// with no header rows; ACTION_DIAL with a tel: URI fills in the number but does
				// not place the call.
				Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:"+ o.get(TAG_TELEFONO)));
				startActivity(intent);
			}//OnItem Click.

		});

	}

	// Método para recuperar la Imagen
	public Bitmap getBitmapFromURL(String src) {
		// Blocking download decoded into a bitmap; any exception, including Android's refusal of
		// network use on the main thread, is printed and gives null.
		try {
			URL url = new URL(src);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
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

	public void categorias(View v){

		vibrar();
		Intent intentcategorias = new Intent(this, categorias.class);
		// With CLEAR_TOP, if categorias is already in the task, the activities above it are closed
		// instead of stacking a new copy on top.
		intentcategorias.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intentcategorias);
	}

	public void todos(View v){

		vibrar();

		// Opens bandos at page 1 with the R.string.morcillo text as section and an empty search,
		// then finishes this screen so Back does not return to it.
		Intent intent = new Intent(telefonos.this,bandos.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("pag", 1);
		intent.putExtra("seccion", getString(R.string.morcillo).toString());
		intent.putExtra("busqueda", "");
		startActivity(intent); 
		finish();
	}
	// Botón de preferencias
	public void preferencias( View view )
	{	
		vibrar();
		startActivity(new Intent(this, GarvodexPreferencesActivity.class));
	}
	// Botón listín telefónico
	public void telefonos(View view)
	{	
		vibrar();
		// Starts another instance of this same screen on top, with no flags.
		startActivity(new Intent(this, telefonos.class));
	}
	// Botón información municipal
	public void informacion( View view )
	{	
		vibrar();
		startActivity(new Intent(this, informacion.class));
	}
	// Botón about
	public void about ( View view )
	{	
		vibrar();
		startActivity(new Intent(this, about.class));
	}
	// Botón nuevo bando
	public void nuevo_bando ( View view )
	{	
		vibrar();
		startActivity(new Intent(this, condiciones_servicio.class));
	}
	// Entrada al buzón
	public void buzon ( View view )
	{	
		vibrar();
		startActivity(new Intent(this, buzon_intro.class));
	}
	// Botón agenda
	public void agenda ( View view )
	{	
		vibrar();
		startActivity(new Intent(this, eventos2.class));
	}
	// Botón descubre
	public void descubre ( View view )
	{	
		vibrar();
		startActivity(new Intent(this, descubre.class));
	}
	// Botón farmacia
	public void farmacia ( View view )
	{	
		vibrar();
		startActivity(new Intent(this, farmacia.class));
	}
	// Botón transporte
	public void transporte ( View view )
	{	
		vibrar();
		startActivity(new Intent(this, transporte.class));
	}
	// Botón valorar
	public void valorar ( View view )
	{	
		vibrar();
		startActivity(new Intent(this, valorar.class));
	}
	// Botón compartir
	public void compartir(View view)
	{
		vibrar();
		// Shares plain text built from resource strings plus the site path ending in the
		// municipality code; the chooser title uses t127 and morcillo.
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_TEXT,
				this.getString(R.string.t128)
				+" "+this.getString(R.string.morcillo)+this.getString(R.string.t129)+" www.avisos-municipales.example/"+ this.getString(R.string.cod_municipio));
		startActivity(Intent.createChooser(share,
				this.getString(R.string.t127)+" "+this.getString(R.string.morcillo)));

		ProgressDialog ringProgressDialog = new ProgressDialog(this);
		ringProgressDialog.setMessage(this.getString(R.string.t114));
		ringProgressDialog.setIndeterminate(false);
		ringProgressDialog.setCancelable(true);

		ringProgressDialog.show();
		ringProgressDialog.dismiss();
	}
	// Botón idiomas
	public void idiomas ( View view )
	{	
		vibrar();
		startActivity(new Intent(this, idiomas.class));
	}

	public void todos_comercios ( View view )
	{	
		vibrar();
		// Opens bandos_comercios at page 1 with the morcillo text as section and an empty search,
		// then finishes this screen.
		Intent intent = new Intent(telefonos.this,bandos_comercios.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("pag", 1);
		intent.putExtra("seccion", getString(R.string.morcillo).toString());
		intent.putExtra("busqueda", ""); 
		startActivity(intent); 
		finish();
	} 
	
	public void comercios(View v){

		vibrar();
		Intent intentcomercios = new Intent(this, comercios.class);
		// Same flags as categorias: an existing comercios in the task is brought forward, closing
		// the activities above it.
		intentcomercios.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intentcomercios);
	}
	public void sliding(View v){

		// Opens the side menu if closed and closes it if open.
		toggle();
	}

	// Interface method with no body; row taps are handled by the listener that updateList installs
	// on the ListView.
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{

	}

	public void vibrar()
	{
	}


}//telefonos.
