package es.garvodex.lemur.informa;

import android.content.Context;
import android.content.Intent;

public final class CommonUtilities
{

	// give your server registration url here
	private static final String SERVER_URL = "http://www.push-registry.example/gcm/register_new.php?municipio=" +
			"lemur";

	// Google project id
	static final String SENDER_ID = "YOUR_SENDER_ID";

	/**
	 * Tag used on log messages.
	 */
	static final String TAG = "AndroidHive GCM";

	static final String DISPLAY_MESSAGE_ACTION = "com.androidhive.pushnotifications.DISPLAY_MESSAGE";

	static final String EXTRA_MESSAGE = "titulo";

	/**
	 * Notifies UI to display a message.
	 *
	 * @param context application's context.
	 * @param message message to be displayed.
	 */
	static void displayMessage( Context context, String message )
	{
		Intent intent = new Intent( DISPLAY_MESSAGE_ACTION );
		intent.putExtra( EXTRA_MESSAGE, message );
		context.sendBroadcast( intent );
	}

	public static String getServerUrl( Context context)
	{
		return "http://www.push-registry.example/gcm/register_new.php?municipio=" + context.getString(R.string.cod_municipio);
	}

	private static Object getString( int id )
	{
		return null;
	}
}
