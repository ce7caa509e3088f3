/*
 * Shows the transport section: a WebView loads a remote page keyed by the municipality code and
 * the morcillo string, and flags read from modulos decide which sections the menu shows. onCreate
 * sets up the window, the sliding menu, the WebView and the section frames, then marks the
 * transport entry as the current one. The other public methods take a View, the signature used by
 * layout click handlers, and most of them start other activities. The Back key walks back through
 * the WebView history before it closes the screen.
 */
package es.garvodex.lemur.principal;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivity;

import es.garvodex.lemur.informa.R;
import es.garvodex.lemur.ui.settings.GarvodexPreferencesActivity;

public class transporte extends SlidingActivity {

	public SlidingMenu menu;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// Window features have to be requested before any content view is set, so this call comes
		// ahead of super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.transporte);

		// The layout set behind the content forms the side menu that sliding() opens and closes.
		setBehindContentView(R.layout.menu_lateral_principal);
		getSlidingMenu().setBehindOffset(100);
	    
		menu=new SlidingMenu(this);
		
		//----------------------------------------------
		//WEB
		myWebView = (WebView) findViewById(R.id.webView);
		// Declared final so that the anonymous WebViewClient further down can write the title into
		// it when a page finishes loading; activity is final for the same reason.
		final TextView mititulo = (TextView) findViewById(android.support.v4.R.id.title);
		
        final Activity activity = this;
		
		//----------------
		//Contenido Web
		//----------------
		
		WebSettings ws=myWebView.getSettings();
		// With caching turned off, each load fetches the page from the network instead of showing
		// a stored copy.
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		// The query carries the cod_municipio and morcillo string resources, so the page returned
		// depends on those two values.
		myWebView.loadUrl("http://www.municipal-app.example/web_app/transporte.php?cod_municipio="+getString(R.string.cod_municipio).toString()+"&nombre_app="+getString(R.string.morcillo).toString());
		myWebView.reload();
		
		myWebView.setWebViewClient(new WebViewClient() {
	          public boolean shouldOverrideUrlLoading(WebView view, String url) {
	           // Returning false lets the WebView load a clicked link itself instead of handing it
	           // to another app.
	           return false;
	         }
	 	});		
		
		//----------------------
		//Textos Secciones
		//----------------------
		
