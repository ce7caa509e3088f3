/*
 * Builds and posts one notification whose tap opens MainActivity, choosing an intent extra from
 * the message type and title. On Android O and later it creates the channel before posting. It
 * adds default sound and vibration according to the flags, except for bodies containing
 * "Bienvenid@ a". Each call posts with notification id 0 and request code 0, so a new notification
 * replaces the one already shown.
 */
package es.garvodex.lemur.device;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import es.garvodex.lemur.informa.MainActivity;
import es.garvodex.lemur.informa.R;

public class NotificationUtils
{
	public static void sendNotification( Context context, String messageTitle, String messageBody, String messageTipo, boolean sound, boolean vibrate, boolean noti )
	{
		if ( !noti )
			return;

		Intent intent;

		// Example: tipo "COMERCIAL" matches because case is ignored and gets the extra
		// tipo=comercial; this is the one branch that does not add FLAG_ACTIVITY_CLEAR_TOP.
		if ( messageTipo != null && messageTipo.equalsIgnoreCase( "comercial" ) )
		{
			intent = new Intent( context, MainActivity.class );
			intent.putExtra( "tipo", "comercial" );
		}
		else
		{
			// messageTitle must be non-null here because contains is called on it directly; a
			// title containing "Respuesta a su " takes priority over an "eventos" type.
			if ( messageTitle.contains( "Respuesta a su " ) )
			{
				intent = new Intent( context, MainActivity.class );
				intent.putExtra( "tipo", "buzon" );
			}
			else if(messageTipo != null && messageTipo.equalsIgnoreCase( "eventos" )) {
				intent = new Intent( context, MainActivity.class );
				intent.putExtra( "tipo", "agenda" );
			}
			else
			{
				intent = new Intent( context, MainActivity.class );
			}
			intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
		}

		// FLAG_UPDATE_CURRENT refreshes the extras of the shared request-code-0 PendingIntent, and
		// FLAG_ONE_SHOT lets it fire only once.
		PendingIntent pendingIntent = PendingIntent.getActivity( context, 0 /* Request code */, intent,
				PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT );

		Uri defaultSoundUri = RingtoneManager.getDefaultUri( RingtoneManager.TYPE_NOTIFICATION );
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder( context, "My Default Channel ID" )
				.setSmallIcon( R.drawable.ic_launcher )
				.setContentTitle( messageTitle )
				.setContentText( messageBody )
				.setAutoCancel( true )
				.setContentIntent( pendingIntent );
		// Since android Oreo notification channel is needed.
		NotificationManager notificationManager = (NotificationManager) context.getSystemService( Context.NOTIFICATION_SERVICE );
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O )
		{
			NotificationChannel channel = new NotificationChannel( "My Default Channel ID", "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT );
			notificationManager.createNotificationChannel( channel );
		}
		if ( sound )
			notificationBuilder.setSound( defaultSoundUri );
		Notification notificacion2 = notificationBuilder.build();
		// Bodies containing "Bienvenid@ a" still get the builder's sound URI when sound is true,
		// but receive no default sound or vibration flags.
		if ( !messageBody.contains( "Bienvenid@ a" ) )
		{
			if ( sound )
				notificacion2.defaults |= Notification.DEFAULT_SOUND;
			if ( vibrate )
				notificacion2.defaults |= Notification.DEFAULT_VIBRATE;
		}
		notificationManager.notify( 0 /* ID of notification */, notificacion2 );
	}
}
