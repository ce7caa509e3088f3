package es.garvodex.lemur.principal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;

import es.garvodex.lemur.informa.R;

public class bando extends Activity {
	
	// extensiones de la imagen
	public String final_text_PNG, final_text_JPG;
	
	// url de la imagen
	public String resultado_url;
	
	// extensiones de la imagen
	public String final_text_png, final_text_jpg;
	
	// URL de la imagen en el mensaje
	public String url_imagen; 
	
	// inicio de la url
	public String inicio_text;
	
	// ------------------------------------------------------------------------
	// Objetos
	// ------------------------------------------------------------------------
	
	// Datos
	public String bando, seccion, titulo, fecha;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// quitar la barra superior
		requestWindowFeature(Window.FEATURE_NO_TITLE);			  
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.bando);
		
		// cargar datos de la pantalla a los campos	 
		TextView bando_text 			= (TextView) this.findViewById(R.id.bando);
		TextView titulo_text 			= (TextView) this.findViewById(R.id.title);
		TextView seccion_text 			= (TextView) this.findViewById(R.id.seccion);
		TextView fecha_text 			= (TextView) this.findViewById(R.id.fecha);
		
		// ----------------------------------------------------------
		// Recuperar datos del Intent
		// ----------------------------------------------------------
		
		Bundle params 					= getIntent().getExtras();		

		// Recuperar parametro
		getIntent().getExtras();
		
		//recoger valores desde el Intent
		bando   						= params.getString("param_bando");
		titulo   						= params.getString("param_titulo");
		seccion   						= params.getString("param_seccion");
		fecha   						= params.getString("param_fecha");

		// cargar datos
		bando_text.setText( bando );
		titulo_text.setText( titulo );
		seccion_text.setText( seccion );
		fecha_text.setText( fecha );
				
		// ----------------------------------------------------------
		// para la imagen, la detecta por el inicio de la url y la extension
		// ----------------------------------------------------------
	
		// parametro de configuracion
		inicio_text 				= "http://www.pregonia.example/archivos/";
		final_text_jpg  			= ".jpg";
		final_text_png   			= ".png";
		final_text_JPG				= ".JPG";
		final_text_PNG 				= ".PNG";
		
		// Puntero a la posicion de la URL en la cadena
		int puntero_imagen_ini 		= bando.indexOf(inicio_text);
		
		if ( puntero_imagen_ini > -1 ) {
			
			int puntero_imagen_final 	= 0;
			
			if ( bando.indexOf(final_text_jpg, puntero_imagen_ini) > -1 || 	bando.indexOf(final_text_png, puntero_imagen_ini) > -1 || bando.indexOf(final_text_PNG, puntero_imagen_ini) > -1 || bando.indexOf(final_text_JPG, puntero_imagen_ini) > -1  ) {
				
				// si existe la imagen		
				puntero_imagen_final = bando.indexOf(final_text_jpg, puntero_imagen_ini);			
				if ( puntero_imagen_final > -1 ) 
					resultado_url = bando.substring( bando.lastIndexOf(inicio_text, puntero_imagen_final), (puntero_imagen_final + 4)); 
			
				puntero_imagen_final = bando.indexOf(final_text_png, puntero_imagen_ini);			
				if ( puntero_imagen_final > -1 ) 
					resultado_url = bando.substring( bando.lastIndexOf(inicio_text, puntero_imagen_final), (puntero_imagen_final + 4)); 

				puntero_imagen_final = bando.indexOf(final_text_JPG, puntero_imagen_ini);			
				if ( puntero_imagen_final > -1 ) 
					resultado_url = bando.substring( bando.lastIndexOf(inicio_text, puntero_imagen_final), (puntero_imagen_final + 4)); 
				
				puntero_imagen_final = bando.indexOf(final_text_PNG, puntero_imagen_ini);			
				if ( puntero_imagen_final > -1 ) 
					resultado_url = bando.substring( bando.lastIndexOf(inicio_text, puntero_imagen_final), (puntero_imagen_final + 4)); 
				 
				//cargar imagen web
				SmartImageView imagen = (SmartImageView) findViewById(R.id.imagen);
				
				// url de la ifmagen
				imagen.setImageUrl(resultado_url);
				
				// diminyir el texto y copiar sin la url
				bando = new String( bando );
		
				//eliminar la cadena antes del retorno
				bando 	= bando.replace("Archivo adjunto: " + resultado_url, "");
					
				// cargar datos
				bando_text.setText( bando );
				
			}
				
		}
			
	}

	// ------------------------------------------------------------------------
	// Otras funciones
	// ------------------------------------------------------------------------
	
	// ----------------------------------------------------------
	// Boton de opciones
	// ----------------------------------------------------------
	
	public void opciones (View V) {	
		
		// llamar al activity de opciones
		Intent i = new Intent( this, opciones.class);

		//cerrar posibles activityes previos
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		
		// parametros
		i.putExtra("param_bando"		, bando);
		i.putExtra("param_titulo"		, titulo);		
		i.putExtra("param_seccion"		, seccion);		
		startActivity(i);
		
	}
	
	// ----------------------------------------------------------
	// Ver imagen
	// ----------------------------------------------------------

	public void ver_imagen (View V) {	
		
		String url 				= resultado_url;
	    Intent i 				= new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	    startActivity(i);
		
	}	
	
	// ------------------------------------------
	// Salir
	// -----------------------------------------
	
	public void atras (View V) {	
		finish();
	}
}