		TextView descubre_text=(TextView)findViewById(R.id.descubre_text);
		// The label joins the fixed word with the municipality name held in modulos.
		descubre_text.setText("Descubre "+modulos.municipio.toString());
		
		
		FrameLayout agenda=(FrameLayout)findViewById(R.id.agenda);
		
		
		
		
		TextView informacion_municipal_text=(TextView)findViewById(R.id.informacion_municipal_text);
		// If the first header from modulos is empty, the app's own launch intent is started with
		// CLEAR_TOP, which removes the activities above an existing launcher instance; onCreate
		// still carries on and fills in the texts below.
		if (modulos.menu_app_encabezado1.toString().isEmpty()){
			Intent intent4 = getBaseContext().getPackageManager()
					.getLaunchIntentForPackage( getBaseContext().getPackageName() );
			intent4.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent4);
			}
				
		informacion_municipal_text.setText(modulos.menu_app_encabezado1.toString());

		
		TextView mi_ayuntamiento_text=(TextView)findViewById(R.id.mi_ayuntamiento_text);
		mi_ayuntamiento_text.setText(modulos.menu_app_encabezado2.toString());

		TextView servicio_text=(TextView)findViewById(R.id.servicio_text);
		servicio_text.setText(modulos.menu_app_encabezado3.toString());
		
		// Each section frame is shown only when its modulos flag equals "si"; any other value sets
		// GONE, so the frame takes no space in the menu.
		if (modulos.eventos.equals("si")){ agenda.setVisibility(View.VISIBLE); }else {agenda.setVisibility(View.GONE);}
		
		FrameLayout buzon=(FrameLayout)findViewById(R.id.buzon);
		if (modulos.buzon.equals("si")){ buzon.setVisibility(View.VISIBLE); }else {buzon.setVisibility(View.GONE);}

		
		FrameLayout descubre=(FrameLayout)findViewById(R.id.descubre);
		if (modulos.descubre.equals("si")){ descubre.setVisibility(View.VISIBLE); }else {descubre.setVisibility(View.GONE);}

		FrameLayout farmacia=(FrameLayout)findViewById(R.id.farmacia);
		if (modulos.farmacia.equals("si")){ farmacia.setVisibility(View.VISIBLE); }else {farmacia.setVisibility(View.GONE);}

		FrameLayout autobuses=(FrameLayout)findViewById(R.id.transporte);
		if (modulos.autobuses.equals("si")){ autobuses.setVisibility(View.VISIBLE); }else {autobuses.setVisibility(View.GONE);}

		FrameLayout informacion_comercios=(FrameLayout)findViewById(R.id.informacion_comercios);
		FrameLayout todos_comercios=(FrameLayout)findViewById(R.id.todos_comercios);
		FrameLayout comercios=(FrameLayout)findViewById(R.id.comercios);
		
		
		// A single flag shows or hides all three shop frames together.
		if (modulos.comercios.equals("si")){ informacion_comercios.setVisibility(View.VISIBLE);todos_comercios.setVisibility(View.VISIBLE); comercios.setVisibility(View.VISIBLE); }else {informacion_comercios.setVisibility(View.GONE);todos_comercios.setVisibility(View.GONE);comercios.setVisibility(View.GONE);}

		//-------------------------------------------
		FrameLayout transporte=(FrameLayout)findViewById(R.id.transporte);
		transporte.setBackgroundColor(getResources().getColor(R.color.gris));
		
		TextView transporte_text=(TextView)findViewById(R.id.transporte_text);
		transporte_text.setTextColor(getResources().getColor(R.color.color_garvodex));
		
		ImageView transporte_img=(ImageView)findViewById(R.id.transporte_img);
		transporte_img.setImageResource(R.drawable.transporte_seleccionado);
		//-------------------------------------------
		
        
        
        
        
        myWebView.setWebViewClient(new WebViewClient() {
            // After each page finishes loading, the title view is set to string t8 instead of
            // taking a title from the page.
            public void onPageFinished(WebView view, String url) {
            	super.onPageFinished(view, url);
		        String title = activity.getString(R.string.t8);
		        mititulo.setText(title);
            }
        });     

	}
	
	
	//-------------
	//BOTONES
	//-------------

    public void categorias(View view) {
    	vibrar();
    	Intent intent2 = new Intent(this,categorias.class);
    	// CLEAR_TOP with SINGLE_TOP brings back an existing categorias instance in the task and
    	// drops the activities above it, instead of stacking a new one.
    	intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);
    	startActivity(intent2);
    }
    
    
    public void todos(View view) {
    	vibrar();
    	
    	Intent intent3 = new Intent(this,bandos.class);
    	intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);
    	 // bandos receives page 1, the morcillo string as the section and an empty search. This
    	 // screen then finishes, so Back from bandos does not return here.
    	 intent3.putExtra("pag", 1);
    	 intent3.putExtra("seccion", getString(R.string.morcillo).toString());
         intent3.putExtra("busqueda", "");
    	startActivity(intent3);
       	finish();
    }
    


    public void preferencias(View view) {
    	vibrar();
    	Intent intent5 = new Intent(this,GarvodexPreferencesActivity.class);
		startActivity(intent5);

    }
    
    
   public void telefonos(View view) {
    	vibrar();
    	Intent intent5 = new Intent(this,telefonos.class);
		startActivity(intent5);

    }
    
    public void informacion(View view) {
    	vibrar();
		Intent intent6 = new Intent(this,informacion.class);
		startActivity(intent6);

    }
    
    public void about(View view) {
    	vibrar();
		Intent intent6 = new Intent(this,about.class);
		startActivity(intent6);

    }
    
    
    public void nuevo_bando(View view) {
    	vibrar();
    	Intent intent7 = new Intent(this,condiciones_servicio.class);
		startActivity(intent7);

    }
    
    
    public void buzon(View view) {
    	vibrar();

    	Intent intent7 = new Intent(this,buzon_intro.class);
		startActivity(intent7);
				
    }
    
    public void agenda(View view) {
    	vibrar();

    	Intent intent7 = new Intent(this,eventos2.class);
		startActivity(intent7);
				
    }
    
    public void descubre(View view) {
    	vibrar();

    	Intent intent7 = new Intent(this,descubre.class);
		startActivity(intent7);
				
    }
    
