/*
 * Shows the municipal pharmacy page in a WebView on a screen with a sliding side menu. onCreate
 * loads the page for this build's municipality and app name, then sets up the menu from the static
 * switches in modulos. Each tile is shown only when its flag equals "si", and the pharmacy tile is
 * drawn as selected. Back navigation, from the atras button or the hardware back key, walks the
 * WebView history first and closes the screen only when there is none left. The other View-taking
 * methods open the app's other sections.
 */
package es.garvodex.lemur.principal;

import android.annotation.SuppressLint;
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

public class farmacia extends SlidingActivity {

	protected WebView myWebView;
    public SlidingMenu menu;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
				
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.farmacia);	
		
    	// The side menu layout sits behind the content; with a behind offset of 100, part of the
    	// content stays visible while the menu is open.
    	setBehindContentView(R.layout.menu_lateral_principal);
    	getSlidingMenu().setBehindOffset(100);
    	menu = new SlidingMenu(this);
    	
    	myWebView = (WebView) findViewById(R.id.webView);
    	// Header title view, filled in by the page-finished callback at the end of onCreate.
    	final TextView mititulo = (TextView) findViewById(android.support.v4.R.id.title);
        
        // LOAD_NO_CACHE sends each load to the network instead of serving it from the WebView
        // cache.
        myWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); 
        // The query parameters come from the cod_municipio and morcillo string resources.
        myWebView.loadUrl("https://www.portal-municipal.example/web_app/farmacia.php?cod_municipio="+getString(R.string.cod_municipio).toString()+
				"&nombre_app="+getString(R.string.morcillo).toString());

        WebSettings settings = myWebView.getSettings();
        // JavaScript and DOM storage are turned on for the page. Wide viewport with overview mode
        // fits the page to the screen width, and pinch zoom stays available while the on-screen
        // zoom buttons are hidden.
        settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(true); // allow pinch to zooom 
        settings.setDefaultTextEncodingName("utf-8");                
        
        // Returning false lets the WebView load followed links itself instead of handing them to
        // another app.
        myWebView.setWebViewClient(new WebViewClient() {                
            public boolean shouldOverrideUrlLoading(WebView view,String urlNewString) {
                
            	return false;            
                }
        });
            
        
		final TextView descubre_text = (TextView) findViewById (R.id.descubre_text);
		// The Descubre label is built from modulos.municipio.
		descubre_text.setText("Descubre "+modulos.municipio.toString());

		FrameLayout agenda   =    (FrameLayout) findViewById(R.id.agenda);
		
	 // If the first menu header text is empty, the app's own launch activity is started with
	 // CLEAR_TOP. startActivity does not end onCreate, so the remaining setup still runs with that
	 // empty text.
	 if (modulos.menu_app_encabezado1.toString().isEmpty())
	 {
		  Intent i = getBaseContext().getPackageManager()
				     .getLaunchIntentForPackage(getBaseContext().getPackageName());
		  i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				   startActivity(i);
	 }
		final TextView informacion_municipal_text = (TextView) findViewById (R.id.informacion_municipal_text);
		informacion_municipal_text.setText(modulos.menu_app_encabezado1.toString());
		
		final TextView mi_ayuntamiento_text = (TextView) findViewById (R.id.mi_ayuntamiento_text);
		mi_ayuntamiento_text.setText(modulos.menu_app_encabezado2.toString());

	    final TextView servicio_text = (TextView) findViewById (R.id.servicio_text);
		servicio_text.setText(modulos.menu_app_encabezado3.toString());

      	
       	// A tile is VISIBLE only when its modulos flag is exactly "si", compared case-sensitively.
       	// Any other value hides it with GONE, which also frees its space in the menu.
       	if(modulos.eventos.equals("si")){
       		agenda.setVisibility(View.VISIBLE);
       	}else{
       		agenda.setVisibility(View.GONE);
       	}
       	FrameLayout buzon   =    (FrameLayout) findViewById(R.id.buzon);
       	if(modulos.buzon.equals("si")){
       		buzon.setVisibility(View.VISIBLE);
       	}else{
       		buzon.setVisibility(View.GONE);
       	}
       	FrameLayout descubre   =    (FrameLayout) findViewById(R.id.descubre);
       	if(modulos.descubre.equals("si")){
       		descubre.setVisibility(View.VISIBLE);
       	}else{
       		descubre.setVisibility(View.GONE);
       	}
       	
       	FrameLayout farmacia   =    (FrameLayout) findViewById(R.id.farmacia);
       	
       	if(modulos.farmacia.equals("si")){
       		farmacia.setVisibility(View.VISIBLE);
       	}else{
       		farmacia.setVisibility(View.GONE);
       	}
       	FrameLayout transporte   =    (FrameLayout) findViewById(R.id.transporte);
       	if(modulos.autobuses.equals("si")){
       		transporte.setVisibility(View.VISIBLE);
       	}else{
       		transporte.setVisibility(View.GONE);
       	}
       	
       	FrameLayout informacion_comercios   =    (FrameLayout) findViewById(R.id.informacion_comercios);
       	FrameLayout todos_comercios   =    (FrameLayout) findViewById(R.id.todos_comercios);
       	FrameLayout comercios   =    (FrameLayout) findViewById(R.id.comercios);
       	
       	// A single comercios flag shows or hides all three shop-related tiles together.
       	if(modulos.comercios.equals("si")){
       		informacion_comercios.setVisibility(View.VISIBLE);
       		todos_comercios.setVisibility(View.VISIBLE);
           	comercios.setVisibility(View.VISIBLE);
       
       		
       	}else{
       		informacion_comercios.setVisibility(View.GONE);
       		todos_comercios.setVisibility(View.GONE);
           	comercios.setVisibility(View.GONE);

       	}
       	
        // Marks the pharmacy tile as the current section with a gray background, the brand text
        // colour and the selected icon.
        farmacia.setBackgroundColor(getResources().getColor(R.color.gris));
        final TextView farmacia_text = (TextView) findViewById (R.id.farmacia_text);
        farmacia_text.setTextColor(getResources().getColor(R.color.color_garvodex));
        final ImageView farmacia_img = (ImageView) findViewById (R.id.farmacia_img);
        farmacia_img.setImageResource(R.drawable.farmacia_seleccionado);
        
        
        // This client replaces the one set above and stays in use from here on. After each page
        // finishes loading, it sets the header title to string t7.
        myWebView.setWebViewClient(new WebViewClient() {

            public void onPageFinished(WebView view, String url) {
               
                super.onPageFinished(view, url);

          String title = getString(R.string.t7);
      	    mititulo.setText(title);
                } });
}
	public void categorias(View view)  {
		
		vibrar();
		Intent intent = new Intent(this, categorias.class); 
    	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
    	startActivity(intent); 		

	}
	
	/**
	 * Opens bandos at page 1 for the app name section with an empty search, then finishes this
	 * screen so that back does not return here.
	 */
	public void todos(View view)  {
	
		vibrar();
		Intent intent = new Intent(this, bandos.class);
		
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
	 	intent.putExtra("pag",1);
	 	String nombre_app=getString(R.string.morcillo).toString(); intent.putExtra("seccion", nombre_app);
	 	intent.putExtra("busqueda","");	
		
		startActivity(intent);
	    finish();
		 
	}
	
	public void preferencias(View view)  {
	
		vibrar();
		Intent intent = new Intent(this, GarvodexPreferencesActivity.class); 
		startActivity(intent); 	
	}
	
	
	public void telefonos(View view)  {
	
		vibrar();
		Intent intent = new Intent(this, telefonos.class);
		startActivity(intent); 
	}	
	
	public void informacion(View view)  {
		vibrar();
		Intent intent = new Intent(this, informacion.class); startActivity(intent); 
	
	}
	public void about(View view)  {
		vibrar();
		Intent intent = new Intent(this, about.class); startActivity(intent); 	
	}
	
	public void nuevo_bando(View view)  {
		vibrar();
		Intent intent = new Intent(this, condiciones_servicio.class); startActivity(intent); 	
	}
	
