/*
 * Shows a read-only summary of a report before it is sent. onCreate reads the report and contact
 * values from the launching intent's extras, loads the attached image from a remote folder keyed
 * by the municipality code, and fills the summary text views. The send button calls enviar, which
 * forwards the same values to buzon_insertar_aviso under the same extra keys and closes this
 * screen. The description is re-decoded from ISO-8859-1 to UTF-8 for display, and enviar forwards
 * that decoded text rather than the raw extra.
 */
package es.garvodex.lemur.principal;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.image.SmartImageView;

import es.garvodex.lemur.informa.R;
import es.garvodex.lemur.ui.InnerAppCompatActivity;

import java.io.UnsupportedEncodingException;

@SuppressLint("NewApi")
public class buzon_paso_resumen_otros extends InnerAppCompatActivity {

    private TextView titulo1;
    public ImageView mImageView;

    public String nombre_imagen;
    public String nombre_picturePath;
    public String nombre_direccion;
    public String nombre_categoria;
    public String nombre_detalle;
    public String aux_detalle;
    public String detalle_text;
    public String nombre_pasado;
    public String apellidos_pasado;
    public String email_pasado;
    public String telefono_pasado;

    public TextView ubicacion_valor;
    public TextView categoria_valor;
    public TextView descripcion_valor;
    public TextView nombre_valor;
    public TextView telefono_valor;
    public TextView email_valor;
    private EditText detalle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buzon_paso_resumen_otros);
        initToolbar(getString(R.string.t61));

        // The launching intent must carry extras: getExtras() returns null when there are none,
        // and the reads below would then throw.
        Bundle extras = getIntent().getExtras();
        nombre_imagen = extras.getString("param_nombre_imagen");
        nombre_direccion = extras.getString("param_nombre_direccion");
        nombre_categoria = extras.getString("param_nombre_categoria");
        nombre_detalle = extras.getString("param_nombre_detalle");
        nombre_picturePath = extras.getString("param_nombre_picturePath");
        nombre_pasado = extras.getString("param_nombre");
        apellidos_pasado = extras.getString("param_apellidos");
        email_pasado = extras.getString("param_email");
        telefono_pasado = extras.getString("param_telefono");

        // The image URL is the fixed base, then the municipality code string resource, a slash and
        // the image name; for an image named foto.jpg it ends in archivos/<code>/foto.jpg.
        String url_imagen = "http://www.avisos-municipio.example/buzon/archivos/" + getString(R.string.cod_municipio).toString() + "/" + nombre_imagen;

        SmartImageView imageView = (SmartImageView) findViewById(R.id.imagen);
        imageView.setImageUrl(url_imagen);

        String nombre_detalle_utf8 = null;
        try {
            // This reverses the UTF-8 to ISO-8859-1 packing that buzon_propuesta applies. The
            // text's chars are taken back as ISO-8859-1 bytes and decoded as UTF-8, so "Ã©" (bytes
            // C3 A9) becomes "é". If the charset lookup fails, the value stays null and the
            // description view is left empty.
            nombre_detalle_utf8 = new String(nombre_detalle.getBytes("ISO-8859-1"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        categoria_valor = (TextView) findViewById(R.id.categoria_valor);
        descripcion_valor = (TextView) findViewById(R.id.descripcion_valor);
        ubicacion_valor = (TextView) findViewById(R.id.ubicacion_valor);
        nombre_valor = (TextView) findViewById(R.id.nombre_valor);
        telefono_valor = (TextView) findViewById(R.id.telefono_valor);
        email_valor = (TextView) findViewById(R.id.email_valor);

        categoria_valor.setText(nombre_categoria);
        descripcion_valor.setText(nombre_detalle_utf8);
        // Joins first name and surname with one space; a missing extra shows up as the text
        // "null".
        nombre_valor.setText(nombre_pasado + " " + apellidos_pasado);
        telefono_valor.setText(telefono_pasado);
        email_valor.setText(email_pasado);

        // When no address extra was passed, a fixed message replaces it. enviar then forwards that
        // message as the address.
        if (nombre_direccion == null) {
            nombre_direccion = "No se ha incluido ninguna direcci\u00ef\u00bf\u00bdn";
        }
        ubicacion_valor.setText(nombre_direccion);

        if(nombre_imagen.isEmpty()){
        }

        // Wires the send button to enviar by method reference instead of an XML onClick.
        findViewById(R.id.enviar).setOnClickListener(this::enviar);

    }

    //MÉTODOS ACTIONS---->
    public void enviar(View view) {
        vibrar();
        Intent intent = new Intent(this, buzon_insertar_aviso.class);
        intent.putExtra("param_nombre_imagen", nombre_imagen);
        intent.putExtra("param_nombre_direccion", nombre_direccion);
        intent.putExtra("param_nombre_categoria", nombre_categoria);
        // Reads the detail back from the view, so the target receives the UTF-8-decoded text
        // rather than the nombre_detalle extra.
        intent.putExtra("param_nombre_detalle", descripcion_valor.getText().toString());
        intent.putExtra("param_nombre_picturePath", nombre_picturePath);
        intent.putExtra("param_nombre", nombre_pasado);
        intent.putExtra("param_apellidos", apellidos_pasado);
        intent.putExtra("param_email", email_pasado);
        intent.putExtra("param_telefono", telefono_pasado);
        // With CLEAR_TOP, an existing buzon_insertar_aviso in the task has the activities above it
        // removed instead of gaining a second copy. finish() then drops this summary from the back
        // stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
    //<----

    public void test(View view) {
        vibrar();
        // Joins every value, one per line, into a single toast for checking what enviar would
        // forward.
        String mensaje = nombre_imagen + "\n" + nombre_direccion + "\n" + nombre_categoria + "\n" + descripcion_valor.getText().toString() + "\n" + nombre_pasado + "\n" + apellidos_pasado + "\n" + telefono_pasado+ "\n" + email_pasado + "\n";
        Toast.makeText(this, mensaje, 5).show();
    }

    /**
     * Closes the summary without sending, returning to the previous screen.
     */
    public void atras(View view){
        finish();
    }

    public void vibrar(){
    }
}
