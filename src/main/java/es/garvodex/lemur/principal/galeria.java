/*
 * Loads a fixed external image gallery page in a WebView when created. atras simply finishes the
 * activity, with no WebView history handling, unlike the pharmacy screen.
 */
package es.garvodex.lemur.principal;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import es.garvodex.lemur.informa.R;

public class galeria extends Activity { 		


	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState) ;
        setContentView(R.layout.galeria);
        
        WebView myWebView = (WebView) findViewById(R.id.webView);
         myWebView.loadUrl("http://galeria.consulta-vecinal.example/galeria_imagenes/index.html");
      
    }
	

	
	public void atras(View view)  {

		this.finish();
		
	}

}
