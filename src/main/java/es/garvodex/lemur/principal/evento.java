/*
 * Shows one event passed in through intent extras: its title, section, cleaned-up date and
 * description, with the description rendered as HTML when it contains both angle brackets. The
 * description is then scanned for attachment URLs that start with inicio_text. An image URL is
 * shown in the first WebView next to a link, and a document URL is shown in the second WebView
 * through an embedded Google Docs viewer frame. Each URL found is stored in resultado_url, and its
 * "Archivo adjunto: " line is cut from the description before the text view is set again. The
 * click handlers open the options screen, open the URL in another app, or close the screen.
 */
package es.garvodex.lemur.principal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import es.garvodex.lemur.informa.R;
import es.garvodex.lemur.ui.InnerAppCompatActivity;

import java.io.UnsupportedEncodingException;

public class evento extends InnerAppCompatActivity {
	/**
	 * Copies of the intent extras. bando is also rewritten as attachment lines are removed, and
	 * opciones forwards its latest value.
	 */
	public  String mititulo, titulo, bando, seccion, fecha;
    /**
     * inicio_text is the prefix that marks an attachment URL, and the final_text_ fields are the
     * extensions looked for after it. resultado_url holds the last URL extracted.
     */
    public String inicio_text, final_text_JPG, final_text_PNG, final_text_gif, final_text_GIF, final_text_JPEG, final_text_jpeg, final_text_PDF, final_text_pdf, final_text_DOC, final_text_doc, final_text_DOCX, final_text_docx, final_text_XLS, final_text_XLSX, final_text_xlsx, final_text_xls, final_text_jpg, final_text_png, resultado_url, url_imagen;
    
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evento);
        TextView texto = (TextView) findViewById(R.id.bando);

        TextView texto_mititulo = (TextView) findViewById(R.id.mititulo);
        TextView texto_seccion = (TextView) findViewById(R.id.seccion);
        TextView texto_fecha = (TextView) findViewById(R.id.fecha);
        
        // bando and fecha are dereferenced below, so the starting intent must carry
        // param_descripcion and param_mes.
        Bundle extras = getIntent().getExtras();
        WebView webview = (WebView) findViewById(R.id.webView);
        WebView webview2 = (WebView) findViewById(R.id.webView2);
        
        View linea = findViewById(R.id.linea);
        
        
        mititulo = extras.getString("param_mititulo");
        titulo = extras.getString("param_titulo");
        bando = extras.getString("param_descripcion");
        seccion = extras.getString("param_seccion");
        fecha=extras.getString("param_mes");
        
        // The description counts as HTML only when it has both a '<' and a '>' anywhere. These two
        // indexes are taken once and reused each time the text is set again after an attachment is
        // removed.
        int comienzo1 = bando.indexOf("<");
        int comienzo2 = bando.indexOf(">");

        if ((comienzo1 != -1) &&  comienzo2!= -1) { 
        	texto.setText(Html.fromHtml(bando));
        }
        
        else { 
        	texto.setText(bando);
        }
        
        
       // An empty description hides the separator line. The text view above was still set, to an
       // empty string.
       if(bando.isEmpty()){
        	linea.setVisibility(View.GONE); 
        }
        
		initToolbar(titulo);
		texto_mititulo.setText(mititulo);
		texto_seccion.setText(seccion);
		// Strips colons and the word PARA in upper or lower case, so 'PARA: sábado' becomes '
		// sábado'. The leading space is kept.
		texto_fecha.setText(fecha.replace(":", "").replace("PARA","").replace("para",""));
		
		// Attachments are recognised only when their URL starts with this exact prefix, scheme and
		// host included.
		inicio_text="http://www.townboard.example/archivos_eventos/";
		final_text_jpg=".jpg";
		final_text_png=".png";
		final_text_JPG=".JPG";
		final_text_PNG=".PNG";
		final_text_PDF=".PDF";
		final_text_pdf=".pdf";
		final_text_GIF=".GIF"; final_text_gif=".gif";
		final_text_JPEG=".JPEG"; final_text_jpeg=".jpeg";
		final_text_DOC=".DOC"; final_text_doc=".doc"; final_text_DOCX=".DOCX";final_text_docx=".docx";
		final_text_XLS=".XLS"; final_text_xls=".xls";final_text_XLSX=".XLSX";final_text_xlsx=".xlsx";
		
		
				
		/* Imagenes*/
		int inicio_adjunto=bando.indexOf(inicio_text);
		// Enters only when the prefix occurs and one of the image extensions appears at or after
		// its first occurrence. The extension does not have to belong to that same URL.
		if ( (bando.indexOf(inicio_text)>-1 && (bando.indexOf(final_text_jpg,inicio_adjunto)>-1 || bando.indexOf(final_text_png,inicio_adjunto) >-1 || bando.indexOf(final_text_PNG,inicio_adjunto)>-1 || bando.indexOf(final_text_JPG,inicio_adjunto)>-1 || bando.indexOf(final_text_gif,inicio_adjunto)>-1 || bando.indexOf(final_text_GIF,inicio_adjunto)>-1 || bando.indexOf(final_text_jpeg,inicio_adjunto)>-1 || bando.indexOf(final_text_JPEG,inicio_adjunto)>-1))){
			// Each check that matches overwrites resultado_url, so the last matching extension in
			// this order wins. The URL runs from the prefix occurrence nearest before the
			// extension to the end of the extension, using +4 for a dot plus three letters and +5
			// for four. For 'Archivo adjunto: ' + prefix + 'cartel.png', it is prefix +
			// 'cartel.png'.
			if(bando.indexOf(final_text_jpg,inicio_adjunto)>-1){resultado_url=bando.substring(bando.lastIndexOf(inicio_text,bando.indexOf(final_text_jpg,inicio_adjunto)),bando.indexOf(final_text_jpg,inicio_adjunto)+4);}
			if(bando.indexOf(final_text_png,inicio_adjunto)>-1){resultado_url=bando.substring(bando.lastIndexOf(inicio_text,bando.indexOf(final_text_png,inicio_adjunto)),bando.indexOf(final_text_png,inicio_adjunto)+4);}
			if(bando.indexOf(final_text_JPG,inicio_adjunto)>-1){resultado_url=bando.substring(bando.lastIndexOf(inicio_text,bando.indexOf(final_text_JPG,inicio_adjunto)),bando.indexOf(final_text_JPG,inicio_adjunto)+4);}
			if(bando.indexOf(final_text_PNG,inicio_adjunto)>-1){resultado_url=bando.substring(bando.lastIndexOf(inicio_text,bando.indexOf(final_text_PNG,inicio_adjunto)),bando.indexOf(final_text_PNG,inicio_adjunto)+4);}
			if(bando.indexOf(final_text_gif,inicio_adjunto)>-1){resultado_url=bando.substring(bando.lastIndexOf(inicio_text,bando.indexOf(final_text_gif,inicio_adjunto)),bando.indexOf(final_text_gif,inicio_adjunto)+4);}
			if(bando.indexOf(final_text_GIF,inicio_adjunto)>-1){resultado_url=bando.substring(bando.lastIndexOf(inicio_text,bando.indexOf(final_text_GIF,inicio_adjunto)),bando.indexOf(final_text_GIF,inicio_adjunto)+4);}
			// '.jpeg' does not contain '.jpg', so only these two checks match a four-letter image
			// extension and apply the longer end offset.
			if(bando.indexOf(final_text_jpeg,inicio_adjunto)>-1){resultado_url=bando.substring(bando.lastIndexOf(inicio_text,bando.indexOf(final_text_jpeg,inicio_adjunto)),bando.indexOf(final_text_jpeg,inicio_adjunto)+5);}
			if(bando.indexOf(final_text_JPEG,inicio_adjunto)>-1){resultado_url=bando.substring(bando.lastIndexOf(inicio_text,bando.indexOf(final_text_JPEG,inicio_adjunto)),bando.indexOf(final_text_JPEG,inicio_adjunto)+5);}
			
			webview.setVisibility(View.VISIBLE);
			
			String url = null;
			try {
			    // Encodes to UTF-8 bytes and decodes them as UTF-8 again, which returns the same
			    // text for ordinary characters. UTF-8 is always supported, so the catch is not
			    // reached.
			    url = new String(resultado_url.getBytes("UTF-8"), "UTF-8");
			} catch (UnsupportedEncodingException e) {
			    e.printStackTrace();
			}
			
			resultado_url=url;
			
			// The page shows a link icon, a link to the image, and the image itself scaled down to
			// at most the WebView's width.
			String data = "<img src='http://www.townboard.example/images/link.png'><a style='text-decoration:none; color:#088389' href='"+resultado_url+"'> Abrir imagen en explorador</a><br><br><img src='"+resultado_url+"' width='auto' height='auto' style='border: none; max-width:100%;'/>";
	
			WebView webViewImagen = (WebView) findViewById(R.id.webView);

			webViewImagen.getSettings().setJavaScriptEnabled(true);
			
			// The image and the icon use absolute URLs, so no base URL is given.
			webViewImagen.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);

			// Removes the URL only when it is preceded by exactly 'Archivo adjunto: '. Otherwise
			// bando keeps it, and the file search below starts again from that same prefix
			// occurrence.
			bando=  new String(bando).replace("Archivo adjunto: "+resultado_url,"");
			
			
			// Reuses the HTML test taken on the original description to decide how to show the
			// shortened text.
			if ((comienzo1 != -1) &&  comienzo2!= -1) { 
	        	texto.setText(Html.fromHtml(bando));
	        }
			
			else { 
				texto.setText(bando);
			}
			
		}
		
		
		/* Ficheros*/
		inicio_adjunto=bando.indexOf(inicio_text);
		// Runs the same scan as for images, but over the shortened bando and the document
		// extensions. It can run in addition to the image block, and then resultado_url ends up
		// holding the document URL.
		if ( (bando.indexOf(inicio_text)>-1 && (bando.indexOf(final_text_PDF,inicio_adjunto)>-1 || bando.indexOf(final_text_pdf,inicio_adjunto) >-1 || bando.indexOf(final_text_doc,inicio_adjunto)>-1 || bando.indexOf(final_text_DOC,inicio_adjunto)>-1 || bando.indexOf(final_text_docx,inicio_adjunto)>-1 || bando.indexOf(final_text_DOCX,inicio_adjunto)>-1 || bando.indexOf(final_text_xls,inicio_adjunto)>-1 || bando.indexOf(final_text_XLS,inicio_adjunto)>-1||bando.indexOf(final_text_xlsx,inicio_adjunto)>-1||bando.indexOf(final_text_XLSX,inicio_adjunto)>-1))){
			if(bando.indexOf(final_text_pdf,inicio_adjunto)>-1){resultado_url=bando.substring(bando.lastIndexOf(inicio_text,bando.indexOf(final_text_pdf,inicio_adjunto)),bando.indexOf(final_text_pdf,inicio_adjunto)+4);}
			if(bando.indexOf(final_text_PDF,inicio_adjunto)>-1){resultado_url=bando.substring(bando.lastIndexOf(inicio_text,bando.indexOf(final_text_PDF,inicio_adjunto)),bando.indexOf(final_text_PDF,inicio_adjunto)+4);}
			if(bando.indexOf(final_text_doc,inicio_adjunto)>-1){resultado_url=bando.substring(bando.lastIndexOf(inicio_text,bando.indexOf(final_text_doc,inicio_adjunto)),bando.indexOf(final_text_doc,inicio_adjunto)+4);}
			if(bando.indexOf(final_text_DOC,inicio_adjunto)>-1){resultado_url=bando.substring(bando.lastIndexOf(inicio_text,bando.indexOf(final_text_DOC,inicio_adjunto)),bando.indexOf(final_text_DOC,inicio_adjunto)+4);}
			// '.docx' contains '.doc', so for a .docx link the .doc check above also matched and
			// cut the URL one character short. This later check overwrites it with the full
			// length, and the .xlsx checks do the same after the .xls ones.
			if(bando.indexOf(final_text_docx,inicio_adjunto)>-1){resultado_url=bando.substring(bando.lastIndexOf(inicio_text,bando.indexOf(final_text_docx,inicio_adjunto)),bando.indexOf(final_text_docx,inicio_adjunto)+5);}
			if(bando.indexOf(final_text_DOCX,inicio_adjunto)>-1){resultado_url=bando.substring(bando.lastIndexOf(inicio_text,bando.indexOf(final_text_DOCX,inicio_adjunto)),bando.indexOf(final_text_DOCX,inicio_adjunto)+5);}
			if(bando.indexOf(final_text_xls,inicio_adjunto)>-1){resultado_url=bando.substring(bando.lastIndexOf(inicio_text,bando.indexOf(final_text_xls,inicio_adjunto)),bando.indexOf(final_text_xls,inicio_adjunto)+4);}
			if(bando.indexOf(final_text_XLS,inicio_adjunto)>-1){resultado_url=bando.substring(bando.lastIndexOf(inicio_text,bando.indexOf(final_text_XLS,inicio_adjunto)),bando.indexOf(final_text_XLS,inicio_adjunto)+4);}
			if(bando.indexOf(final_text_xlsx,inicio_adjunto)>-1){resultado_url=bando.substring(bando.lastIndexOf(inicio_text,bando.indexOf(final_text_xlsx,inicio_adjunto)),bando.indexOf(final_text_xlsx,inicio_adjunto)+5);}
			if(bando.indexOf(final_text_XLSX,inicio_adjunto)>-1){resultado_url=bando.substring(bando.lastIndexOf(inicio_text,bando.indexOf(final_text_XLSX,inicio_adjunto)),bando.indexOf(final_text_XLSX,inicio_adjunto)+5);}
        
			webview2.setVisibility(View.VISIBLE);
			
			// getBytes() uses the platform default charset, and the bytes are then decoded as
			// UTF-8. On Android the default charset is UTF-8, so the two match.
			byte[] url_decode = resultado_url.getBytes();
			
			String url_decodificada = null;
			
			try {
			    // The string was encoded using this charset.
				url_decodificada = new String(url_decode, "UTF-8");
			} catch (UnsupportedEncodingException e) {
			    e.printStackTrace();
			    
			}
			
			resultado_url=url_decodificada;
			
			// The URL is placed as the url parameter of the Google Docs viewer, which renders the
			// document in the iframe below a link to the file itself.
			final String data = "<img src='http://www.townboard.example/images/link.png'><a style='text-decoration:none; color:#088389' href='"+resultado_url+"'> Visualizar el archivo completo</a><br><br><iframe src='http://docs.google.com/gview?embedded=true&url="+resultado_url+"' width='100%' height='100%' style='border: none;'></iframe>";
			
			// Applies the same default-charset-to-UTF-8 round trip used for the URL to the whole
			// page.
			byte[] data_decode = data.getBytes();
			
			String data_decodificada = null;
			
			try {
			    // The string was encoded using this charset.
				data_decodificada = new String(data_decode, "UTF-8");
			} catch (UnsupportedEncodingException e) {
			    e.printStackTrace();
			}
			
			WebView mVebView = (WebView) findViewById(R.id.webView2);
			
			// This view enables JavaScript and plugins and allows file access. The image WebView
			// enables only JavaScript.
			mVebView.getSettings().setJavaScriptEnabled(true);
			mVebView.getSettings().setPluginState(WebSettings.PluginState.ON);

			mVebView.getSettings().setAllowFileAccess(true);

			mVebView.setVerticalScrollBarEnabled(true);

			mVebView.loadDataWithBaseURL(
					null,
					data_decodificada,       
					"text/html",
					"utf-8",
					null);
			
			
			// Removes the document's attachment line the same way as for the image, and then the
			// text is set again.
			bando=  new String(bando).replace("Archivo adjunto: "+resultado_url,"");
			
			
			if ((comienzo1 != -1) &&  comienzo2!= -1) { 
	        	texto.setText(Html.fromHtml(bando));
	        }
			
			else { 
				texto.setText(bando);
			}
	        
			// Scrolls back to the top after the text above has shrunk and the viewer has been set
			// up.
			ScrollView sv = (ScrollView) findViewById(R.id.mi_scroll);
			
			 sv.smoothScrollTo(0, 0);
			
		}
	
	}	
    
    /**
     * Opens the options screen with the description as it stands after onCreate, so any removed
     * attachment line is not passed on.
     */
    public void opciones(View view) {

		    Intent intent = new Intent(this, opciones.class);

		    // start it in a new task, clearing the activities above it
		    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

		    // sending data to new activity
		    intent.putExtra("param_bando", bando);
		    intent.putExtra("param_titulo", titulo);
		    intent.putExtra("param_seccion", seccion);
		    startActivity(intent);
		  }
    
    /**
     * Opens resultado_url with whichever app handles ACTION_VIEW. The field is assigned only when
     * onCreate found an attachment. If both an image and a document were found, it holds the
     * document URL.
     */
    public void ver_imagen(View view){
    	Uri uri = Uri.parse(resultado_url);
    	Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    	startActivity(intent);
    }
    /**
     * Closes this screen and returns to the activity below it in the task.
     */
    public void atras(View view) {
		finish();
	}
	  
    /**
     * Only shows a toast; nothing here changes scrolling.
     */
    public void bloquear_scroll (View view){
    	
		Toast.makeText(getBaseContext(), "Click en webview2", 1000000).show();

	}
	
}
