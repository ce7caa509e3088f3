/*
 * Shows the mailbox start screen inside a sliding-menu activity. onCreate sets the main layout and
 * puts a side menu behind it, then fills the header texts from static fields of modulos. It also
 * shows or hides each feature block depending on whether the matching modulos flag equals "si".
 * Every other public method takes a View, calls vibrar first and then starts another screen, some
 * with extras or task flags. Three of them open buzon_comprobar_usuario and differ only in the
 * param_desde extra, which lets that screen tell incidencia, consulta and propuesta apart.
 */
package es.garvodex.lemur.principal;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivity;

import es.garvodex.lemur.informa.R;
import es.garvodex.lemur.ui.settings.GarvodexPreferencesActivity;

public class buzon_intro extends SlidingActivity {
	
	//sliding menu
	public SlidingMenu menu;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Android throws an AndroidRuntimeException if a window feature is requested after content
		// has been added, so the title bar has to be removed before super.onCreate and
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buzon_intro);
	    
		//sliding menu
		setBehindContentView(R.layout.menu_lateral_principal);
		// setBehindOffset is in pixels, so when the menu is open a 100-pixel strip of the main
		// content stays visible at the edge.
		getSlidingMenu().setBehindOffset(100);

		menu = new SlidingMenu(this);		
		
		TextView texto;
        ImageView dibujo;
        // The texto variable is reused for each TextView in turn, so each findViewById must come
        // right before the call that sets that view's colour or text.
        texto = (TextView)findViewById(R.id.buzon_text);
        texto.setTextColor(getResources().getColor(R.color.color_garvodex));
        dibujo = (ImageView)findViewById(R.id.buzon_img);
        dibujo.setImageResource(R.drawable.comunica);
        texto = (TextView)findViewById(R.id.descubre_text);
        // The text is "Descubre " followed by modulos.municipio, for example "Descubre " plus a
        // town name of "X" gives "Descubre X".
        texto.setText("Descubre " + modulos.municipio.toString());
		
        FrameLayout agenda = (FrameLayout)findViewById(R.id.agenda);
        
        // This view is looked up before the empty check but is only filled after it, with the same
        // header value that the check tests.
        texto = (TextView)findViewById(R.id.informacion_municipal_text);
        
        //no hay nombres desplegables en el menu de la app
    	if (modulos.menu_app_encabezado1.toString().isEmpty())
    	{
    		// When the first menu header is empty, the app's own launch intent is started with
    		// CLEAR_TOP, which closes activities above an existing instance of the launcher screen
    		// in this task. onCreate then still runs the remaining lines below.
    		Intent i = getBaseContext().getPackageManager()
    	             .getLaunchIntentForPackage( getBaseContext().getPackageName() );
    		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		startActivity(i);
    	}
        
        texto.setText(modulos.menu_app_encabezado1.toString());
        
        texto = (TextView)findViewById(R.id.mi_ayuntamiento_text);
        texto.setText(modulos.menu_app_encabezado2.toString());
        
        texto = (TextView)findViewById(R.id.servicio_text);
        texto.setText(modulos.menu_app_encabezado3.toString());
        
        // Each block is shown only when its flag is exactly "si", in lower case. Any other value,
        // such as "Si" or "no", hides the block with GONE, so it also takes no layout space.
        if (modulos.eventos.equals("si"))
        	agenda.setVisibility(View.VISIBLE);
        else
        	agenda.setVisibility(View.GONE);
        
        FrameLayout buzon = (FrameLayout)findViewById(R.id.buzon);
    	
        if (modulos.buzon.equals("si"))
        	buzon.setVisibility(View.VISIBLE);
        else
        	buzon.setVisibility(View.GONE);
        
        FrameLayout descubre = (FrameLayout)findViewById(R.id.descubre);
        
        if (modulos.descubre.equals("si"))
        	descubre.setVisibility(View.VISIBLE);
        else
        	descubre.setVisibility(View.GONE);
        
        FrameLayout farmacia = (FrameLayout)findViewById(R.id.farmacia);
        
        if (modulos.farmacia.equals("si"))
        	farmacia.setVisibility(View.VISIBLE);
        else
        	farmacia.setVisibility(View.GONE);
        
        FrameLayout transporte = (FrameLayout)findViewById(R.id.transporte);
        
        if (modulos.autobuses.equals("si"))
        	transporte.setVisibility(View.VISIBLE);
        else
        	transporte.setVisibility(View.GONE);
        
        FrameLayout informacion_comercios = (FrameLayout)findViewById(R.id.informacion_comercios);
        FrameLayout todos_comercios = (FrameLayout)findViewById(R.id.todos_comercios);
        FrameLayout comercios = (FrameLayout)findViewById(R.id.comercios);
        
        // The single comercios flag controls three separate frames at once, so all three are
        // always either visible or gone together.
        if (modulos.comercios.equals("si"))
        {
        	informacion_comercios.setVisibility(View.VISIBLE);
        	todos_comercios.setVisibility(View.VISIBLE);
        	comercios.setVisibility(View.VISIBLE);
        }
        else
        {
        	informacion_comercios.setVisibility(View.GONE);
        	todos_comercios.setVisibility(View.GONE);
        	comercios.setVisibility(View.GONE);
        }
        
	}
	
	public void vibrar()
	{
	}
	
	public void incidencia(View view)
	{
		vibrar();
		
		// buzon_comprobar_usuario receives param_desde="inicio" here, "inicio_consulta" from
		// consulta and "inicio_propuesta" from propuesta. Changing one of these values requires
		// matching it on the receiving side.
		Intent intent = new Intent(buzon_intro.this, buzon_comprobar_usuario.class);
		intent.putExtra("param_desde","inicio");
		
		startActivity(intent);
	}
	
	public void consulta(View view)
	{
		vibrar();
		
		Intent intent = new Intent(buzon_intro.this, buzon_comprobar_usuario.class);
		intent.putExtra("param_desde","inicio_consulta");
		
		startActivity(intent);
	}
	
	public void propuesta(View view)
	{
		vibrar();
		
		Intent intent = new Intent(buzon_intro.this, buzon_comprobar_usuario.class);
		intent.putExtra("param_desde","inicio_propuesta");
		
		startActivity(intent);
	}
	
	public void miperfil(View view)
	{
		vibrar();
		
	    final Intent iappmiperfil = new Intent(buzon_intro.this, buzon_miperfil.class);
		// CLEAR_TOP reuses an existing buzon_miperfil in the task and closes anything stacked
		// above it, instead of adding a second copy.
		iappmiperfil.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(iappmiperfil);
	}
	
	public void enviados(View view)
	{
		vibrar();
		
	    final Intent iappenviados = new Intent(buzon_intro.this, buzon_enviados.class);
		iappenviados.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(iappenviados);
	}
	
	public void categorias(View view)
	{
		vibrar();
		
	    final Intent iappcategorias = new Intent(buzon_intro.this, categorias.class);
		iappcategorias.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(iappcategorias);
	}
	
	public void todos(View view)
	{
		vibrar();
		
	    // bandos is opened on page 1, with the section set to the morcillo string resource and an
	    // empty search. finish() afterwards removes this screen, so going back from bandos skips
	    // it.
	    final Intent iappbandos = new Intent(buzon_intro.this, bandos.class);
    	iappbandos.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	iappbandos.putExtra("pag", 1);
        iappbandos.putExtra("seccion", getString(R.string.morcillo).toString());
        iappbandos.putExtra("busqueda", "");
	    startActivity(iappbandos);
		
    	finish();
	}
	
	public void preferencias(View view)
	{
		vibrar();
		
	    final Intent iappsettings = new Intent(buzon_intro.this, GarvodexPreferencesActivity.class);
        startActivity(iappsettings);
	}
	
	public void telefonos(View view)
	{
		vibrar();
		
		final Intent iapptelefonos = new Intent(buzon_intro.this, telefonos.class);
    	startActivity(iapptelefonos);
	}
	
	public void informacion(View view)
	{
		vibrar();
		
		final Intent iappinformacion = new Intent(buzon_intro.this, informacion.class);
		startActivity(iappinformacion);
	}
	
	public void about(View view)
	{
		vibrar();
		
		final Intent iappabout = new Intent(buzon_intro.this, about.class);
		startActivity(iappabout);
	}
	
	public void nuevo_bando(View view)
	{
		vibrar();
		
		final Intent iappnewbando = new Intent(buzon_intro.this, condiciones_servicio.class);
		startActivity(iappnewbando);
	}
	
	public void buzon(View view)
	{
		vibrar();
		
		// No flags are set here, so each tap stacks another copy of this same screen on top of the
		// current one.
		final Intent iappbuzon = new Intent(buzon_intro.this, buzon_intro.class);
		startActivity(iappbuzon);
	}
	
	public void agenda(View view)
	{
		vibrar();
		
		final Intent iappcalendario = new Intent(buzon_intro.this, eventos2.class);
		startActivity(iappcalendario);
	}
	
	public void descubre(View view)
	{
		vibrar();
		
		final Intent iappdescubre = new Intent(buzon_intro.this, descubre.class);
		startActivity(iappdescubre);
	}
	
	public void farmacia(View view)
	{
		vibrar();
		
		final Intent iappfarmacia = new Intent(buzon_intro.this, farmacia.class);
		startActivity(iappfarmacia);
	}
	
	public void transporte(View view)
	{
		vibrar();
		
		final Intent iapptransporte = new Intent(buzon_intro.this, transporte.class);
		startActivity(iapptransporte);
	}
	
	public void valorar(View view)
	{
		vibrar();
		
		final Intent iappratemyapp = new Intent(buzon_intro.this, valorar.class);
		startActivity(iappratemyapp);
	}
	
	//para compartir, la función share nativa
	public void compartir(View view)
	{
		vibrar();
		
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // The shared text is the t128 string, a space, the morcillo string and the t129 string,
        // followed by a site path that ends in the cod_municipio string.
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.t128) + " " + getString(R.string.morcillo) + getString(R.string.t129) + " www.municipal-app.example/" + getString(R.string.cod_municipio));
        // createChooser makes the system show the app picker on every share, even if the user has
        // chosen a default app for ACTION_SEND.
        startActivity(Intent.createChooser(sendIntent, getString(R.string.t127) + " " + getString(R.string.morcillo))); 
        
		ProgressDialog mProgressDialog;
		mProgressDialog = new ProgressDialog(this);
        // Set progressdialog message
        mProgressDialog.setMessage(getString(R.string.t114));
        mProgressDialog.setIndeterminate(false);
        // Show progressdialog
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
        mProgressDialog.dismiss();
	}
	
	public void idiomas(View view)
	{
		vibrar();
		
	    final Intent iappidiomas = new Intent(buzon_intro.this, idiomas.class);
		startActivity(iappidiomas);
	}
	
	public void todos_comercios(View view)
	{
		vibrar();
		
	    final Intent iappbandos_comercios = new Intent(buzon_intro.this, bandos_comercios.class);
	    iappbandos_comercios.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    iappbandos_comercios.putExtra("pag", 1);
	    iappbandos_comercios.putExtra("seccion", getString(R.string.morcillo).toString());
	    iappbandos_comercios.putExtra("busqueda", "");
		startActivity(iappbandos_comercios);
		
		finish();
	}
	
	public void comercios(View view)
	{
		vibrar();
		
		final Intent iappcomercios = new Intent(buzon_intro.this, comercios.class);
		iappcomercios.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(iappcomercios);
	}
	
	public void atras(View view)
	{
		// Closing this activity returns to whatever screen is below it in the back stack.
		finish();
	}
	
	//sliding menu
	public void sliding(View view)
	{
		// toggle opens the behind menu if it is closed, and closes it if it is open.
		toggle();
	}
}
