/*
 * Shows an about screen with the installed version name and an information text that ends with the
 * current year. The information text starts with one of two strings, chosen by
 * AppSettings.getAppType(). The public methods that take a View have the signature Android uses
 * for layout onClick handlers, and each one either closes the screen or opens a legal-text
 * activity.
 */
package es.garvodex.lemur.principal;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import es.garvodex.lemur.data.AppSettings;
import es.garvodex.lemur.informa.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

@SuppressLint({ "NewApi", "ResourceAsColor" })
public class about extends AppCompatActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// quitar titulo
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.about);
	   	
		// numero de version de la app
		String version_app 	= "";		

		// Coger la version de la app
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			// If the lookup fails, version_app stays empty, and the label shows only the prefix
			// and a trailing space.
			version_app 		= pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		// cargar version en el campo
		TextView txtView_version=(TextView) this.findViewById(R.id.version);
		txtView_version.setText( getString(R.string.t143) + " " + version_app );	
		
		// Fecha del sistema para año
		GregorianCalendar c = new GregorianCalendar();	
		// The year comes from the device clock when the screen is created and is not refreshed
		// while the screen stays open.
		int anio 			= c.get(Calendar.YEAR);

		// Texto informativo
		TextView informacion = (TextView) findViewById(R.id.informacion);

		if ( AppSettings.getAppType()== AppSettings.AppType.Garvodex )
			informacion.setText( getString(R.string.t140) + "\n\n " + getString(R.string.t142) + anio + " Pregonia. Todos los derechos reservados.\n\n www.pregonia.example\n" ); 
		else
			informacion.setText( getString(R.string.t141) + "\n\n " + getString(R.string.t142) + anio + " Pregonia. Todos los derechos reservados.\n\n www.pregonia.example\n" ); 

	}
	
	@Override
	protected void onResume() {
		super.onResume();		
	}
	
	// ------------------------------------------
	// Salir
	// -----------------------------------------

	public void atras (View V) {	
		finish();
	}
	
	public void go_avisolegal(View V){
		// Each new activity is started on top of this one, so Back from the legal page returns to
		// this screen.
		Intent i = new Intent(this, condiciones_servicio.class);
		startActivity(i);
	}
	
	public void go_politica(View V){
		Intent i = new Intent(this, politica_privacidad.class);
		startActivity(i);
	}
	
	public void go_condiciones(View V){
		Intent i = new Intent(this, condiciones_uso.class);
		startActivity(i);
	}
}
