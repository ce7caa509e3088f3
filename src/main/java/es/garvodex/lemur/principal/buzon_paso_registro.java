/*
 * Profile form for name, surnames, phone and email. It is pre-filled from "parametro_" extras, is
 * validated on the save action and is handed to buzon_paso_update_perfil. desde is carried through
 * untouched so the next screen can tell where the flow started. After handing off, guardar
 * finishes this form so it is not left in the back stack.
 */
package es.garvodex.lemur.principal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import es.garvodex.lemur.informa.R;

@SuppressLint("NewApi")
public class buzon_paso_registro extends Activity {
	 
	public String desde;
	public String nombre_pasado;
    public String apellidos_pasado;
    public String telefono_pasado;
    public String email_pasado;

    private Button btnLogin;
    private EditText inputNombre;
    private EditText inputApellidos;
    private EditText inputTelefono;
    private EditText inputEmail;
    private CheckBox inputCondiciones;
    private TextView loginErrorMsg;
    private TextView lblGotoRegister;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The title bar must be removed before setContentView, since window features cannot be
        // requested once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // hide the title bar
        super.onCreate(savedInstanceState); 
        setContentView(R.layout.buzon_paso_registro);
 
    	// All four contact extras must be present: a missing one is null and its equals check
    	// below throws.
    	Bundle bundle = getIntent().getExtras();  
        nombre_pasado  = bundle.getString("parametro_nombre");
        apellidos_pasado  = bundle.getString("parametro_apellidos");
        telefono_pasado  = bundle.getString("parametro_telefono");
        email_pasado  = bundle.getString("parametro_email");
        desde  = bundle.getString("param_desde");

        inputNombre = (EditText) findViewById(R.id.txtNombre);
        inputApellidos = (EditText) findViewById(R.id.txtApellidos);
        inputTelefono = (EditText) findViewById(R.id.txtTelefono);
        inputEmail = (EditText) findViewById(R.id.txtEmail);
        inputCondiciones = (CheckBox) findViewById(R.id.acepto_condiciones);     
        btnLogin = (Button) findViewById(R.id.guardar);
        loginErrorMsg = (TextView) findViewById(R.id.login_error);
        
        // The literal string "null" and the empty string both count as no value, so the field
        // keeps its layout default.
        if (!nombre_pasado.equals("null") && !nombre_pasado.equals("")) {
        	inputNombre.setText(nombre_pasado);
        }
        if (!apellidos_pasado.equals("null") && !apellidos_pasado.equals("")) {
        	inputApellidos.setText(apellidos_pasado);
        }
        if (!telefono_pasado.equals("null") && !telefono_pasado.equals("")) {
        	inputTelefono.setText(telefono_pasado);
        }
        if (!email_pasado.equals("null") && !email_pasado.equals("")) {
        	inputEmail.setText(email_pasado);
        }
       
    }
        
    /**
     * Checks run in a fixed order and only the first failure is reported: unchecked conditions,
     * then an empty phone, then a phone shorter than 9 characters, then an empty name. For
     * example, an 8-digit phone with the box ticked shows t86. Surnames and email are not checked.
     */
    public void validar(View view) {
        String telefono = inputTelefono.getText().toString();
        String nombre = inputNombre.getText().toString();

        if (inputCondiciones.isChecked()) {
        	    if ( 	telefono.equals("")) {
        	    	Toast.makeText(this,getString(R.string.t85), Toast.LENGTH_LONG).show();
        	    } else if ( 	telefono.length() < 9) {
        	    	Toast.makeText(this,getString(R.string.t86), Toast.LENGTH_LONG).show();
        	    } else if ( 	nombre.equals("")) {
    	    	    Toast.makeText(this,getString(R.string.t87), Toast.LENGTH_LONG).show();
            	} else {
	    		   guardar();
        	    }
        } else {
    	    Toast.makeText(this,getString(R.string.t84), Toast.LENGTH_LONG).show();
        }
    }    
    
    public void condiciones_servicio(View view) {    	
		Intent intent = new Intent(this, condiciones_servicio.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
    }

    /**
     * Sends the current field texts, not the received extras, so edits made on this form are what
     * get saved.
     */
    public void guardar() {
    	vibrar(); 
    	Intent intent = new Intent(this, buzon_paso_update_perfil.class);
		intent.putExtra("parametro_nombre", inputNombre.getText().toString());
		intent.putExtra("parametro_apellidos", inputApellidos.getText().toString());
		intent.putExtra("parametro_telefono", inputTelefono.getText().toString());
		intent.putExtra("parametro_email", inputEmail.getText().toString());
		intent.putExtra("param_desde", desde);

		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Finishing after startActivity removes the form, so going back does not return to it.
        finish();
    }     
    
	public void vibrar() {
	}	
	
	public void atras(View view) {
		finish();
	}	
    
}
