/*
 * Subscribes the device to a Firebase Cloud Messaging topic without waiting for the result; the
 * outcome is only logged.
 */
package es.garvodex.lemur.device;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;

public class FcmManager
{
	public static void registerToTopic( String topic )
	{
		FirebaseMessaging.getInstance().subscribeToTopic(topic)
				.addOnCompleteListener(task -> {
					String msg = "Registrado a tema: " + topic;
					// The success text is replaced only when the subscription task failed.
					if ( !task.isSuccessful() )
					{
						msg = "Falla registrandose al tema: " + topic;
					}
					Log.d( "Garvodex", msg );
				});
	}
}
