/*
 * Lets the user pick the app language. onCreate reveals a regional language button only when
 * modulos.idiomas and that language's own flag both equal "si"; the castellano button's visibility
 * is not changed here. Each language method closes this screen and stores its two-letter code
 * under idioma_seleccionado in the default shared preferences. It then starts the modulos activity
 * with CLEAR_TOP and NEW_TASK.
 */
package es.garvodex.lemur.principal;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import es.garvodex.lemur.informa.R;

public class idiomas extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.idiomas);

		// When idiomas is anything other than "si", every regional button keeps the visibility
		// given by the layout.
		if (modulos.idiomas.equals("si"))
		{
			if (modulos.gl.equals("si"))
			{
				final Button gallego = ((Button) this
						.findViewById(R.id.gallego));
				gallego.setVisibility(View.VISIBLE);
			}
			if (modulos.va.equals("si"))
			{
				final Button valenciano = ((Button) this
						.findViewById(R.id.valenciano));
				valenciano.setVisibility(View.VISIBLE);
			}
			if (modulos.ca.equals("si"))
			{
				final Button catalan = ((Button) this
						.findViewById(R.id.catalan));
				catalan.setVisibility(View.VISIBLE);
			}
			if (modulos.eu.equals("si"))
			{
				final Button euskera = ((Button) this
						.findViewById(R.id.euskera));
				euskera.setVisibility(View.VISIBLE);
			}
			if (modulos.at.equals("si"))
			{
				final Button asturiano = ((Button) this
						.findViewById(R.id.asturiano));
				asturiano.setVisibility(View.VISIBLE);
			}
		}


		// Listeners are attached regardless of the visibility chosen above.
		findViewById(R.id.castellano).setOnClickListener(view -> castellano(view));

		findViewById(R.id.gallego).setOnClickListener(view -> gallego(view));
		findViewById(R.id.valenciano).setOnClickListener(view -> valenciano(view));
		findViewById(R.id.catalan).setOnClickListener(view -> catalan(view));
		findViewById(R.id.euskera).setOnClickListener(view -> euskera(view));

	}

	/**
	 * Closes the screen without changing the stored language.
	 */
	public void cerrar(View view)  {

		vibrar();
		finish();

	} 

	/**
	 * finish() only schedules this activity to close, so the rest of the method still runs.
	 * commit() writes synchronously, so "es" is stored before modulos starts. CLEAR_TOP with
	 * NEW_TASK closes any activities above an existing modulos instance.
	 */
	public void castellano(View view)  {

		finish();
		vibrar();
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		final SharedPreferences.Editor guardar = prefs.edit();

		guardar.putString("idioma_seleccionado",
						"es").toString();

		guardar.commit();

		Intent intent = new Intent(this, modulos.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);

	}
	/**
	 * Same steps as castellano, storing "gl".
	 */
	public void gallego(View view)  {

		finish();
		vibrar();
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		final SharedPreferences.Editor guardar = prefs.edit();

		guardar.putString("idioma_seleccionado",
						"gl").toString();

		guardar.commit();

		Intent intent = new Intent(this, modulos.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);

	}

	/**
	 * Same steps as castellano, storing "va".
	 */
	public void valenciano(View view)  {
		finish();
		vibrar();
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		final SharedPreferences.Editor guardar = prefs.edit();

		guardar.putString("idioma_seleccionado",
						"va").toString();

		guardar.commit();

		Intent intent = new Intent(this, modulos.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);

	}
	/**
	 * Same steps as castellano, storing "ca".
	 */
	public void catalan(View view)  {
		finish();
		vibrar();
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		final SharedPreferences.Editor guardar = prefs.edit();

		guardar.putString("idioma_seleccionado",
						"ca").toString();

		guardar.commit();

		Intent intent = new Intent(this, modulos.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);

	}

	/**
	 * Same steps as castellano, storing "eu".
	 */
	public void euskera(View view)  {
		finish();
		vibrar();
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		final SharedPreferences.Editor guardar = prefs.edit();

		guardar.putString("idioma_seleccionado",
						"eu").toString();

		guardar.commit();

		Intent intent = new Intent(this, modulos.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);

	}

	/**
	 * Same steps as castellano, storing "at".
	 */
	public void asturiano(View view)  {
		finish();
		vibrar();
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		final SharedPreferences.Editor guardar = prefs.edit();

		guardar.putString("idioma_seleccionado",
						"at").toString();

		guardar.commit();

		Intent intent = new Intent(this, modulos.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);

	}

	/**
	 * Called at the start of every handler except the onCreate setup; the body is empty, so the
	 * call has no effect.
	 */
	public void vibrar(){ 
	}

}
