package es.garvodex.lemur.principal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import es.garvodex.lemur.informa.R;

public class buzon2 extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buzon2);
	}
	
	public void buzon3_incidencia (View v) {
		vibrar();
		Intent i = new Intent(this, buzon3_incidencia.class);
		startActivity(i);
	}

	public void atras (View view){
		finish();
	}
	
	public void vibrar () {
	}
}