public void farmacia(View view) {
    	vibrar();

    	Intent intent7 = new Intent(this,farmacia.class);
		startActivity(intent7);
				
    }
public void transporte(View view) {
	vibrar();

	// Starts another instance of this same activity, with no flags, on top of the current one.
	Intent intent7 = new Intent(this,transporte.class);
	startActivity(intent7);
			
}

    
    
    public void valorar(View view) {
    	vibrar();

    	Intent intent7 = new Intent(this,valorar.class);
		startActivity(intent7);
				
    }
    
    
public void compartir(View view) {
		
		
    	vibrar();
    	
    	Intent sharingIntent = new Intent(Intent.ACTION_SEND);
    	sharingIntent.setType("text/plain");
    	// The shared text joins strings t128, morcillo and t129 with the site address and the
    	// municipality code. The chooser title is t127 followed by morcillo.
    	String shareBody = getString(R.string.t128)+ " " +getString(R.string.morcillo)+getString(R.string.t129)+" www.municipal-app.example/"+getString(R.string.cod_municipio);
    	sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
    	startActivity(Intent.createChooser(sharingIntent, getString(R.string.t127)+ " " +getString(R.string.morcillo)));
    	
    	// The dialog is shown after the chooser has been launched; setCancelable(true) lets the
    	// user close it with Back.
    	final ProgressDialog mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage(getString(R.string.t114));
		mProgressDialog.setIndeterminate(false);

		mProgressDialog.setCancelable(true);
        mProgressDialog.show();
    }
    
    
public void idiomas(View view) {
    	vibrar();
    	
    	Intent intent5 = new Intent(this,idiomas.class);
		startActivity(intent5);

    }


    public void todos_comercios(View view) {
    	vibrar();
    	Intent intent3 = new Intent(this,bandos_comercios.class);
    	intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);
   	 intent3.putExtra("pag", 1);
   	 intent3.putExtra("seccion", getString(R.string.morcillo).toString());
        intent3.putExtra("busqueda", "");
   	startActivity(intent3);
      	finish();
    }
    
    public void comercios(View view) {
    	vibrar();
    	Intent intent2 = new Intent(this,comercios.class);
    	intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);
    	startActivity(intent2);
    }


    public void atras(View view) {
    	finish();
    }
	
	
    //----------------
    //WEBVIEW
	 //----------------
	 
	    protected WebView myWebView;

	    @Override
	    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
	        // Back first steps back through the WebView history and closes the screen only when
	        // there is no history left. Returning true consumes the event, so the default Back
	        // handling does not run as well.
	        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
	            if (myWebView.canGoBack()) {
	                myWebView.goBack();
	            } else {
	                finish();
	            }
	            return true;
	        }
	        return super.onKeyDown(keyCode, event);
	    }
	
	    //--------------------
	    //Menu lateral
	    //---------------------
	    
	    
	    public void sliding(View view)  {
	    	// Opens the side menu set in onCreate, or closes it if it is already open.
	    	toggle();
	    }
	    
	    public void vibrar(){
	    }
	    
	    

}
