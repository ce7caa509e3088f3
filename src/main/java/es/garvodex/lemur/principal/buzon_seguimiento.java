/*
 * Shows the tracking note and status of a submitted report, both taken from the launching intent's
 * extras. An empty tracking note is replaced by string t91, and the status is prefixed with the
 * t92 label. The ver_imagen button hands resultado_url to the system with a VIEW intent so a
 * browser or other handler can open it.
 */
package es.garvodex.lemur.principal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import es.garvodex.lemur.informa.R;

@SuppressLint("NewApi")
public class buzon_seguimiento extends Activity {

    public String final_text_doc;
    public String final_text_docx;
    public String final_text_pdf;
    public String final_text_gif;
    public String final_text_png;

    public String final_text_DOC;
    public String final_text_DOCX;
    public String final_text_PDF;
    public String final_text_GIF;
    public String final_text_PNG;

    public String final_text_jpeg;
    public String final_text_jpg;

    public String final_text_JPEG;
    public String final_text_JPG;

    public String inicio_text;
    public String resultado_url;

    public String imagen;
    public String seguimiento;
    public String estado;
    public String fecha;
    public String lugar;
    public String url_imagen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must precede super.onCreate and setContentView, because window features cannot be
        // requested once content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buzon_seguimiento);
        //Variables
        TextView seguimiento_text = (TextView) findViewById(R.id.seguimiento);
        TextView estado_text = (TextView) findViewById(R.id.estado);

        Bundle extras = getIntent().getExtras();
        seguimiento = extras.getString("param_seguimiento");
        estado = extras.getString("param_estado");
        // param_seguimiento must be present, because isEmpty on a missing value throws; an empty
        // string shows the t91 fallback instead.
        if (seguimiento.isEmpty()) {
            seguimiento_text.setText(getString(R.string.t91));
        } else {
            seguimiento_text.setText(seguimiento);
        }
        //<--TÍTULO
        estado_text.setText(getString(R.string.t92) + estado + "\n");

        inicio_text = "http://www.avisos-municipio.example/archivos/";
    }

    //MÉTODOS ACTIONS---->
    public void ver_imagen(View view) {
        // The address is parsed as is, and the system picks whichever app handles ACTION_VIEW for
        // it.
        Uri uriUrl = Uri.parse(resultado_url);
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
        startActivity(launchBrowser);
    }
    //<---

    public void atras(View view){
        finish();
    }
}
