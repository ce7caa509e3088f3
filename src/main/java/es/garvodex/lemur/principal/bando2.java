/*
 * Shows one town notice whose body, title, section and date arrive as intent extras, rendering the
 * body as HTML when it looks like markup and as plain text otherwise. onCreate then scans the body
 * for an attachment link under a fixed archive prefix: an image link is shown in the first
 * WebView, and a document link is shown in the second through an embedded Google Docs viewer.
 * After each match, the "Archivo adjunto: " label and its URL are cut from the body and the body
 * is redrawn. The extracted URL stays in resultado_url for ver_imagen. When the shared
 * modulos.social_btn setting is "si", a floating menu of WhatsApp, Facebook and Twitter share
 * buttons is shown and wired, and the back key collapses that menu before leaving.
 */
package es.garvodex.lemur.principal;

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

import com.getbase.floatingactionbutton.FloatingActionsMenu;

import es.garvodex.lemur.device.GarvodexVibrator;
import es.garvodex.lemur.device.EncodingHelper;
import es.garvodex.lemur.device.ShareUtils;
import es.garvodex.lemur.informa.R;
import es.garvodex.lemur.ui.InnerAppCompatActivity;

import java.io.UnsupportedEncodingException;

public class bando2 extends InnerAppCompatActivity {
    /**
     * Kept as a field so the share listeners and onBackPressed can collapse the menu after it has
     * been opened.
     */
    private FloatingActionsMenu floatingActionsMenu;

    /**
     * Notice body from the extras. onCreate rewrites it without the attachment label, and opciones
     * forwards that stripped text.
     */
    public String bando;
    public String titulo;
    public String seccion;
    public String fecha;
    /**
     * URL of the last attachment extracted. When both an image and a document match, the document
     * block runs second and overwrites it, so ver_imagen then opens the document.
     */
    public String resultado_url;
    /**
     * Prefix that every recognised attachment link must start with. Both attachment blocks search
     * from its first occurrence in the body.
     */
    public String inicio_text;

    /**
     * indexOf is case sensitive, so each extension is held in an all-lower and an all-upper form.
     * Mixed forms such as ".Jpg" match neither.
     */
    public String final_text_jpg;
    public String final_text_png;

    public String final_text_JPG;
    public String final_text_PNG;

    public String final_text_PDF;
    public String final_text_pdf;

    public String final_text_GIF;
    public String final_text_gif;

    public String final_text_JPEG;
    public String final_text_jpeg;

    public String final_text_DOC;
    public String final_text_doc;

    public String final_text_DOCX;
    public String final_text_docx;

    public String final_text_XLS;
    public String final_text_xls;

    public String final_text_XLSX;
    public String final_text_xlsx;

