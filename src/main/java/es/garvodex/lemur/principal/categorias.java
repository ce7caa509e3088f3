/*
 * Shows the categories for the municipality set in the cod_municipio resource, fetched as JSON, in
 * a list screen with a sliding side menu. onCreate builds the request URL and shows or hides menu
 * entries from the flags held in modulos. Each onResume starts a LoadComments task. Its
 * doInBackground calls updateJSONdata off the UI thread, and its onPostExecute stores the result
 * in mCommentList and binds it through updateList. Tapping a row opens bandos filtered by that
 * category, and the other public methods taking a View are click handlers that open further
 * screens.
 */
package es.garvodex.lemur.principal;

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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

public class categorias extends SlidingListActivity {

	// Commentes JSON Node names
	private static final String imageUrl = "http://www.media-archive.example/images/entrevistados/";
	private static final String TAG_SUCCESS = "success";
	private static final String TAG_POSTS = "posts";
	/**
	 * Used both to read each JSON entry and as the only map key the adapter shows, so the JSON
	 * field name and the SimpleAdapter mapping must stay in step.
	 */
	private static final String TAG_CATEGORIA = "categoria";
	private static final String TAG_CONTADOR = "contador";

	// An array of Comentes
	private JSONArray mComments = null;
	// manages all of our comments in a list.
	private ArrayList<HashMap<String, String>> mCommentList;

	private Context context;
	public SlidingMenu menu;
	public Bitmap bitmap;
	public String idioma_activity;
	public String usuario_pasado;
	public int pagina;
	public String pagina_actual;
	public String leidos;

	protected TextView relato;

	// From graphic User Interface
	protected ImageView miimagen;
	protected TextView titulo;
	protected TextView cate;
	protected TextView cont;

	private ArrayList datos;

	// ProgressDialog
	private ProgressDialog pDialog;

