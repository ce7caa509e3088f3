/*
 * Shows a remote discover page in a WebView inside the same sliding-menu screen the other sections
 * use. onCreate fills the menu headings, hides menu sections whose flag in modulos is not "si",
 * and marks this section as selected. It then loads a page built from the municipality code, app
 * name and municipality. The WebViewClient sends tel: links to the dialer and, after each page,
 * sets menu_monumento from the page title and changes the top-left image. sliding, atras and the
 * back key read that state and the WebView history to choose between the side menu, the previous
 * page and closing.
 */
package es.garvodex.lemur.principal;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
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

public class descubre extends SlidingActivity {


    public SlidingMenu menu;

    protected ImageView miimagen;


    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // NO TITULO-----------------------------------------------------------------------------------------------
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //FIN NO TITULO ------------------------------------------------------------------------------------------------


        super.onCreate(savedInstanceState);

        //------------------------------------------------------------------------------------------------

        setContentView(R.layout.descubre);

        //------------------------------------------------------------------------------------------------

        // menu desplegable -----------------------------------------------------------------------------------------------
        setBehindContentView(R.layout.menu_lateral_principal);

        SlidingMenu menu1 = getSlidingMenu();
        menu1.setBehindOffset(100); // ancho del menu

        menu = new SlidingMenu(this);


        // Top-left image, switched between the back arrow on detail pages and the menu icon by
        // onPageFinished and sliding.
        miimagen = (ImageView) findViewById(R.id.atras);

        // muestra mas gris la opcion seleccionada --------------------------------------------------------

        FrameLayout layout = (FrameLayout) findViewById(R.id.descubre);
        // A gray background, coloured text and a different image mark this entry as the current
        // section in the menu.
        layout.setBackgroundColor(getResources().getColor(R.color.gris));

        //cambio color a texto1 del layout descubre
        TextView descubre_text = (TextView) findViewById(R.id.descubre_text);
        descubre_text.setTextColor(getResources().getColor(R.color.color_garvodex));

        // imagen
        ImageView descubre_img = (ImageView) findViewById(R.id.descubre_img);
        descubre_img.setImageResource(R.drawable.informacion);

        // ------------------------------------------------------------------------------------------------

        // parametros en el texto
        descubre_text.setText(getString(R.string.t6) + " " + modulos.municipio.toString());

        FrameLayout agenda = (FrameLayout) findViewById(R.id.agenda);
        TextView info = (TextView) findViewById(R.id.informacion_municipal_text);

        // sin datos de menú cargados, se relanza la aplicación
        if(modulos.menu_app_encabezado1.toString().isEmpty()) {
            // An empty first heading means the menu data is not loaded, so the app's launch
            // activity is started with CLEAR_TOP; the rest of onCreate still runs in this
            // instance.
            Intent i = getBaseContext().getPackageManager()
                    .getLaunchIntentForPackage( getBaseContext().getPackageName() );
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }

        info.setText(modulos.menu_app_encabezado1.toString());

        TextView mi_ayuntamiento_text = (TextView) findViewById(R.id.mi_ayuntamiento_text);
        mi_ayuntamiento_text.setText(modulos.menu_app_encabezado2.toString());

        TextView servicios = (TextView) findViewById(R.id.servicio_text);
        servicios.setText(modulos.menu_app_encabezado3.toString());


        // Each section is shown only when its flag in modulos equals "si" exactly; any other value
        // hides it with GONE.
        if(modulos.eventos.equals("si")) {
            agenda.setVisibility(View.VISIBLE);
        } else {
            agenda.setVisibility(View.GONE);
        }

        FrameLayout buzon = (FrameLayout) findViewById(R.id.buzon);
        if(modulos.buzon.equals("si")) {
            buzon.setVisibility(View.VISIBLE);
        } else {
            buzon.setVisibility(View.GONE);
        }

        // Hidden like the others when its flag is not "si", even on this section's own screen.
        FrameLayout descubre1 = (FrameLayout) findViewById(R.id.descubre);
        if(modulos.descubre.equals("si")) {
            descubre1.setVisibility(View.VISIBLE);
        } else {
            descubre1.setVisibility(View.GONE);
        }

        FrameLayout farmacia = (FrameLayout) findViewById(R.id.farmacia);
        if(modulos.farmacia.equals("si")) {
            farmacia.setVisibility(View.VISIBLE);
        } else {
            farmacia.setVisibility(View.GONE);
        }


        FrameLayout transporte = (FrameLayout) findViewById(R.id.transporte);
        if(modulos.autobuses.equals("si")) {
            transporte.setVisibility(View.VISIBLE);
        } else {
            transporte.setVisibility(View.GONE);
        }


