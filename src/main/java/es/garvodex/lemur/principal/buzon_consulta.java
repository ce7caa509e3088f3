/*
 * Collects the detail text of a query and sends it through BuzonRepo.insertarConsulta, together
 * with the name, surnames, email and phone that the previous screen passed as extras. The device's
 * Android ID and the town code from Injector go along with them. The request runs on an IO thread
 * and reports on the main thread. On success it returns to the home screen at its "bandos"
 * section. On failure it shows an error and leaves the form as it was. Pending requests are held
 * in subscriptions and cleared in onDestroy.
 */
package es.garvodex.lemur.principal;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import es.garvodex.lemur.data.BuzonRepo;
import es.garvodex.lemur.di.Injector;
import es.garvodex.lemur.informa.R;
import es.garvodex.lemur.ui.HomeActivityMoveContent;
import es.garvodex.lemur.ui.InnerAppCompatActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;

public class buzon_consulta extends InnerAppCompatActivity {

	public String nombre_pasado, apellidos_pasado, email_pasado, telefono_pasado;
	private TextView titulo1;
	private EditText detalle;
	public String detalle_text,aux_detalle;
	
	private ProgressBar progress;

	/**
	 * Holds each send started by insertar_consulta so that onDestroy can dispose of any still
	 * running.
	 */
	private CompositeDisposable subscriptions = new CompositeDisposable();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buzon_consulta);
		progress = (ProgressBar) findViewById(R.id.progress);
		initToolbar(getString(R.string.t71));

		//obtengo los datos desde bundle  // paso de parametros de una activity hacia otra
		//obtengo lo que me ha pasado...
		Intent intent = getIntent();
		// The launching screen must put extras on the intent, since getExtras returns null when
		// there are none. A missing key only leaves the matching field null.
		Bundle b = intent.getExtras();
		nombre_pasado=b.getString("parametro_nombre");
		apellidos_pasado=b.getString("parametro_apellidos");
		email_pasado=b.getString("parametro_email");
		telefono_pasado=b.getString("parametro_telefono");
		
		findViewById(R.id.siguiente).setOnClickListener((view) -> insertar_consulta(view));
	}
	
	//funcion para insertar la consulta en el webservice
	public void insertar_consulta(View V){
		vibrar();

		detalle = (EditText)findViewById(R.id.detalle);

		//solo se envía si el detalle tiene al menos 10 caracteres
		if(detalle.length()< 10 ){
			// The text is under 10 characters, so only a short notice is shown and nothing is
			// sent.
			Toast.makeText(getBaseContext(),
					getString(R.string.t57),
					Toast.LENGTH_SHORT).show();

		} else{
			String text = detalle.getText().toString();

			//los bytes UTF-8 del texto se reinterpretan como ISO-8859-1
			aux_detalle = null;
			try {
				// Every character outside ASCII grows into several characters, for example "é"
				// (UTF-8 bytes C3 A9) becomes "Ã©", while plain ASCII stays the same. Both
				// charsets exist on every Java platform, so the catch should not run; if it did,
				// aux_detalle would be sent as null.
				aux_detalle = new String(text.getBytes("UTF-8"),"ISO-8859-1");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		
		// The spinner is hidden again only on the error path, because success closes this screen.
		progress.setVisibility(View.VISIBLE);

        // A device-scoped identifier from secure settings, sent with the query as the sender's id.
        String android_id = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);        

		String codIneMunicipio = Injector.provideTownCode();
		
		// subscribeOn moves the network call off the UI thread, and observeOn brings both
		// callbacks back to it so they can show toasts and start activities.
		subscriptions.add(BuzonRepo.insertarConsulta(android_id,
				codIneMunicipio, nombre_pasado, apellidos_pasado,
				aux_detalle, email_pasado, telefono_pasado).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
	            .subscribe(_response -> {
		    			  Toast.makeText(buzon_consulta.this, R.string.t70, Toast.LENGTH_LONG).show();
			    			Intent appLinkIntent = new Intent( buzon_consulta.this, HomeActivityMoveContent.class);
			    			appLinkIntent.putExtra("initialSection", "bandos");
			    			// With CLEAR_TOP, an existing home instance in the task has the
			    			// screens above it removed. SINGLE_TOP then hands it this intent
			    			// instead of creating a new one.
			    			appLinkIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			    			appLinkIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    			startActivity(appLinkIntent);
							finish();
					    },
	    			  //acción a realizar en caso de error
					  throwable -> {
				        	// The typed text is kept, so the user can tap again to retry.
				        	Log.e("aca", "error", throwable);
				        	Toast.makeText(buzon_consulta.this, "Ha ocurrido un error", Toast.LENGTH_LONG).show();
				        	progress.setVisibility(View.GONE);
				    }
	            ));

		}
}
	
	/**
	 * Runs the same length check and re-encoding as insertar_consulta, but only shows the
	 * re-encoded text in a toast and sends nothing.
	 */
	public void go_paso_fin(View V){
			vibrar();
			
			detalle = (EditText)findViewById(R.id.detalle);

			if(detalle.length()< 10 ){
				Toast.makeText(getBaseContext(),
						getString(R.string.t57),
						Toast.LENGTH_SHORT).show();
				
			} else{
				String text = detalle.getText().toString();
				aux_detalle = null;
				
				try {
					aux_detalle = new String(text.getBytes("UTF-8"),"ISO-8859-1");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				
				Toast.makeText(this,
						aux_detalle,
						Toast.LENGTH_SHORT).show();
			}
		}
		
		
	public void atras(View V){
		
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// clear disposes any request still in flight, so its callbacks cannot open screens or
		// toasts for a finished activity.
		subscriptions.clear();
	}
	 
	 public void vibrar(){

	 }
	}
