/*
 * Shows a notice built from the "falta" and "evento" intent extras. The "falta" text is rewritten
 * before it is displayed, and cerrar closes the screen.
 */
package es.garvodex.lemur.principal;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import es.garvodex.lemur.informa.R;

public class aviso_evento extends Activity {
	
	public String falta, evento;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// quitar la barra superior
		requestWindowFeature(Window.FEATURE_NO_TITLE);			
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.aviso_evento);

		// Recuperar datos del Intent
		Bundle params 				= getIntent().getExtras();		

		// recoger valores		
		getIntent().getExtras();
		// The extras bundle and the "falta" key must be present, because the replace calls below
		// dereference falta.
		falta    = params.getString("falta");
		evento   = params.getString("evento");
		
		// limpiar texto
		falta 	= falta.replace("FALTAN", "EN");
		// Every occurrence is replaced. For example, "FALTAN 2 DIAS PARA: X" becomes "EN 2 DIAS
		// PARA: X" and then "EN 2 DIAS  X", with two spaces left where "PARA:" was.
		falta 	= falta.replace("PARA:", "");
		
		// cargar textos
		TextView cate_text = (TextView) this.findViewById(R.id.cate);
		cate_text.setText( falta );
		
		TextView text_text = (TextView) this.findViewById(R.id.pregunta);
		text_text.setText( evento );
			
	}
	
	public void vibrar(){		
	}
	
	// ------------------------------------------
	// Salir
	// -----------------------------------------

	public void cerrar (View V) {	
		vibrar(); 
		finish();
	}
}
