/*
 * Settings screen for notifications, with three checkboxes: notificaciones, sonido and vibracion.
 * Each change is copied into the matching static field on MainActivity. Turning notificaciones off
 * disables the sound and vibration boxes, and deshabilitar sets that enabled state once from the
 * saved value when the screen opens. Static helpers read and write string and boolean values in
 * the default shared preferences, and leaving the screen finishes it.
 */
package es.garvodex.lemur.principal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.Window;

import es.garvodex.lemur.informa.MainActivity;
import es.garvodex.lemur.informa.R;

public class preferencias extends PreferenceActivity {

	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.layout.prefer);

		// Runs after the XML is loaded, because findPreference only finds keys once the hierarchy
		// exists. It sets the initial state, which the change listener only handles on later taps.
		deshabilitar();

		final CheckBoxPreference notificaciones = (CheckBoxPreference) getPreferenceManager()
				.findPreference("notificaciones");
		notificaciones
				.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
					public boolean onPreferenceChange(Preference preference,
							Object newValue) {
						Boolean activado = (Boolean) newValue;


						// Mirrored only when the box changes, so opening this screen does not copy
						// the saved value into MainActivity.
						MainActivity.notificaciones = activado;


						final CheckBoxPreference sonido = (CheckBoxPreference) getPreferenceManager()
								.findPreference("sonido");
						final CheckBoxPreference vibracion = (CheckBoxPreference) getPreferenceManager()
								.findPreference("vibracion");

						if (activado) {

							sonido.setEnabled(true);
							vibracion.setEnabled(true);
						} else {

							sonido.setEnabled(false);
							vibracion.setEnabled(false);
						}
						// Returning true accepts the change, so the checkbox state is saved as
						// well as mirrored.
						return true;
					}
				});

		final CheckBoxPreference sonido = (CheckBoxPreference) getPreferenceManager()
				.findPreference("sonido");
		sonido.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			public boolean onPreferenceChange(Preference preference,
					Object newValue) {
				Boolean activado = (Boolean) newValue;

				MainActivity.sonido = activado;

				return true;
			}
		});

		final CheckBoxPreference vibracion = (CheckBoxPreference) getPreferenceManager()
				.findPreference("vibracion");
		vibracion
				.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
					public boolean onPreferenceChange(Preference preference,
							Object newValue) {
						Boolean activado = (Boolean) newValue;

						MainActivity.vibracion = activado;

						return true;
					}
				});

	}

	public void deshabilitar() {

		final CheckBoxPreference notificaciones = (CheckBoxPreference) getPreferenceManager()
				.findPreference("notificaciones");

		final CheckBoxPreference sonido = (CheckBoxPreference) getPreferenceManager()
				.findPreference("sonido");
		final CheckBoxPreference vibracion = (CheckBoxPreference) getPreferenceManager()
				.findPreference("vibracion");

		// Uses the saved checked state, so reopening the screen with notifications off shows sound
		// and vibration greyed out.
		if (notificaciones.isChecked()) {

			sonido.setEnabled(true);
			vibracion.setEnabled(true);
		} else {
			sonido.setEnabled(false);
			vibracion.setEnabled(false);

		}
	}

	/**
	 * Returns "" when the key is absent.
	 */
	public static String Read(Context context, String key) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(
				key, "");
	}

	public static void Write(Context context, String key, String value) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		// commit writes synchronously, so the value is persisted before Write returns.
		editor.commit();
	}

	public static boolean ReadBoolean(Context context, String key,
			boolean defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean(key, defaultValue);
	}

	public static void WriteBoolean(Context context, String key, boolean value) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	@Override
	public void onPause() {
		super.onPause();

		// Finishing on pause closes the screen whenever the user leaves it, so it never stays in
		// the back stack.
		this.finish();

	}
}
