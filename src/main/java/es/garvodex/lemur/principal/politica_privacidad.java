/*
 * Shows the privacy policy web page in a full-screen WebView; atras closes it.
 */
package es.garvodex.lemur.principal;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import es.garvodex.lemur.informa.R;

public class politica_privacidad extends Activity {

	public String usuario_blabum_pasado;
	public String idioma_activity;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which is why it still works after super.onCreate here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.politica_privacidad);

		WebView myWebView = (WebView) findViewById(R.id.webView);
		myWebView
				.loadUrl("http://www.municipal-notices.example/politica_privacidad.html");

	
	

	}

	public void atras(View view) {

		finish();

	}
}