	/**
	 * Static and written in onCreate, so it already holds the municipality code by the time any
	 * LoadComments task reads it.
	 */
	private static String READ_COMMENTS_URL = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.categorias);

		// The side menu layout sits behind the main content, and the offset of 100 leaves that
		// many pixels of the front view showing when the menu is open.
		setBehindContentView(R.layout.menu_lateral_principal);
		getSlidingMenu().setBehindOffset(100);

		menu = new SlidingMenu(this);

		// The municipality code from resources is appended as the query value. For example, a code
		// of 123 gives ...categorias.php?cod_municipio=123.
		READ_COMMENTS_URL = "http://www.town-board.example/webservice/categorias.php?cod_municipio="
				+ getString(R.string.cod_municipio).toString();

		TextView descubre_text = (TextView) findViewById(R.id.descubre_text);
		descubre_text.setText("Descubre " + modulos.municipio.toString());

		FrameLayout agenda = (FrameLayout) findViewById(R.id.agenda);
		TextView informacion_municipal_text = (TextView) findViewById(R.id.informacion_municipal_text);

		// When the first header text is empty, the package's launch intent is started with
		// CLEAR_TOP. onCreate does not return here, so the lines below still run and set the
		// texts.
		if (modulos.menu_app_encabezado1.toString().isEmpty()) {
			Context context = this.getBaseContext();
			Intent i = context.getPackageManager()
					.getLaunchIntentForPackage(context.getPackageName());
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}

		informacion_municipal_text
				.setText(modulos.menu_app_encabezado1.toString());

		TextView mi_ayuntamiento_text = (TextView) findViewById(R.id.mi_ayuntamiento_text);
		mi_ayuntamiento_text
				.setText(modulos.menu_app_encabezado2.toString());

		TextView servicio_text = (TextView) findViewById(R.id.servicio_text);
		servicio_text.setText(modulos.menu_app_encabezado3.toString());

		// Each module flag is compared with the literal "si". Any other value, including a
		// different case, hides the entry with GONE so it takes no space in the layout.
		if (modulos.eventos.equals("si"))
			agenda.setVisibility(View.VISIBLE);
		else
			agenda.setVisibility(View.GONE);

		FrameLayout buzon = (FrameLayout) findViewById(R.id.buzon);
		if (modulos.buzon.equals("si"))
			buzon.setVisibility(View.VISIBLE);
		else
			buzon.setVisibility(View.GONE);

		FrameLayout descubre = (FrameLayout) findViewById(R.id.descubre);
		if (modulos.descubre.equals("si"))
			descubre.setVisibility(View.VISIBLE);
		else
			descubre.setVisibility(View.GONE);

		FrameLayout farmacia = (FrameLayout) findViewById(R.id.farmacia);
		if (modulos.farmacia.equals("si"))
			farmacia.setVisibility(View.VISIBLE);
		else
			farmacia.setVisibility(View.GONE);

		FrameLayout transporte = (FrameLayout) findViewById(R.id.transporte);
		if (modulos.autobuses.equals("si"))
			transporte.setVisibility(View.VISIBLE);
		else
			transporte.setVisibility(View.GONE);

		FrameLayout informacion_comercios = (FrameLayout) findViewById(R.id.informacion_comercios);
		FrameLayout todos_comercios = (FrameLayout) findViewById(R.id.todos_comercios);
		FrameLayout comercios = (FrameLayout) findViewById(R.id.comercios);
		// One flag drives all three shop-related entries together.
		if (modulos.comercios.equals("si")) {
			informacion_comercios.setVisibility(View.VISIBLE);
			todos_comercios.setVisibility(View.VISIBLE);
			comercios.setVisibility(View.VISIBLE);
		} else {
			informacion_comercios.setVisibility(View.GONE);
			todos_comercios.setVisibility(View.GONE);
			comercios.setVisibility(View.GONE);
		}

		// Marks the sections entry of the menu as the current screen with the highlight color and
		// the selected icon.
		TextView secciones_text = (TextView) findViewById(R.id.secciones_text);
		secciones_text.setTextColor(getResources().getColor(
				R.color.color_garvodex));
		ImageView secciones_img = (ImageView) findViewById(R.id.secciones_img);
		secciones_img.setImageResource(R.drawable.secciones_seleccionado);

		EditText search = (EditText) findViewById(R.id.search);
		// Tapping the search field only shows a hint toast pointing the user to the Comunicados
		// screen; no search runs from here.
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast mitoast = Toast
						.makeText(
								getBaseContext(),
								"Para realizar una b\u00fasqueda posici\u00f3nese en Comunicados.",
								100000000);
				mitoast.show();

			}

		});

	}

	/**
	 * Runs on every resume, including the first one after onCreate, so the categories are
	 * downloaded again each time the screen comes back to the foreground.
	 */
	protected void onResume() {
		super.onResume();

		// Cargamos los comentarios.
		new LoadComments().execute();

	}

	public void onRestart() {
		super.onRestart();
		onStart();
	}

	// ---------------------------------------------- Clase LoadComments
	// Esta clase carga las categorías en la lista

	public class LoadComments extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {

		/**
		 * Runs on the UI thread before the download. The dialog goes into the pDialog field so
		 * that onPostExecute can dismiss it.
		 */
		@Override
		protected void onPreExecute() {
			// we'll first put up a progress screen
			super.onPreExecute();
			pDialog = new ProgressDialog(categorias.this);
			pDialog.setMessage(getString(R.string.t20));
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();

		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
			// download the categories off the UI thread
			return updateJSONdata();
		}

		/**
		 * Runs on the UI thread with the list built in doInBackground. mCommentList is replaced
		 * here rather than in the background, so the adapter and the click listener read the same
		 * list.
		 */
		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> lista) {
			super.onPostExecute(lista);

			mCommentList = lista;
			pDialog.dismiss();
			updateList();
		}
	}

	// ---------------------------------------------- updateJSONdata
	/**
	 * Descarga las categorías en una lista nueva, que onPostExecute pone en mCommentList
	 */
	public ArrayList<HashMap<String, String>> updateJSONdata() {

		// se instancia el objeto de comentarios


		ArrayList<HashMap<String, String>> lista = new ArrayList<HashMap<String, String>>();

		JSONParser jParser = new JSONParser();
		JSONObject json = jParser.getJSONFromUrl(READ_COMMENTS_URL);

		// Any failure while reading the array or an entry is caught, and the entries parsed so far
		// are still returned. For example, if entry 3 lacks categoria, the list holds entries 0 to
		// 2 only.
		try {

			// get an array of comentes
			mComments = json.getJSONArray(TAG_POSTS);

			// loop through all comentes
			for (int i = 0; i < mComments.length(); i++) {
				// Each entry becomes a one-key map under categoria, the shape SimpleAdapter needs
				// for its single bound field.
				JSONObject c = mComments.getJSONObject(i);

				// get the content of each comment
				String categoria = c.getString(TAG_CATEGORIA);

				// create a new HashMap
				HashMap<String, String> map = new HashMap<String, String>();

				// add each token to the HashMap as key => value

				map.put(TAG_CATEGORIA, categoria);

				// add the category to the list

				lista.add(map);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return lista;
	}

	// ----------------------------------------------- updateList
	/**
	 * Inserta los comentarios en la ListActivity
	 */
	private void updateList() {
		// specify the list adaptor

		// we use a SimpleAdapter because we're just mapping XML elements

		SimpleAdapter adapter = new SimpleAdapter(this, mCommentList,
				R.layout.single_post_categoria, new String[] {
						TAG_CATEGORIA }, new int[] {
						R.id.titulo_categoria,  });

		// The adapter binds each map's categoria value to titulo_categoria in a
		// single_post_categoria row. Setting it replaces the previous adapter, so each resume
		// rebuilds the list.
		setListAdapter(adapter);

		// The row position indexes straight into mCommentList, which matches because the adapter
		// was built on that same list.
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				titulo = (TextView) findViewById(android.support.v4.R.id.title);

				// Category entry of the tapped row
				HashMap<String, String> comment = mCommentList.get(position);

				Intent in = new Intent(getApplicationContext(),
						bandos.class);
				// With CLEAR_TOP, any activities above an existing bandos in the task are closed.
				in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				in.putExtra("pag", 1);
				// Spaces become underscores, so "Medio ambiente" is sent as "Medio_ambiente". pag
				// 1 and an empty busqueda start bandos on its first page with no search.
				in.putExtra("seccion", comment.get("categoria").replace(' ', '_'));
				in.putExtra("busqueda", "");

				// Starting new intent
				startActivity(in);

			}
		});
	}

	// ---------------------------------------------- GetBitmapFromURL
	public Bitmap getBitmapFromURL(String src) {
		// Blocking network read, so it has to run off the UI thread. It returns null when the URL
		// or connection fails, and also when BitmapFactory cannot decode the stream.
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

	/**
	 * Opens this same screen again with CLEAR_TOP and NEW_TASK.
	 */
	public void categorias(View v) {
		vibrar();
		Intent i = new Intent(this, categorias.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
	}
	
	/**
	 * Opens bandos on page 1 with the morcillo string as seccion, then finishes this screen so
	 * that Back does not return here.
	 */
	public void todos(View v) {
		vibrar();
		Intent i = new Intent(this, bandos.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("pag", 1);
		i.putExtra("seccion", getString(R.string.morcillo).toString());
		i.putExtra("busqueda", "");
		startActivity(i);
		finish();
	}

	public void preferencias(View v) {
		vibrar();
		Intent i = new Intent(this, GarvodexPreferencesActivity.class);
		startActivity(i);
	}

	public void telefonos(View v) {
		vibrar();
		Intent i = new Intent(this, telefonos.class);
		startActivity(i);
	}

	public void informacion(View v) {
		vibrar();
		Intent i = new Intent(this, informacion.class);
		startActivity(i);
	}

	public void about(View v) {
		vibrar();
		Intent i = new Intent(this, about.class);
		startActivity(i);
	}

	public void nuevo_bando(View v) {
		vibrar();
		Intent i = new Intent(this, condiciones_servicio.class);
		startActivity(i);
	}

	public void buzon(View v) {
		vibrar();
		Intent i = new Intent(this, buzon_intro.class);
		startActivity(i);
	}
	
	public void agenda(View v) {
		vibrar();
		Intent i = new Intent(this, eventos2.class);
		startActivity(i);
	}

	public void descubre(View v) {
		vibrar();
		Intent i = new Intent(this, descubre.class);
		startActivity(i);
	}

	public void farmacia(View v) {
		vibrar();
		Intent i = new Intent(this, farmacia.class);
		startActivity(i);
	}

	public void transporte(View v) {
		vibrar();
		Intent i = new Intent(this, transporte.class);
		startActivity(i);
	}

	public void valorar(View v) {
		vibrar();
		Intent i = new Intent(this, valorar.class);
		startActivity(i);
	}

	/**
	 * Builds the share text from string resources plus the municipality web address ending in
	 * cod_municipio, and lets the user pick the target app through a chooser.
	 */
	public void compartir(View v) {
		vibrar();
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		String shareBody = getString(R.string.t128) + " "
				+ getString(R.string.morcillo) + getString(R.string.t129)
				+ " www.town-board.example/"
				+ getString(R.string.cod_municipio);
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
		startActivity(Intent.createChooser(sharingIntent,
				getString(R.string.t127) + " "
						+ getString(R.string.morcillo)));
		// ******************************************** Dialogo compartir
		ProgressDialog pDialog;
		pDialog = new ProgressDialog(this);
		pDialog.setMessage(getString(R.string.t114));
		pDialog.setIndeterminate(false);
		pDialog.setCancelable(true);
		pDialog.show();
	}

	public void idiomas(View v) {
		vibrar();
		Intent i = new Intent(this, idiomas.class);
		startActivity(i);
	}

	public void todos_comercios(View v) {
		vibrar();
		Intent i = new Intent(this, bandos_comercios.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("pag", 1);
		i.putExtra("seccion", getString(R.string.morcillo).toString());
		i.putExtra("busqueda", "");
		startActivity(i);
		finish();
	}

	public void comercios(View v) {
		vibrar();
		Intent i = new Intent(this, comercios.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
	}
	
	public void atras(View v) {
		finish();
	}
	
	/**
	 * Opens or closes the side menu set up with setBehindContentView.
	 */
	public void sliding(View v) {
		toggle();
	}
	
	public void vibrar() {
	}

}
