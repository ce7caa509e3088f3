package es.garvodex.lemur.principal;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import es.garvodex.lemur.informa.R;
import es.garvodex.lemur.ui.InnerAppCompatActivity;

import java.io.UnsupportedEncodingException;

public class bando_comercios extends InnerAppCompatActivity {

	public String bando, titulo, seccion, fecha, resultado_url, url_imagen, inicio_text, final_text_JPG, final_text_PNG,
			final_text_PDF, final_text_GIF, final_text_JPEG, final_text_DOC, final_text_DOCX, final_text_XLS, final_text_XLSX, 
			final_text_jpg, final_text_png, final_text_pdf, final_text_gif, final_text_jpeg, final_text_doc, final_text_docx,
			final_text_xls, final_text_xlsx;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bando_comercios);
		findViewById(R.id.bandosFabsContainer).setVisibility(View.GONE);
		Bundle extras = getIntent().getExtras();
		bando =  extras.getString("param_bando");
		titulo =  extras.getString("param_titulo");
		seccion =  extras.getString("param_seccion");
		fecha =  extras.getString("param_fecha");
		
        initToolbar(titulo);

		TextView bando1 = (TextView) findViewById(R.id.bando);
		TextView seccion1 = (TextView) findViewById(R.id.seccion);
		TextView fecha1 = (TextView) findViewById(R.id.fecha);		
		WebView imagen = (WebView) findViewById(R.id.webView);
		WebView pdf = (WebView) findViewById(R.id.webView2);
		
		int indice_menor_que = bando.indexOf("<");
		int indice_mayor_que = bando.indexOf(">");
		
		if (indice_mayor_que != -1 && indice_menor_que != -1){
			bando1.setText(Html.fromHtml(bando));
		}else {
			bando1.setText(bando);
		}

		seccion1.setText(seccion);
		fecha1.setText(fecha);
		
		inicio_text = "http://www.municipal-notices.example/archivos/";
		final_text_jpg = ".jpg"; final_text_png = ".png"; final_text_JPG = ".JPG"; final_text_PNG = ".PNG";
		final_text_PDF = ".PDF"; final_text_pdf = ".pdf"; final_text_GIF = ".GIF"; final_text_gif = ".gif";
		final_text_JPEG = ".JPEG"; final_text_jpeg = ".jpeg"; final_text_DOC = ".DOC"; final_text_doc = ".doc";
		final_text_DOCX = ".DOCX"; final_text_docx = ".docx"; final_text_XLS = ".XLS"; final_text_xls = ".xls";
		final_text_XLSX = ".XLSX"; final_text_xlsx = ".xlsx";
		

		int inicio_adjunto = bando.indexOf(inicio_text);
		if (bando.indexOf(inicio_text) > -1 && (bando.indexOf(final_text_jpg, inicio_adjunto) > -1 || bando.indexOf(final_text_png, inicio_adjunto) > -1 ||
				bando.indexOf(final_text_PNG, inicio_adjunto) > -1|| bando.indexOf(final_text_JPG, inicio_adjunto) > -1 ||
				bando.indexOf(final_text_gif, inicio_adjunto) > -1 || bando.indexOf(final_text_GIF, inicio_adjunto) > -1 ||
				bando.indexOf(final_text_jpeg, inicio_adjunto) > -1 || bando.indexOf(final_text_JPEG, inicio_adjunto) > -1 )){

			if ( bando.indexOf(final_text_jpg, inicio_adjunto) > -1 ){
				resultado_url = bando.substring(bando.lastIndexOf(inicio_text, bando.indexOf(final_text_jpg, inicio_adjunto)), bando.indexOf(final_text_jpg, inicio_adjunto) + 4);
			}
			
			if ( bando.indexOf(final_text_png, inicio_adjunto) > -1 ){
				resultado_url = bando.substring(bando.lastIndexOf(inicio_text, bando.indexOf(final_text_png, inicio_adjunto)), bando.indexOf(final_text_png, inicio_adjunto) + 4);
			}
			
			if ( bando.indexOf(final_text_JPG, inicio_adjunto) > -1 ){
				resultado_url = bando.substring(bando.lastIndexOf(inicio_text, bando.indexOf(final_text_JPG, inicio_adjunto)), bando.indexOf(final_text_JPG, inicio_adjunto) + 4);
			}
			
			if ( bando.indexOf(final_text_PNG, inicio_adjunto) > -1 ){
				resultado_url = bando.substring(bando.lastIndexOf(inicio_text, bando.indexOf(final_text_PNG, inicio_adjunto)), bando.indexOf(final_text_PNG, inicio_adjunto) + 4);
			}
			
			if ( bando.indexOf(final_text_gif, inicio_adjunto) > -1 ){
				resultado_url = bando.substring(bando.lastIndexOf(inicio_text, bando.indexOf(final_text_gif, inicio_adjunto)), bando.indexOf(final_text_gif, inicio_adjunto) + 4);
			}
			
			if ( bando.indexOf(final_text_GIF, inicio_adjunto) > -1 ){
				resultado_url = bando.substring(bando.lastIndexOf(inicio_text, bando.indexOf(final_text_GIF, inicio_adjunto)), bando.indexOf(final_text_GIF, inicio_adjunto) + 4);
			}
			
			if ( bando.indexOf(final_text_jpeg, inicio_adjunto) > -1 ){
				resultado_url = bando.substring(bando.lastIndexOf(inicio_text, bando.indexOf(final_text_jpeg, inicio_adjunto)), bando.indexOf(final_text_jpeg, inicio_adjunto) + 5);
			}
			
			if ( bando.indexOf(final_text_JPEG, inicio_adjunto) > -1 ){
				resultado_url = bando.substring(bando.lastIndexOf(inicio_text, bando.indexOf(final_text_JPEG, inicio_adjunto)), bando.indexOf(final_text_JPEG, inicio_adjunto) + 5);
			}
			
			imagen.setVisibility(View.VISIBLE);
			
			byte[] bytes = null;
			try {
				bytes = resultado_url.getBytes("UTF-8");
				resultado_url = new String(bytes, "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
				resultado_url = null;
			}

			WebView mywebview = (WebView) findViewById(R.id.webView);
			WebSettings webSettings = mywebview.getSettings();
			webSettings.setJavaScriptEnabled(true);
			String url_atributo = TextUtils.htmlEncode(String.valueOf(resultado_url));
			mywebview.loadDataWithBaseURL(null, "<img src='http://www.municipal-notices.example/images/link.png'>" +
					"<a style='text-decoration:none; color:#088389' href='" + url_atributo + "'> " + getString(R.string.t130) + "</a>" +
					"<br><br>" + "<img src='" + url_atributo + "' width='auto' height='auto' style='border: none; max-width:100%;'/>", "text/html", "utf-8", null);

			bando = new String(bando).replace("Archivo adjunto: " + resultado_url, "");
			
			if (indice_mayor_que != -1 && indice_menor_que != -1){
				bando1.setText(Html.fromHtml(bando));
			}else {
				bando1.setText(bando);
			}	
		}
		
		inicio_adjunto = bando.indexOf(inicio_text);
		if (bando.indexOf(inicio_text) > -1 && (bando.indexOf(final_text_PDF, inicio_adjunto) > -1 || bando.indexOf(final_text_pdf, inicio_adjunto) > -1 ||
				bando.indexOf(final_text_doc, inicio_adjunto) > -1 || bando.indexOf(final_text_DOC, inicio_adjunto) > -1 ||
				bando.indexOf(final_text_docx, inicio_adjunto) > -1 || bando.indexOf(final_text_DOCX, inicio_adjunto) > -1 ||
				bando.indexOf(final_text_xls, inicio_adjunto) > -1 || bando.indexOf(final_text_XLS, inicio_adjunto) > -1 ||
				bando.indexOf(final_text_xlsx, inicio_adjunto) > -1 || bando.indexOf(final_text_XLSX, inicio_adjunto) > -1 )){

			if ( bando.indexOf(final_text_pdf, inicio_adjunto) > -1 ){
				resultado_url = bando.substring(bando.lastIndexOf(inicio_text, bando.indexOf(final_text_pdf, inicio_adjunto)), bando.indexOf(final_text_pdf, inicio_adjunto) + 4);
			}
			
			if ( bando.indexOf(final_text_PDF, inicio_adjunto) > -1 ){
				resultado_url = bando.substring(bando.lastIndexOf(inicio_text, bando.indexOf(final_text_PDF, inicio_adjunto)), bando.indexOf(final_text_PDF, inicio_adjunto) + 4);
			}
			
			if ( bando.indexOf(final_text_doc, inicio_adjunto) > -1 ){
				resultado_url = bando.substring(bando.lastIndexOf(inicio_text, bando.indexOf(final_text_doc, inicio_adjunto)), bando.indexOf(final_text_doc, inicio_adjunto) + 4);
			}
			
			if ( bando.indexOf(final_text_DOC, inicio_adjunto) > -1 ){
				resultado_url = bando.substring(bando.lastIndexOf(inicio_text, bando.indexOf(final_text_DOC, inicio_adjunto)), bando.indexOf(final_text_DOC, inicio_adjunto) + 4);
			}
			
			if ( bando.indexOf(final_text_docx, inicio_adjunto) > -1 ){
				resultado_url = bando.substring(bando.lastIndexOf(inicio_text, bando.indexOf(final_text_docx, inicio_adjunto)), bando.indexOf(final_text_docx, inicio_adjunto) + 5);
			}
			
			if ( bando.indexOf(final_text_DOCX, inicio_adjunto) > -1 ){
				resultado_url = bando.substring(bando.lastIndexOf(inicio_text, bando.indexOf(final_text_DOCX, inicio_adjunto)), bando.indexOf(final_text_DOCX, inicio_adjunto) + 5);
			}
			
			if ( bando.indexOf(final_text_xls, inicio_adjunto) > -1 ){
				resultado_url = bando.substring(bando.lastIndexOf(inicio_text, bando.indexOf(final_text_xls, inicio_adjunto)), bando.indexOf(final_text_xls, inicio_adjunto) + 4);
			}
			
			if ( bando.indexOf(final_text_XLS, inicio_adjunto) > -1 ){
				resultado_url = bando.substring(bando.lastIndexOf(inicio_text, bando.indexOf(final_text_XLS, inicio_adjunto)), bando.indexOf(final_text_XLS, inicio_adjunto) + 4);
			}
			
			if ( bando.indexOf(final_text_xlsx, inicio_adjunto) > -1 ){
				resultado_url = bando.substring(bando.lastIndexOf(inicio_text, bando.indexOf(final_text_xlsx, inicio_adjunto)), bando.indexOf(final_text_xlsx, inicio_adjunto) + 5);
			}
			
			if ( bando.indexOf(final_text_XLSX, inicio_adjunto) > -1 ){
				resultado_url = bando.substring(bando.lastIndexOf(inicio_text, bando.indexOf(final_text_XLSX, inicio_adjunto)), bando.indexOf(final_text_XLSX, inicio_adjunto) + 5);
			}
			
			pdf.setVisibility(View.VISIBLE);
			
			byte[] bytes = resultado_url.getBytes();
			
			try {
				resultado_url = new String(bytes, "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
				resultado_url = null;
			}
			
			String url_atributo = TextUtils.htmlEncode(String.valueOf(resultado_url));
			String html2 = "<img src='http://www.municipal-notices.example/images/link.png'>" +
					"<a style='text-decoration:none; color:#088389' href='" + url_atributo + "'> " + getString(R.string.t131) + "</a>" +
					"<br><br>" +
					"<iframe src='http://docs.google.com/gview?embedded=true&url=" + url_atributo + "' " +
					"width='100%' height='100%' style='border: none;'></iframe>";
			byte[] byte1 = html2.getBytes();

			try {
				html2 = new String(byte1, "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
				html2 = null;
			}
			
	        WebView mywebview = (WebView) findViewById(R.id.webView2);
	        WebSettings webSettings = mywebview.getSettings();
	        webSettings.setJavaScriptEnabled(true);
	        webSettings.setPluginState(WebSettings.PluginState.ON);
	        webSettings.setAllowFileAccess(true);
	        
	        mywebview.setVerticalScrollBarEnabled(true);

	        mywebview.loadDataWithBaseURL(null, html2, "text/html", "utf-8", null);
					
			bando = new String(bando).replace("Archivo adjunto: " + resultado_url, "");
			
			if (indice_mayor_que != -1 && indice_menor_que != -1){
				bando1.setText(Html.fromHtml(bando));
			}else {
				bando1.setText(bando);
			}
			
			ScrollView miScroll = (ScrollView) findViewById(R.id.mi_scroll); 
			miScroll.smoothScrollTo(0,0);			
		}
	}
	
	public void opciones (View v) {
		Intent i = new Intent(bando_comercios.this, opciones.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("param_bando",bando);
		i.putExtra("param_titulo",titulo);
		i.putExtra("param_seccion",seccion);
		startActivity(i);
    }
		
	public void ver_imagen (View v) {
		Uri uri = Uri.parse(resultado_url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);		
		startActivity(intent);
	}
	
	public void atras (View view){
		finish();
	}
	
	public void bloquear_scroll (View view){
		Context context = getBaseContext();
		CharSequence text = "Click en webview2";
		int duration = Toast.LENGTH_LONG;
		Toast toast = Toast.makeText(context, text, duration);
		toast.show();
	}
}
