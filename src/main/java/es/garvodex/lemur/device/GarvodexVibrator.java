/*
 * Runs a fixed 30 ms vibration through the system vibrator service, reached via the
 * application-wide context, and logs any exception instead of throwing it.
 */
package es.garvodex.lemur.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Vibrator;
import android.util.Log;

import es.garvodex.lemur.GarvodexApp;

public class GarvodexVibrator
{
	@SuppressLint("MissingPermission")
	public static void vibrate()
	{
		try
		{
			int miliseconds = 30;
			Vibrator vibrator = (Vibrator)GarvodexApp.getContext().getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(miliseconds);
		}
		catch ( Exception e )
		{
			Log.e( "garvodex", "Necesita permiso VIBRATE" );
		}
	}
}
