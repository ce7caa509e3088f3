/*
 * Collects a written reason after a negative rating and passes it to insertar_feedback.
 * insertar_feedback checks the length of the text, converts it and starts that activity for a
 * result. onActivityResult closes this screen only when the result is RESULT_OK; any other result
 * leaves the text here to edit.
 */
package es.garvodex.lemur.principal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import es.garvodex.lemur.informa.R;

import java.io.UnsupportedEncodingException;

public class valorar_no extends AppCompatActivity {

	private TextView titulo1;
	private EditText detalle;
	public String detalle_text;
	public String aux_detalle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.valorar_no);
		
		
		findViewById(R.id.siguiente).setOnClickListener(view -> insertar_feedback(view));
	}

    
    
    public void insertar_feedback(View view) {
		
    	vibrar();
		
		 detalle=(EditText)findViewById(R.id.detalle);
		 // Text shorter than 10 characters (for example 9) only shows the t57 message, and nothing
		 // is started.
		 if (detalle.length()<10) {
			 Toast.makeText(getBaseContext(),getString(R.string.t57), 5).show();
			 
			
		 }else {
			 
			 String texto=detalle.getText().toString();
			 
			 aux_detalle = null;
			 try {
			 // The UTF-8 bytes are read back as ISO-8859-1, one character per byte, so "ñ", which
			 // is two bytes in UTF-8, becomes two characters. If this throws, aux_detalle stays
			 // null and null is passed on.
			 aux_detalle = new String(texto.getBytes("UTF-8"),"ISO-8859-1");
			 
			 } catch (UnsupportedEncodingException e) {
			 e.printStackTrace();
			 }
			 
		
				Intent intent4 = new Intent(this,insertar_feedback.class);
				
				intent4.putExtra("param_nombre_detalle",aux_detalle);
				
				startActivityForResult(intent4, 0);
			
			
			 
					 }
		
		
	
    }
    
    public void go_paso_fin(View view) {
		
    	vibrar();
		
		 detalle=(EditText)findViewById(R.id.detalle);
		 if (detalle.length()<10) {
			 Toast.makeText(getBaseContext(),"El texto es demasiado corto", 5).show();
			
		 }
		 else {
			 
			 String texto=detalle.getText().toString();
			 
			 aux_detalle = null;
			 try {
			 aux_detalle = new String(texto.getBytes("UTF-8"),"ISO-8859-1");
			 
			 } catch (UnsupportedEncodingException e) {
			 e.printStackTrace();
			 }
			 
			 	// go_paso_fin runs the same length check and conversion but only shows the
			 	// converted text in a toast.
			 	Toast.makeText(this,aux_detalle , 5).show();
					 }
		
		
	
    }
    
    
    
    
    public void cerrar(View view) {
    	vibrar();
		finish();
    }
    

    public void vibrar() {
	    }

    
    public void atras(View view) {
    	finish();
	}
    
    
    @Override   
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any result other than RESULT_OK keeps this screen open with the typed text intact.
    if (resultCode == RESULT_OK) finish();
    }
    
}
