/*
 * Asks the user whether they like the app and sends them on according to the answer. The question
 * is built from strings t125, morcillo and t126. Answering si opens valorar_si and answering no
 * opens valorar_no, and either answer closes this screen.
 */
package es.garvodex.lemur.principal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import es.garvodex.lemur.informa.R;

public class valorar extends AppCompatActivity {
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.valorar);
		   	   
			TextView texto_pregunta=(TextView)findViewById(R.id.pregunta);
			texto_pregunta.setText(getString(R.string.t125)+" \" "+getString(R.string.morcillo)+"\" "+getString(R.string.t126));

		   //--------------
		   //Funciones
		   //--------------
			
			 findViewById(R.id.no).setOnClickListener(view -> no(view));
		      findViewById(R.id.si).setOnClickListener(view -> si(view));
		   
	}
	
	
	//-------------------------
	
    public void cerrar(View view) {
    	vibrar();
		finish();
    }
    
    public void si(View view) {
    	// finish() does not stop this method, so the next screen still starts; because this screen
    	// is finishing, Back from the next screen does not return to the question.
    	finish();
    	vibrar();
		Intent intent4 = new Intent(this,valorar_si.class);
		startActivity(intent4);

    }
    
    public void no(View view) {
    	finish();
    	vibrar();
		Intent intent4 = new Intent(this,valorar_no.class);
		startActivity(intent4);

    }
    

    public void vibrar() {
	    }

}
