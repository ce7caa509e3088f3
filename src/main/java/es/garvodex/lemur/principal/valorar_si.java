/*
 * Second step after a positive rating. si closes this screen and opens the app's store listing,
 * whose package id is built from cod_municipio; no and cerrar only close the screen.
 */
package es.garvodex.lemur.principal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import es.garvodex.lemur.informa.R;

public class valorar_si extends AppCompatActivity {
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.valorar_si);
		
		//---------------------
		//Funcionalidad
		//--------------------
		
		 findViewById(R.id.si).setOnClickListener(view -> si(view));
	      findViewById(R.id.no).setOnClickListener(view -> no(view));
		
	}
	
	
	//-------------------------
	
    public void cerrar(View view) {
    	vibrar();
		finish();
    }
    
    public void no(View view) {
    	vibrar();
		finish();

    }
    
    
    public void si(View view) {
    	 finish();
    	 vibrar();
    	
    	 // The package id places the cod_municipio string between a fixed prefix and suffix, so
    	 // the listing that opens depends on that string resource.
    	 String web="https://play.google.com/store/apps/details?id=es.garvodex."+getString(R.string.cod_municipio).toString()+".informa";
    	 
    	 
    	 // An ACTION_VIEW intent with this address lets the system choose which installed app
    	 // opens it.
    	 Intent i = new Intent(Intent.ACTION_VIEW);
	        i.setData(Uri.parse(web));
	        startActivity(i);
		
    }

  
    public void vibrar() {
	    }
}