public void buzon(View view)  {
		vibrar();
		Intent intent = new Intent(this, buzon_intro.class); startActivity(intent); 	
	}
	
	/**
	 * Opens eventos2.
	 */
	public void agenda(View view)  {
		vibrar();
		Intent intent = new Intent(this, eventos2.class); startActivity(intent); 
	
	}
	
	public void descubre(View view)  {
		vibrar();
		Intent intent = new Intent(this, descubre.class); startActivity(intent); 
	
	}
	/**
	 * Starts another instance of this same screen, which loads the pharmacy page again.
	 */
	public void farmacia(View view)  {
		vibrar();
		Intent intent = new Intent(this, farmacia.class); startActivity(intent); 
	
	}
	
	public void transporte(View view)  {
		vibrar();
		Intent intent = new Intent(this, transporte.class); startActivity(intent); 
	
	}
	
	public void valorar(View view)  {
		vibrar();
		Intent intent = new Intent(this, valorar.class); startActivity(intent); 	
	}
	
	@SuppressWarnings("deprecation")
	public void compartir(View view)  {
		vibrar();
	   
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		// The share text is built from the localized strings t128, t129 and t127 around the app
		// name and municipality code; the dialog after it is shown and dismissed at once.
		sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.t128)+" "+getString(R.string.morcillo)
			    +getString(R.string.t129)+" www.portal-municipal.example/"+getString(R.string.cod_municipio));
			    startActivity(Intent.createChooser(sendIntent, getString(R.string.t127)+" "+getString(R.string.morcillo)));
	    
		ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.t114));
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
			progressDialog.show();
			progressDialog.dismiss();
		
	}
	public void idiomas(View view)  {
		vibrar();
		Intent intent = new Intent(this, idiomas.class); startActivity(intent); 	
	}
	public void todos_comercios(View view)  {
		
		 vibrar();
		 Intent intent = new Intent(this, bandos_comercios.class);
		 intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		 intent.putExtra("pag",1);
		 String nombre_app=getString(R.string.morcillo).toString(); intent.putExtra("seccion", nombre_app);
		 intent.putExtra("busqueda","");
		 startActivity(intent); 
		 finish();		 		 
	}
	
	public void comercios(View view)  {
		
		 vibrar();
		 Intent intent = new Intent(this, comercios.class); 
	     intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
	     startActivity(intent);     
		 
	}
	
	/**
	 * Steps back through the page history first; the screen closes only when the WebView cannot go
	 * back.
	 */
	public void atras(View view)  {
	    
		if(myWebView.canGoBack()) { myWebView.goBack(); } else { finish(); }
		 
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	// Returning true consumes the back key-down, so the default back handling does not also close
	// the screen; every other key goes to the superclass.
	if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK))
	{
	   if (myWebView.canGoBack())
	    {
	        myWebView.goBack();
	    } else {
	        finish();
	    }
	    return true;
	}
	return super.onKeyDown(keyCode, event);
	}
	
  public void sliding(View view)  {
		
	    // toggle() opens the side menu when it is closed and closes it when it is open.
	    toggle();
	
	}
  
  /**
   * Called first by every navigation handler except atras and sliding; its body is empty.
   */
  public void vibrar(){ 
	}
}
