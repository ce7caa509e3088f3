/*
 * Shows the municipal information screen. onCreate builds the layout, fills the menu headers from
 * the static values in modulos, and hides each optional section whose flag is not "si". Every
 * onResume starts LoadComments, whose background step calls updateJSONdata to store the first
 * post's "informacion" field in lainformacion. onPostExecute then writes that field into the info
 * view on the UI thread. The remaining public methods call vibrar and open another screen, except
 * atras, which finishes, and sliding, which toggles the side menu.
 */
package es.garvodex.lemur.principal;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivity;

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

public class informacion extends SlidingActivity {

	public String titulo;
	public String fecha;
	public String seccion;
	public String bando;
	private JSONArray mComments = null;
	private ArrayList<HashMap<String, String>> mCommentList; 
	private ProgressDialog pDialog;
	/**
	 * Static, so every instance shares one value. onResume overwrites it with the municipality's
	 * endpoint before each fetch, and updateJSONdata reads it on the worker thread.
	 */
	private static String READ_COMMENTS_URL = ""; 
	private static final String TAG_SUCCESS = "success";
	private static final String TAG_POSTS = "posts";
	private static final String TAG_INFORMACION= "informacion";
	/**
	 * Written by updateJSONdata on the background thread and read in onPostExecute on the UI
	 * thread. A failed fetch leaves the previous value in place.
	 */
	public String lainformacion;
	public TextView info;
	public SlidingMenu menu;

	
    @Override
	public void onCreate(Bundle savedInstanceState) { 
		// Window features must be requested before content is added, so this call precedes
		// super.onCreate and setContentView; Android throws if it comes later.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.informacion);
		
		
		//---menu lateral
		setBehindContentView(R.layout.menu_lateral_principal);
		// In SlidingMenu, the behind offset is the width in pixels of the main content that stays
		// visible while the side menu is open, here 100.
		getSlidingMenu().setBehindOffset(100);
		menu = new SlidingMenu(this);
		//fin menu lateral		
		
		info = (TextView) findViewById(R.id.informacion);
		TextView informacion_text = (TextView) findViewById(R.id.informacion_text);
		informacion_text.setTextColor(getResources().getColor(R.color.color_garvodex));
		ImageView imagen = (ImageView) findViewById(R.id.informacion_img);
		imagen.setImageResource(R.drawable.about_seleccionado);
		
		TextView descubre_text = (TextView) findViewById(R.id.descubre_text);
		descubre_text.setText("Descubre "+ modulos.municipio.toString());	
		
		FrameLayout llagenda = (FrameLayout) findViewById(R.id.agenda);
		
		TextView informacion_municipal_text = (TextView) findViewById(R.id.informacion_municipal_text);

		// When the first header is empty, the app's own launch intent is started with
		// FLAG_ACTIVITY_CLEAR_TOP. onCreate does not return here, so the headers below are still
		// set from the current values.
		if( modulos.menu_app_encabezado1.toString().isEmpty()){
        	//sin encabezados cargados se relanza la aplicacion
			Intent i = getBaseContext().getPackageManager()
	             .getLaunchIntentForPackage( getBaseContext().getPackageName() );
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			
		}
		informacion_municipal_text.setText(modulos.menu_app_encabezado1.toString());
		
		TextView mi_ayuntamiento_text = (TextView) findViewById(R.id.mi_ayuntamiento_text);
		mi_ayuntamiento_text.setText(modulos.menu_app_encabezado2.toString());
		
		TextView servicio_text = (TextView) findViewById(R.id.servicio_text);
		servicio_text.setText(modulos.menu_app_encabezado3.toString());
		
		// Each optional section follows the same rule: it is visible only when its modulos flag
		// equals exactly "si", so a value such as "SI" hides it.
		if (modulos.eventos.equals("si")) {
			llagenda.setVisibility(View.VISIBLE);
		} else {
			llagenda.setVisibility(View.GONE);
		}	
		
		FrameLayout llbuzon = (FrameLayout) findViewById(R.id.buzon);
		if (modulos.buzon.equals("si")) {
			llbuzon.setVisibility(View.VISIBLE);
		} else {
			llbuzon.setVisibility(View.GONE);
		}
		
		FrameLayout lldescubre = (FrameLayout) findViewById(R.id.descubre);
		if (modulos.descubre.equals("si")) {
			lldescubre.setVisibility(View.VISIBLE);
		} else {
			lldescubre.setVisibility(View.GONE);
		}
		
		FrameLayout llfarmacia = (FrameLayout) findViewById(R.id.farmacia);
		if (modulos.farmacia.equals("si")) {
			llfarmacia.setVisibility(View.VISIBLE);
		} else {
			llfarmacia.setVisibility(View.GONE);
		}
		
		FrameLayout llautobus = (FrameLayout) findViewById(R.id.transporte);
		if (modulos.autobuses.equals("si")) {
			llautobus.setVisibility(View.VISIBLE);
		} else {
			llautobus.setVisibility(View.GONE);
		}
		
		//CATEGORIAS COMERCIOS
		FrameLayout informacion_comercios = (FrameLayout) findViewById(R.id.informacion_comercios);
	    FrameLayout todos_comercios= (FrameLayout) findViewById(R.id.todos_comercios);
		FrameLayout comercios= (FrameLayout) findViewById(R.id.comercios);
	    
		if (modulos.comercios.equals("si")) {
			
			informacion_comercios.setVisibility(View.VISIBLE);
			todos_comercios.setVisibility(View.VISIBLE);
			comercios.setVisibility(View.VISIBLE);
						
		} else {
			informacion_comercios.setVisibility(View.GONE);
			todos_comercios.setVisibility(View.GONE);
			comercios.setVisibility(View.GONE);
		}

	}
    
