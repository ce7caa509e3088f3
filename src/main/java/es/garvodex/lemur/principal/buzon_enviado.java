/*
 * Shows a sent buzon entry whose fields all arrive as intent extras. Four of them are written into
 * text views. When an image name is present, its address is built from a fixed base, the
 * cod_municipio string resource and that name, then re-encoded and drawn as an img tag in the
 * WebView. The buttons either go to opciones with bando and titulo, open the image address in an
 * outside viewer, or go to buzon_seguimiento with seguimiento and estado.
 */
package es.garvodex.lemur.principal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import es.garvodex.lemur.informa.R;

import java.io.UnsupportedEncodingException;

@SuppressLint("NewApi")
public class buzon_enviado extends Activity {
	
	public String bando,titulo,imagen,lugar,fecha,seguimiento,estado;
	public String url_imagen,resultado_url;
	public String inicio_text,final_text_jpg,final_text_JPG,final_text_jpeg,final_text_JPEG,final_text_png,final_text_PNG,final_text_gif,final_text_GIF,final_text_pdf,final_text_PDF
		,final_text_doc,final_text_DOC,final_text_docx,final_text_DOCX;

    @Override
	 protected void onCreate(Bundle savedInstanceState) {
    	requestWindowFeature(Window.FEATURE_NO_TITLE); //Remove title bar
       super.onCreate(savedInstanceState);
       
       //attach class to an XML layout
       setContentView(R.layout.buzon_enviado);
       
       // titulo aviso
			TextView bandos1 = (TextView)findViewById(R.id.bando);
			// The title view is found through the support library's title id, not this app's R.
			TextView titulo1 = (TextView)findViewById(android.support.v4.R.id.title);
			TextView fecha1 = (TextView)findViewById(R.id.fecha);
			TextView lugar1 = (TextView)findViewById(R.id.lugar);
	 
		       // receiving data
			       Intent intent = getIntent();
				   Bundle b = intent.getExtras();

                  // A missing key gives null here. imagen must be present, since isEmpty is called
                  // on it below.
                  bando = b.getString("param_bando");
                  titulo = b.getString("param_titulo");
			       imagen = b.getString("param_imagen");
				   seguimiento = b.getString("param_seguimiento");
			       estado = b.getString("param_estado");
			       fecha = b.getString("param_fecha");
			       lugar = b.getString("param_lugar");
			 
			        bandos1.setText(bando);
		      	     titulo1.setText(titulo);
			        fecha1.setText(fecha);
			        lugar1.setText(lugar);

		    WebView ponerimagen = (WebView) findViewById(R.id.webView);
		    
			inicio_text="http://www.town-notices.example/archivos/";
			
			bando.indexOf(inicio_text);
			
			// With no image name, resultado_url stays null and the WebView keeps the visibility
			// set in the layout.
			if (imagen.isEmpty() == false){
				ponerimagen.setVisibility(View.VISIBLE);
				// For a town code C and image "foto.jpg", this gives the fixed buzon/archivos base
				// followed by "C/foto.jpg".
				resultado_url = "http://www.town-notices.example/buzon/archivos/"
							+ getString(R.string.cod_municipio).toString()
							+ "/" + imagen;
				
				String temp2=null;
				
				//los bytes UTF-8 de la url se reinterpretan como ISO-8859-1
				try {
					temp2 = new String(resultado_url
							.getBytes("UTF-8"), "ISO-8859-1");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}				
				
				// Non-ASCII characters in the name grow the same way as in the query form. If the
				// catch ran, the address would become null.
				resultado_url = temp2;
		        
		        ponerimagen.getSettings().setJavaScriptEnabled(true);
		       
		        // htmlEncode turns quotes, & and < into entities, so the address cannot end the
		        // src attribute early; "&" becomes "&amp;". max-width:100% shrinks wide images to
		        // the view's width.
		        ponerimagen.loadDataWithBaseURL(null, "<img src='" + TextUtils.htmlEncode(resultado_url) + "' width='auto' height='auto' style='border: none; max-width:100%;'/>", "text/html", "utf-8", null);
			}
}
	 
	     public void opciones(View V){

			    //Intent al otro activity
			   Intent intent_enviado = new Intent(this, opciones.class);
			   // With CLEAR_TOP, an opciones screen already in the task is reused and the screens
			   // above it are removed.
			   intent_enviado.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			   intent_enviado.putExtra("param_bando", bando);
			   intent_enviado.putExtra("param_titulo", titulo);
		       startActivity(intent_enviado);


	      }
	      
	   //abre la imagen en una aplicación externa
	   public void ver_imagen (View V) {
		   // resultado_url is set only when an image name was received, so this needs that case.
		   Uri verimage = Uri.parse(resultado_url);
		   Intent verimg = new Intent(Intent.ACTION_VIEW, verimage);
		   startActivity(verimg);
	   }
 
	   public void atras(View V){
		   finish();
	   }
	   
	   public void seguimiento (View V) {
	        Intent i = new Intent(this, buzon_seguimiento.class);
	   
	        // Uses the same flags as opciones, reusing a buzon_seguimiento screen already in the
	        // task.
	        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
	        i.putExtra("param_seguimiento", seguimiento);
	        i.putExtra("param_estado", estado);
	        
	        startActivity(i);
	   }
	   
   
}
