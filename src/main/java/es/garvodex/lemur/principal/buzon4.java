package es.garvodex.lemur.principal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import es.garvodex.lemur.informa.R;

public class buzon4 extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buzon4);
	}
	
	public void buzon5 (View v) {
		vibrar();
		Intent i = new Intent(this, buzon5.class);
		startActivity(i);
	}

	public void atras (View view){
		finish();
	}
	
	public void vibrar () {
	}
}
