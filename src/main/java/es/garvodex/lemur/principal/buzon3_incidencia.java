package es.garvodex.lemur.principal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import es.garvodex.lemur.informa.R;

public class buzon3_incidencia extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buzon3_incidencia);
	}
	
	public void buzon4 (View v) {
		vibrar();
		Intent i = new Intent(this, buzon4.class);
		startActivity(i);
	}

	public void atras (View view){
		finish();
	}
	
	public void vibrar () {
	}
}
