/*
 * Free-text detail step used instead of categories for the non-Garvodex app type. After at least
 * 10 characters are typed, go_paso_resumen re-encodes the text and opens buzon_paso_resumen_otros.
 * It forwards every extra received plus the fixed category "General". go_paso_fin applies the same
 * length check and re-encoding but only shows the result in a Toast.
 */
package es.garvodex.lemur.principal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import es.garvodex.lemur.informa.R;
import es.garvodex.lemur.ui.InnerAppCompatActivity;

import java.io.UnsupportedEncodingException;

public class buzon_paso3_otros extends InnerAppCompatActivity {

    private EditText detalle;
    public String detalle_text;
    public String aux_detalle;
    private TextView titulo1;
    public String nombre_categoria;
    public String nombre_imagen;
    public String nombre_picturePath;
    public String nombre_pasado;
    public String nombre_direccion;
    public String apellidos_pasado;
    public String email_pasado;
    public String telefono_pasado;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buzon_paso3_otros);
        initToolbar(getString(R.string.t59));

        // Launch extras are required; without them bundle is null and these reads throw.
        Bundle bundle = getIntent().getExtras();
        nombre_imagen  = bundle.getString("param_nombre_imagen");
        nombre_direccion  = bundle.getString("param_nombre_direccion");
        nombre_categoria  = bundle.getString("param_nombre_categoria");
        nombre_picturePath  = bundle.getString("param_nombre_picturePath");
        nombre_pasado  = bundle.getString("param_nombre");
        apellidos_pasado = bundle.getString("param_apellidos");
        email_pasado  = bundle.getString("param_email");
        telefono_pasado  = bundle.getString("param_telefono");

	    findViewById(R.id.siguiente).setOnClickListener((view) -> go_paso_resumen(view));
	}

	public void go_paso_resumen(View view) {
			vibrar();
			detalle = (EditText) findViewById(R.id.detalle);
			// length() counts characters: 9 shows the t57 message and stays on screen, while 10 or
			// more proceeds.
			if (detalle.length() < 10 ) {
			  Toast.makeText(getBaseContext(), getString(R.string.t57), 5).show();
		    } else {
           	String texto = detalle.getText().toString();
           	aux_detalle =null;
           	try {
           		// The text is encoded as UTF-8 bytes and read back as ISO-8859-1, one character
           		// per byte. For example "ñ" (2 UTF-8 bytes) becomes 2 characters, so the receiver
           		// must reverse it with the same pair. Both charsets are required by the Java
           		// platform, so the catch is not reached in practice.
           		aux_detalle = new String(texto.getBytes("UTF-8"), "ISO-8859-1");
    		} catch (UnsupportedEncodingException e) {
    			e.printStackTrace();
    		}
	    	Intent intent = new Intent(this, buzon_paso_resumen_otros.class);
			intent.putExtra("param_nombre_imagen", nombre_imagen);
			intent.putExtra("param_nombre_direccion", nombre_direccion);
			// The category sent on is always the literal "General", whatever arrived in the
			// extras.
			intent.putExtra("param_nombre_categoria", "General");
			intent.putExtra("param_nombre_detalle", aux_detalle);			
			intent.putExtra("param_nombre_picturePath", nombre_picturePath);
			intent.putExtra("param_nombre", nombre_pasado);
			intent.putExtra("param_apellidos", apellidos_pasado);
			intent.putExtra("param_email", email_pasado);
			intent.putExtra("param_telefono", telefono_pasado);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        startActivity(intent);
		    }		
	}            
	
	/**
	 * Performs the same validation and re-encoding as go_paso_resumen but navigates nowhere,
	 * showing the converted text in a Toast instead.
	 */
	public void go_paso_fin(View view) {
	    vibrar();
		detalle = (EditText) findViewById(R.id.detalle);
	
		if (detalle.length() < 10 ) {
		  Toast.makeText(getBaseContext(), getString(R.string.t57), 5).show();
  	    } else {
        	String texto = detalle.getText().toString();
        	aux_detalle =null;
           	try {
        		aux_detalle = new String(texto.getBytes("UTF-8"), "ISO-8859-1");
            } catch (UnsupportedEncodingException e) {
    			e.printStackTrace();
    		}
           	Toast.makeText(this, aux_detalle, 5).show();
     }

   }
	    
	
	public void vibrar() {
	}

	public void atras(View view) {
		finish();
		}

}