    @Override
    protected void onResume() {
    	// Built from the cod_municipio resource before each fetch. Because the task starts on
    	// every resume, returning to this screen downloads the text again.
    	READ_COMMENTS_URL="http://www.avisos-municipales.example/webservice/informacion.php?municipio="+this.getString(R.string.cod_municipio);
        super.onResume(); 
		new LoadComments().execute();
        
    }
    
    //LLAMAR AL WEBSERVICE
	public class LoadComments extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
        	
            super.onPreExecute();
            pDialog = new ProgressDialog(informacion.this);
			pDialog.setMessage("Cargando Informaci\u00ef\u00bf\u00bdn");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
           
        }
        @Override
        protected Boolean doInBackground(Void... arg0) {
        	
            updateJSONdata(); 
            // The result is always null and onPostExecute never reads it; the outcome travels
            // through lainformacion instead.
            return null;
             
        }
         
        @Override
        protected void onPostExecute(Boolean result) {
        	
        	TextView url_garvodex = (TextView) findViewById(R.id.url_garvodex);
        	url_garvodex.setText("www.avisos-municipales.example/" + getText(R.string.cod_municipio).toString());
        	
            super.onPostExecute(result);
            pDialog.dismiss();
            info.setText(lainformacion);
        }
    }
	
	/**
	 * Fetches READ_COMMENTS_URL and expects an object with a "posts" array whose entries carry an
	 * "informacion" string. Any exception is caught and printed, leaving lainformacion unchanged.
	 * This includes a missing key, an empty array, or a null result from the parser.
	 */
	public void updateJSONdata() {
		mCommentList = new ArrayList<HashMap<String,String>>(); 
	 
		JSONObject json=new JSONParser().getJSONFromUrl(READ_COMMENTS_URL);
	 
		try {
		
			mComments = json.getJSONArray(TAG_POSTS);
			
			// Reads only index 0, so posts [{"informacion":"A"},{"informacion":"B"}] give the text
			// "A". That single entry is also kept in the freshly reset mCommentList.
			for (int i=0;i<1;i++) {
				
				JSONObject c=mComments.getJSONObject(i);
				String informacion=c.getString(TAG_INFORMACION);
	
				
				HashMap<String, String> map = new HashMap<String, String>();
				map.put(TAG_INFORMACION, informacion);

				lainformacion=informacion;
				
				mCommentList.add(map);
			}

		} catch (Exception e) {
			e.printStackTrace();
			
		}
	}
	
	/**
	 * Downloads and decodes an image from src. It returns null on any exception or when
	 * BitmapFactory cannot decode the stream. Because it opens a network connection, it must be
	 * called off the UI thread.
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

	public void categorias(View boton) {
		vibrar();
		Intent intent2 = new Intent(this, categorias.class);
		intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	 	startActivity(intent2);
	}
	
	/**
	 * Opens bandos at page 1 with the morcillo section and an empty search, then finishes this
	 * screen so it is not kept beneath the new one.
	 */
	public void todos(View boton) {
		vibrar();
		Intent intent3 = new Intent(this, bandos.class);
		intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent3.putExtra("pag",1);
		intent3.putExtra("seccion",getString(R.string.morcillo).toString()); 
		intent3.putExtra("busqueda", "");
	 	startActivity(intent3);
	    finish();
	}

	public void preferencias(View boton) {
		vibrar();
	 	Intent intent4 = new Intent(this, GarvodexPreferencesActivity.class);

	 	startActivity(intent4);
	}

	public void telefonos(View boton) {
		vibrar();
		Intent intent5 = new Intent(this, telefonos.class);

	 	startActivity(intent5);
	}

	public void informacion(View boton) {
		vibrar();
		Intent intent6 = new Intent(this, informacion.class);

	 	startActivity(intent6);
	}

	public void about(View boton) {
		vibrar();
		Intent intent7 = new Intent(this, about.class);

	 	startActivity(intent7);
	}

	public void nuevo_bando(View boton) {
		vibrar();
		Intent condiciones = new Intent(this, condiciones_servicio.class);
	 	startActivity(condiciones);
	}
	
	public void buzon(View boton) {
		vibrar();
		Intent buzon = new Intent(this, buzon_intro.class);
	 	startActivity(buzon);
	}
	
	public void agenda(View boton) {
		vibrar();
		Intent agenda = new Intent(this, eventos2.class);
	 	startActivity(agenda);
	}

	public void descubre(View boton) {

		vibrar();
		Intent descubre = new Intent(this, descubre.class);
	 	startActivity(descubre);
	}

	public void farmacia(View boton) {
		vibrar();
		Intent farmacia = new Intent(this, farmacia.class);
	 	startActivity(farmacia);
	}
	
	public void transporte(View boton) {
		vibrar();
		Intent autobuses = new Intent(this, transporte.class);
	 	startActivity(autobuses);
	}
	public void valorar(View boton) {
		vibrar();
		Intent valorar = new Intent(this, valorar.class);
	 	startActivity(valorar);
	}

	/**
	 * Builds the share text from the t128, morcillo and t129 strings plus the site address. The
	 * user then picks the receiving app through a chooser titled with t127 and morcillo.
	 */
	public void compartir(View boton) {
		vibrar();

		Intent compartir = new Intent(android.content.Intent.ACTION_SEND);
		compartir.setType("text/plain");
		String url = this.getString(R.string.t128) + " " + this.getString(R.string.morcillo) + this.getString(R.string.t129) + " www.avisos-municipales.example/" + this.getString(R.string.cod_municipio);
		
		compartir.putExtra(android.content.Intent.EXTRA_TEXT, url);
		startActivity(Intent.createChooser(compartir, getString(R.string.t127) + " " + this.getString(R.string.morcillo)));
		
		ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.t114));
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
			progressDialog.show();
			progressDialog.dismiss();
	 }

	public void idiomas(View boton) {
		vibrar();
		Intent idiomas = new Intent(this, idiomas.class);
	 	startActivity(idiomas);
	}

	
	public void todos_comercios(View boton) {
		vibrar();
		Intent comercios = new Intent(this, bandos_comercios.class);
		comercios.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		comercios.putExtra("pag",1);
		comercios.putExtra("seccion",getString(R.string.morcillo).toString()); 
		comercios.putExtra("busqueda", "");
		startActivity(comercios);
	    finish();
	}
	
	public void comercios(View boton) {
		vibrar();
		Intent comercios = new Intent(this, comercios.class);
		comercios.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	 	startActivity(comercios);
	}
	/**
	 * Closes this screen and returns to the activity below it in the task.
	 */
	public void atras(View boton) {
		finish();
	}
	
	/**
	 * Opens or closes the side menu set through setBehindContentView.
	 */
	public void sliding(View boton) {
		this.toggle();
	}
	
	/**
	 * Empty body, so the vibrar call at the start of each handler has no effect.
	 */
	public void vibrar() {
	}
}
