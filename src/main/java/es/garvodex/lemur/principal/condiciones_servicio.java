package es.garvodex.lemur.principal;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import es.garvodex.lemur.informa.R;

public class condiciones_servicio extends Activity
{
	public String usuario_blabum_pasado, idioma_activity;
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // NO TITULO-----------------------------------------------------------------------------------------------
  		requestWindowFeature(Window.FEATURE_NO_TITLE);
  		//FIN NO TITULO ------------------------------------------------------------------------------------------------
        setContentView(R.layout.aviso_legal);
        
        WebView myWebView = (WebView) findViewById(R.id.webView);
        myWebView.loadUrl("https://www.avisos-app.example/condiciones_servicio_comunica.html");
    }

  	// Cierro la actividad y vuelvo a la anterior
  	@SuppressWarnings("unused")
	public void atras(View view)
  	{
	    // cierro activity
  		finish();
  		
    }
}
