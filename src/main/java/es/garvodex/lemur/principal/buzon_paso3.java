/*
 * Category step of the Garvodex-type report flow. It reads the extras from the location step,
 * including the address, and wires every child of buttonsContainer to go_paso4. That method adds
 * the clicked button's tag as the category and opens buzon_paso4 with all the other extras
 * unchanged.
 */
package es.garvodex.lemur.principal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import es.garvodex.lemur.informa.R;
import es.garvodex.lemur.ui.InnerAppCompatActivity;

public class buzon_paso3 extends InnerAppCompatActivity {

    private TextView titulo1;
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
		setContentView(R.layout.activity_buzon_paso3);
        initToolbar(getString(R.string.t43));

        // Launch extras are required; a null bundle makes the following reads throw.
        Bundle bundle = getIntent().getExtras();
        nombre_imagen  = bundle.getString("param_nombre_imagen");
        nombre_direccion  = bundle.getString("param_nombre_direccion");
        nombre_picturePath  = bundle.getString("param_nombre_picturePath");
        nombre_pasado  = bundle.getString("param_nombre");
        apellidos_pasado = bundle.getString("param_apellidos");
        email_pasado  = bundle.getString("param_email");
        telefono_pasado  = bundle.getString("param_telefono");

        // every category button leads to the next step; its tag is the category
        ViewGroup grp = (ViewGroup)findViewById(R.id.buttonsContainer);
		  for (int i = 0; i < grp.getChildCount(); i++) {
		      View view = grp.getChildAt(i);
		      view.setOnClickListener((view1) -> go_paso4(view1));
		  }
	}
	
	public void go_paso4(View view) {
		vibrar();
		// The tag is cast to String, so a child with a non-String tag throws, and an untagged
		// child forwards a null category.
		String tag = (String) view.getTag();
	    Intent intent = new Intent(this, buzon_paso4.class);
		intent.putExtra("param_nombre_imagen", nombre_imagen);
		intent.putExtra("param_nombre_direccion", nombre_direccion);
		intent.putExtra("param_nombre_categoria", tag);
		intent.putExtra("param_nombre_picturePath", nombre_picturePath);
		intent.putExtra("param_nombre", nombre_pasado);
		intent.putExtra("param_apellidos", apellidos_pasado);
		intent.putExtra("param_email", email_pasado);
		intent.putExtra("param_telefono", telefono_pasado);
		// CLEAR_TOP reuses an existing buzon_paso4 in the stack, removing whatever sits above it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);		
	}
	
	public void vibrar() {
	}

	public void atras(View view) {
		finish();
	}
	
}