        FrameLayout info_comercios = (FrameLayout) findViewById(R.id.informacion_comercios);
        FrameLayout todos_comercios = (FrameLayout) findViewById(R.id.todos_comercios);
        FrameLayout comercios = (FrameLayout) findViewById(R.id.comercios);
        if(modulos.comercios.equals("si")) {
            info_comercios.setVisibility(View.VISIBLE);
            todos_comercios.setVisibility(View.VISIBLE);
            comercios.setVisibility(View.VISIBLE);
        } else {
            info_comercios.setVisibility(View.GONE);
            todos_comercios.setVisibility(View.GONE);
            comercios.setVisibility(View.GONE);
        }


        // Title view found by a support library id. It is final so onPageFinished can set it to
        // each page's title.
        final TextView mititulo = (TextView) findViewById(android.support.v4.R.id.title);


        // Webview en ventanita

        myWebView = (WebView) findViewById(R.id.webView);
        // LOAD_NO_CACHE makes every load go to the network, so the page shows the server's current
        // content.
        myWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The query carries the municipality code resource, the app name resource and
        // modulos.municipio, joined as they are.
        myWebView.loadUrl("https://www.avisos-app.example/descubre/menu.php?cod_municipio=" + getString(R.string.cod_municipio).toString() + "&nombre_app=" + getString(R.string.morcillo).toString() + "&municipio=" + modulos.municipio.toString());

        myWebView.getSettings().setJavaScriptEnabled(true);


        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (url.indexOf("tel:") > -1) {

                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));

                    return true;

                } else {
                    return true;
                }

            }
        });


        // Notice we use a WebViewClient
        myWebView.setWebViewClient(new WebViewClient()
        {
            // Any URL containing "tel:" opens the dialer with the number filled in but does not
            // place the call; for example "tel:123" gives indexOf 0, which is above -1. Returning
            // false lets the WebView load every other URL itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // los enlaces de teléfono abren el marcador
                if (url.indexOf("tel:") > -1) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);
                // A title containing "Descubre " marks the main menu page. Any other title is
                // treated as a detail page and gets the back arrow; the menu branch leaves the
                // image as it is, and sliding resets it.
                String title = view.getTitle();
                mititulo.setText(title);

                if(title.contains("Descubre "))
                {
                    menu_monumento = "menu";
                }
                else
                {
                    miimagen.setImageResource(R.drawable.atras_blanca);
                    menu_monumento = "monumento";
                }

            }
        });


    }



    /**
     * WebView shared by onCreate, atras, onKeyDown and sliding for loading pages and walking their
     * history.
     */
    protected WebView myWebView;
    /**
     * Holds "menu" or "monumento". onPageFinished sets it, sliding reads it, and it starts as
     * "menu" for the first page.
     */
    protected String menu_monumento = "menu";

    // Muestro las categorías
    public void categorias(View view) {
        vibrar();
        Intent myIntent = new Intent(descubre.this, categorias.class);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        descubre.this.startActivity(myIntent);
    }

    // Muestro todos los avisos
    public void todos(View view) {
        vibrar();
        Intent myIntent = new Intent(descubre.this, bandos.class);
        // Opens bandos at page 1 with the app name string as section and an empty search; finish()
        // then drops this screen from the back stack.
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        myIntent.putExtra("pag", 1);
        myIntent.putExtra("seccion", getString(R.string.morcillo).toString());
        myIntent.putExtra("busqueda", "");
        descubre.this.startActivity(myIntent);
        finish();
    }

    // Preferencias
    public void preferencias(View view) {
        vibrar();
        Intent myIntent = new Intent(descubre.this, GarvodexPreferencesActivity.class);
        descubre.this.startActivity(myIntent);
    }

    // Muestro telefonos
    public void telefonos(View view) {
        vibrar();
        // muestro todos los contactos telefonicos
        Intent myIntent = new Intent(descubre.this, telefonos.class);
        descubre.this.startActivity(myIntent);
    }

    // Muestro informacion de interes
    public void informacion(View view) {
        vibrar();
        // muestro informacion de interes
        Intent myIntent = new Intent(descubre.this, informacion.class);
        descubre.this.startActivity(myIntent);
    }

    // Muestro informacion about
    public void about(View view) {
        vibrar();
        // muestro informacion about
        Intent myIntent = new Intent(descubre.this, about.class);
        descubre.this.startActivity(myIntent);
    }

    // Muestro las condiciones del servicio de nuevo bando
    public void nuevo_bando(View view) {
        vibrar();
        Intent myIntent = new Intent(descubre.this, condiciones_servicio.class);
        descubre.this.startActivity(myIntent);
    }


    // Muestro cuestionario buzon
    public void buzon(View view) {
        vibrar();
        Intent myIntent = new Intent(descubre.this, buzon_intro.class);
        descubre.this.startActivity(myIntent);
    }

    // ----------- BOTONES DE LOS LAYOUT ------------------------------------------------------

    // AGENDA
    public void agenda(View view) {
        vibrar();
        Intent myIntent = new Intent(descubre.this, eventos2.class);
        descubre.this.startActivity(myIntent);
    }

    // Descubre
    public void descubre(View view) {
        vibrar();
        // muestro menú para descubrir la zona
        Intent myIntent = new Intent(descubre.this, descubre.class);
        descubre.this.startActivity(myIntent);
    }

    // Farmacia
    public void farmacia(View view) {
        vibrar();
        Intent myIntent = new Intent(descubre.this, farmacia.class);
        descubre.this.startActivity(myIntent);
    }

    // Transporte
    public void transporte(View view) {
        vibrar();
        Intent myIntent = new Intent(descubre.this, transporte.class);
        descubre.this.startActivity(myIntent);
    }

    // Votar app
    public void valorar(View view) {
        vibrar();
        // Votación de aplicación
        Intent myIntent = new Intent(descubre.this, valorar.class);
        descubre.this.startActivity(myIntent);
    }

    // Share app
    public void compartir(View view) {
        vibrar();
        // Compartimos la aplicación
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The share text joins string resources with the site address and the municipality code;
        // createChooser lets the user pick the sending app.
        intent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.t128) + " " + getString(R.string.morcillo) + getString(R.string.t129) + " www.avisos-app.example/" + getString(R.string.cod_municipio));
        startActivity(Intent.createChooser(intent, getString(R.string.t127) + " " + getString(R.string.morcillo)));

        // mensaje de espera
        ProgressDialog progressDialog;
        progressDialog = new ProgressDialog(descubre.this);
        progressDialog.setMessage(getString(R.string.t114));
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        progressDialog.show();
        progressDialog.dismiss();
    }

