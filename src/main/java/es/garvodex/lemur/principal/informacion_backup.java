/*
 * Minimal variant of the information screen. It uses the same informacion layout without a title
 * bar, fills in only the site address with the municipality code, and closes when atras is called.
 */
package es.garvodex.lemur.principal;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import es.garvodex.lemur.informa.R;

public class informacion_backup extends Activity {

	public String titulo;
	public String fecha;
	public String seccion;
	public String bando;

	@Override 
	protected void onCreate(Bundle savedInstanceState) {

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.informacion);
		TextView url_garvodex = (TextView) findViewById(R.id.url_garvodex);
		url_garvodex.setText("www.avisos-municipales.example/" + getText(R.string.cod_municipio));
	}
	
	public void atras(View boton) {
		finish();
	}
}