    public String url_imagen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bando2);

        floatingActionsMenu= (FloatingActionsMenu) findViewById(R.id.menu_fab);

        // The menu is visible only for the exact value "si". The same test further down decides
        // whether the share buttons get listeners at all.
        if (modulos.social_btn.equals("si")){
            floatingActionsMenu.setVisibility(View.VISIBLE);
        }else {
            floatingActionsMenu.setVisibility(View.GONE);
        }


        TextView bando_text = (TextView) findViewById(R.id.bando);
        TextView seccion_text = (TextView) findViewById(R.id.seccion);
        TextView fecha_text = (TextView) findViewById(R.id.fecha);

        Bundle objetoEnviado = getIntent().getExtras();
        //////recibir instant datos /////////////
        WebView myWebView2 = (WebView) findViewById(R.id.webView);
        WebView myWebView3 = (WebView) findViewById(R.id.webView2);

        // The caller must supply param_bando, because the body is searched straight away.
        bando = objetoEnviado.getString("param_bando");
        titulo = objetoEnviado.getString("param_titulo");
        seccion = objetoEnviado.getString("param_seccion");
        fecha = objetoEnviado.getString("param_fecha");


        // The body counts as HTML when it contains both a '<' and a '>' anywhere, in any order.
        // These positions come from the original body and are reused for every later redraw, even
        // after text has been cut out.
        int pos_corchete = bando.indexOf("<");
        int pos_corchete2 = bando.indexOf(">");
        if (pos_corchete != -1 && pos_corchete2 != -1) {
            bando_text.setText(Html.fromHtml(bando));
        } else {
            bando_text.setText(bando);
        }

        initToolbar(titulo);
        seccion_text.setText(seccion);
        fecha_text.setText(fecha);
        inicio_text = "http://www.town-notices.example/archivos/";

        final_text_jpg = ".jpg";
        final_text_png = ".png";

        final_text_JPG = ".JPG";
        final_text_PNG = ".PNG";

        final_text_PDF = ".PDF";
        final_text_pdf = ".pdf";

        final_text_GIF = ".GIF";
        final_text_gif = ".gif";

        final_text_JPEG = ".JPEG";
        final_text_jpeg = ".jpeg";

        final_text_DOC =".DOC";
        final_text_doc =".doc";

        final_text_DOCX =".DOCX";
        final_text_docx =".docx";

        final_text_XLS =".XLS";
        final_text_xls =".xls";

        final_text_XLSX =".XLSX";
        final_text_xlsx =".xlsx";



        //////////IMAGENES/////////////////

        int inicio_adjunto = bando.indexOf(inicio_text);
        // An image block runs only when the prefix exists and an image extension appears at or
        // after its first occurrence. Example: for "Ver: " followed by the prefix and "a.png", the
        // prefix starts at 5 and ".png" at 47.
        if (bando.indexOf(inicio_text)>-1 && (bando.indexOf(final_text_jpg, inicio_adjunto)>-1 || bando.indexOf(final_text_png, inicio_adjunto)>-1 || bando.indexOf(final_text_PNG, inicio_adjunto)>-1 ||  bando.indexOf(final_text_JPG, inicio_adjunto)>-1 || bando.indexOf(final_text_gif, inicio_adjunto)>-1 || bando.indexOf(final_text_GIF, inicio_adjunto)>-1|| bando.indexOf(final_text_jpeg, inicio_adjunto)>-1||bando.indexOf(final_text_JPEG, inicio_adjunto)>-1))
        {

            // Every matching extension overwrites resultado_url in turn, so the last match in this
            // order wins: if the body links both a .jpg and a .png, the .png is kept. The URL runs
            // from the nearest prefix before the extension's first hit to that hit plus the
            // extension length. In the example above that is substring(5, 51), the prefix plus
            // "a.png".
            if (bando.indexOf(final_text_jpg, inicio_adjunto)>-1)
            {
                resultado_url = bando.substring(bando.lastIndexOf(inicio_text, bando.indexOf(final_text_jpg, inicio_adjunto)), bando.indexOf(final_text_jpg, inicio_adjunto)+4);
            }

            if (bando.indexOf(final_text_png, inicio_adjunto)>-1)
            {
                resultado_url = bando.substring(bando.lastIndexOf(inicio_text, bando.indexOf(final_text_png, inicio_adjunto)), bando.indexOf(final_text_png, inicio_adjunto)+4);
            }

            if (bando.indexOf(final_text_JPG, inicio_adjunto)>-1)
            {
                resultado_url = bando.substring(bando.lastIndexOf(inicio_text, bando.indexOf(final_text_JPG, inicio_adjunto)), bando.indexOf(final_text_JPG, inicio_adjunto)+4);
            }

            if (bando.indexOf(final_text_PNG, inicio_adjunto)>-1)
            {
                resultado_url = bando.substring(bando.lastIndexOf(inicio_text, bando.indexOf(final_text_PNG, inicio_adjunto)), bando.indexOf(final_text_PNG, inicio_adjunto)+4);
            }

            if (bando.indexOf(final_text_gif, inicio_adjunto)>-1)
            {
                resultado_url = bando.substring(bando.lastIndexOf(inicio_text, bando.indexOf(final_text_gif, inicio_adjunto)), bando.indexOf(final_text_gif, inicio_adjunto)+4);
            }

            if (bando.indexOf(final_text_GIF, inicio_adjunto)>-1)
            {
                resultado_url = bando.substring(bando.lastIndexOf(inicio_text, bando.indexOf(final_text_GIF, inicio_adjunto)), bando.indexOf(final_text_GIF, inicio_adjunto)+4);
            }

            if (bando.indexOf(final_text_jpeg, inicio_adjunto)>-1)
            {
                // The end is +5 here because ".jpeg" is five characters, against four for the
                // three-letter extensions.
                resultado_url = bando.substring(bando.lastIndexOf(inicio_text, bando.indexOf(final_text_jpeg, inicio_adjunto)), bando.indexOf(final_text_jpeg, inicio_adjunto)+5);
            }

            if (bando.indexOf(final_text_JPEG, inicio_adjunto)>-1)
            {
                resultado_url = bando.substring(bando.lastIndexOf(inicio_text, bando.indexOf(final_text_JPEG, inicio_adjunto)), bando.indexOf(final_text_JPEG, inicio_adjunto)+5);
            }

            myWebView2.setVisibility(View.VISIBLE);
            try {
                // Encodes to UTF-8 and decodes straight back. If the charset is reported
                // unsupported, the URL becomes null.
                resultado_url = new String(resultado_url.getBytes("UTF-8"), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                resultado_url = null;
            }

            WebView webView = (WebView) findViewById(R.id.webView);
            webView.getSettings().setJavaScriptEnabled(true);

            // htmlEncode escapes quotes, ampersands and angle brackets, so the URL can sit inside
            // the single-quoted href and src attributes below.
            String url_atributo = TextUtils.htmlEncode(String.valueOf(resultado_url));
            // Builds the page: a link icon, an anchor to the file labelled with string t130, then
            // the image itself, capped at the WebView's width by max-width 100%.
            String htmlText = "<img src='http://www.town-notices.example/images/link.png'>"+"<a style='text-decoration:none; color:#088389' href='"+url_atributo+"'>"+" "+getString(R.string.t130)+"</a><br><br>"+"<img src='"+url_atributo+"' width='auto' height='auto' style='border: none; max-width:100%;'"+ "/>";


            // With a null base URL, only the absolute URLs written into the markup are loaded.
            webView.loadDataWithBaseURL(null, htmlText, "text/html", "utf-8", null);

            //IMprimir el bando quitando la dirección de la URL
            bando = new String(bando).replace("Archivo adjunto: "+resultado_url,"");

            // Redraws the shortened body, using the HTML decision made on the original text.
            if (pos_corchete != -1 && pos_corchete2 != -1) {
                bando_text.setText(Html.fromHtml(bando));
            } else {
                bando_text.setText(bando);
            }

        }

        //////////FIN IMAGENES/////////////

        /////////////////DOCUMENTOS///////////////////

        inicio_adjunto = bando.indexOf(inicio_text);
        if (bando.indexOf(inicio_text)>-1 && (bando.indexOf(final_text_PDF, inicio_adjunto)>-1 || bando.indexOf(final_text_pdf, inicio_adjunto)>-1  || bando.indexOf(final_text_doc, inicio_adjunto)>-1 ||  bando.indexOf(final_text_DOC, inicio_adjunto)>-1 || bando.indexOf(final_text_docx, inicio_adjunto)>-1 || bando.indexOf(final_text_DOCX, inicio_adjunto)>-1|| bando.indexOf(final_text_xls, inicio_adjunto)>-1||bando.indexOf(final_text_XLS, inicio_adjunto)>-1 || bando.indexOf(final_text_xlsx, inicio_adjunto)>-1 || bando.indexOf(final_text_XLSX, inicio_adjunto)>-1 ))
        {

            // Order matters: ".doc" also matches at the start of ".docx", giving a URL cut off
            // after ".doc". The later ".docx" check overwrites it with the full name (+5). ".xls"
            // and ".xlsx" rely on the same order, so moving the short forms after the long ones
            // would truncate links.
            if (bando.indexOf(final_text_pdf, inicio_adjunto)>-1) {
                resultado_url = bando.substring(bando.lastIndexOf(inicio_text, bando.indexOf(final_text_pdf, inicio_adjunto)), bando.indexOf(final_text_pdf, inicio_adjunto)+4);
            }

            if (bando.indexOf(final_text_PDF, inicio_adjunto)>-1) {
                resultado_url = bando.substring(bando.lastIndexOf(inicio_text, bando.indexOf(final_text_PDF, inicio_adjunto)), bando.indexOf(final_text_PDF, inicio_adjunto)+4);
            }

            if (bando.indexOf(final_text_doc, inicio_adjunto)>-1) {
                resultado_url = bando.substring(bando.lastIndexOf(inicio_text, bando.indexOf(final_text_doc, inicio_adjunto)), bando.indexOf(final_text_doc, inicio_adjunto)+4);
            }

            if (bando.indexOf(final_text_DOC, inicio_adjunto)>-1) {
                resultado_url = bando.substring(bando.lastIndexOf(inicio_text, bando.indexOf(final_text_DOC, inicio_adjunto)), bando.indexOf(final_text_DOC, inicio_adjunto)+4);
            }

            if (bando.indexOf(final_text_docx, inicio_adjunto)>-1) {
                resultado_url = bando.substring(bando.lastIndexOf(inicio_text, bando.indexOf(final_text_docx, inicio_adjunto)), bando.indexOf(final_text_docx, inicio_adjunto)+5);
            }

            if (bando.indexOf(final_text_DOCX, inicio_adjunto)>-1) {
                resultado_url = bando.substring(bando.lastIndexOf(inicio_text, bando.indexOf(final_text_DOCX, inicio_adjunto)), bando.indexOf(final_text_DOCX, inicio_adjunto)+5);
            }

            if (bando.indexOf(final_text_xls, inicio_adjunto)>-1) {
                resultado_url = bando.substring(bando.lastIndexOf(inicio_text, bando.indexOf(final_text_xls, inicio_adjunto)), bando.indexOf(final_text_xls, inicio_adjunto)+4);
            }

            if (bando.indexOf(final_text_XLS, inicio_adjunto)>-1) {
                resultado_url = bando.substring(bando.lastIndexOf(inicio_text, bando.indexOf(final_text_XLS, inicio_adjunto)), bando.indexOf(final_text_XLS, inicio_adjunto)+4);
            }

            if (bando.indexOf(final_text_xlsx, inicio_adjunto)>-1) {
                resultado_url = bando.substring(bando.lastIndexOf(inicio_text, bando.indexOf(final_text_xlsx, inicio_adjunto)), bando.indexOf(final_text_xlsx, inicio_adjunto)+5);
            }

            if (bando.indexOf(final_text_XLSX, inicio_adjunto)>-1) {
                resultado_url = bando.substring(bando.lastIndexOf(inicio_text, bando.indexOf(final_text_XLSX, inicio_adjunto)), bando.indexOf(final_text_XLSX, inicio_adjunto)+5);
            }


            myWebView3.setVisibility(View.VISIBLE);

            // getBytes() uses the platform default charset, and the bytes are then decoded as
            // UTF-8. A reported unsupported charset leaves the URL null.
            byte[] bytes = resultado_url.getBytes();

            try {
                resultado_url = new String(bytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                resultado_url = null;
            }

            String url_documento = TextUtils.htmlEncode(String.valueOf(resultado_url));
            // The document is shown inside an iframe of the Google Docs viewer, which receives the
            // encoded file URL as its url parameter. The anchor above it is labelled with string
            // t131.
            String cadenahtml = "<img src='http://www.town-notices.example/images/link.png'>"+"<a style='text-decoration:none; color:#088389' href='"+url_documento+"'>"+" "+getString(R.string.t131)+"</a><br><br>"+"<iframe src='http://docs.google.com/gview?embedded=true&url="+url_documento+"' width='100%' height='100%' style='border: none;'></iframe>";
            byte[] bytes2 = cadenahtml.getBytes();

            try {
                cadenahtml = new String(bytes2, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                cadenahtml = null;
            }


            WebView webView2 = (WebView) findViewById(R.id.webView2);
            // JavaScript is enabled for the viewer page in the iframe. Plugins and file access are
            // also switched on for this WebView.
            webView2.getSettings().setJavaScriptEnabled(true);
            webView2.getSettings().setPluginState(WebSettings.PluginState.ON);
            webView2.getSettings().setAllowFileAccess(true);
            webView2.setVerticalScrollBarEnabled(true);

            webView2.loadDataWithBaseURL(null, cadenahtml , "text/html", "utf-8", null);

            //IMprimir el bando quitando la dirección de la URL
            bando = new String(bando).replace("Archivo adjunto: "+resultado_url,"");

            // Redraws the body without the document label, again using the HTML decision from the
            // original text.
            if (pos_corchete != -1 && pos_corchete2 != -1) {
                bando_text.setText(Html.fromHtml(bando));
            } else {
                bando_text.setText(bando);
            }

            // Returns the outer scroll view to the top once the document view and the new body are
            // in place.
            ScrollView mi_scroll = (ScrollView) findViewById(R.id.mi_scroll);
            mi_scroll.smoothScrollTo(0,0);
        }




        // Share listeners are attached only under the same setting that shows the menu.
        if (modulos.social_btn.equals("si")){


        //COMPARTIR COMUNICADO
        String url = "http://www.town-notices.example/comunicado.php?id=" + getIntent().getStringExtra("param_id") +"&cod_municipio=" + getApplicationContext().getString(R.string.cod_municipio);
        final String message = EncodingHelper.toUtf8("Te puede interesar: "+url);

        findViewById(R.id.fabWhatsapp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sends the prefixed message with the link to WhatsApp, passing null for the last
                // argument, then closes the menu.
                ShareUtils.shareWhatsapp(bando2.this,message,null);
                floatingActionsMenu.collapse();
            }
        });

        findViewById(R.id.fabFacebook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Vibrates, then shares a fixed caption together with the UTF-8-converted link.
                GarvodexVibrator.vibrate();
                ShareUtils.shareFacebook(bando2.this,"Mira este comunicado de townnotices", EncodingHelper.toUtf8(url));
                floatingActionsMenu.collapse();
            }
        });

        findViewById(R.id.fabTwitter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Twitter gets a link with the query parameters in the other order, re-reading
                // param_id from the intent, plus a caption from string morcillo, a name and a
                // hashtag.
                ShareUtils.shareTwitter(bando2.this,
                        getString(R.string.morcillo).toString() + ":",
                        "http://www.town-notices.example/comunicado.php?cod_municipio=" + getApplicationContext().getString(R.string.cod_municipio) +"&id="+getIntent().getStringExtra("param_id"),
                        "TownNotices",
                        "#townnotices");
                floatingActionsMenu.collapse();
            }
        });
        }
    }


    //////////// PANTALLA OPCIONES ///////////////
    public void opciones(View v)
    { Intent opciones =new Intent(this, opciones.class);
        // Starts the options screen with NEW_TASK and CLEAR_TOP. It passes the body, already
        // stripped of any attachment label, with the title and section; the date is not passed on.
        opciones.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        opciones.putExtra("param_bando", bando);
        opciones.putExtra("param_titulo", titulo);
        opciones.putExtra("param_seccion", seccion);
        startActivity(opciones);
    }
    ////////////PANTALLA VIEW IMAGE///////////////

    public void ver_imagen(View v)
    {
        // Hands resultado_url to whichever app handles ACTION_VIEW for that URI. This is the image
        // or the document link, depending on which block ran last.
        Uri uri = Uri.parse(resultado_url);
        Intent ver_imagen =new Intent(Intent.ACTION_VIEW, uri);
        startActivity(ver_imagen);
    }

    ////////////FIN PANTALLA VIEW IMAGE///////////////

    public void atras(View v)
    {
        // Closes this screen and returns to whatever started it.
        finish();
    }


    public void bloquear_scroll(View v)
    {
        // Only shows a long toast; it does not change any scrolling.
        Toast.makeText(getBaseContext(), "Click en webview2",Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        // A first back press with the menu open just collapses it. Only a press with the menu
        // closed leaves the screen.
        if (floatingActionsMenu.isExpanded()) {
            floatingActionsMenu.collapse();
        } else {
            super.onBackPressed();
        }
    }
}