// Idioma
    public void idiomas(View view) {
        vibrar();
        // muestro idiomas
        Intent myIntent = new Intent(descubre.this, idiomas.class);
        descubre.this.startActivity(myIntent);
    }

    // Muestro todos los comercios del municipio
    public void todos_comercios(View view) {
        vibrar();
        // muestro todos los comercios
        Intent myIntent = new Intent(descubre.this, bandos_comercios.class);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        myIntent.putExtra("pag", 1);
        myIntent.putExtra("seccion", getString(R.string.morcillo).toString());
        myIntent.putExtra("busqueda", "");
        descubre.this.startActivity(myIntent);
        finish();
    }

    // Muestro comercios por categorías
    public void comercios(View view) {
        vibrar();
        // muestro comercios por categorías
        Intent myIntent = new Intent(descubre.this, comercios.class);
        // With CLEAR_TOP, a comercios already in the back stack is reached by closing the screens
        // above it, this one included.
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        descubre.this.startActivity(myIntent);
    }

    // Cierro la actividad y vuelvo a la anterior
    public void atras(View view) {
        // cierro activity
        if(myWebView.canGoBack()) {
            // Steps back through the WebView history first and closes the screen only when no
            // earlier page is left.
            myWebView.goBack();
        } else {
            finish();
        }
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the down event of the back key is handled here. Returning true consumes it, so the
        // default back action, which would close the screen at once, does not run; other keys go
        // to the default handling.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {

            if(myWebView.canGoBack()) {
                myWebView.goBack();
            } else {
                finish();
            }

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    // Acciones del sliding
    public void sliding(View view) {

        // si estoy en página principal muestro menú, si no cierro el monumento
        if (menu_monumento.equals("menu")) {
            // On the main menu page, the sliding button opens or closes the side menu.
            toggle();
        } else {
            // cierro activity
            if(myWebView.canGoBack()) {
                // On a detail page the button goes back instead. From a monument page reached from
                // the menu, goBack loads the menu page, whose title contains "Descubre ", so
                // onPageFinished sets menu_monumento back to "menu". The icon below is reset to
                // menu at once, and if the previous page is another detail page, onPageFinished
                // puts the back arrow back.
                myWebView.goBack();
            } else {
                finish();
            }

            // cambio imagen
            miimagen.setImageResource(R.drawable.menu);
        }

    }

    public void vibrar() {
    }

}
