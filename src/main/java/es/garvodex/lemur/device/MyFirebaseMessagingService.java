/*
 * Handles incoming Firebase messages whose data payload carries a JSON string under the "data"
 * key, which Gson parses into the inner Data class. It combines the stored notification settings
 * with a check of whether the message's section is wanted, runs both on the io scheduler and
 * receives the pair on the main thread. There, NotificationUtils.sendNotification shows the alert
 * only if notifications are enabled and the section is chosen. Notification payloads are only
 * logged.
 */
package es.garvodex.lemur.device;

import android.annotation.SuppressLint;
import android.util.Log;
import android.util.Pair;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import es.garvodex.lemur.data.AppSettings;
import es.garvodex.lemur.data.model.NotificationSettings;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MyFirebaseMessagingService extends FirebaseMessagingService
{

	final String TAG = "Garvodex";

	/**
	 * Called when message is received.
	 * @param remoteMessage Object representing the message received from FCM.
	 */
	@Override
	@SuppressLint("CheckResult")
	public void onMessageReceived(RemoteMessage remoteMessage) {
		Log.d(TAG, "From: " + remoteMessage.getFrom());

		if (remoteMessage.getData().size() > 0) {
			Log.d(TAG, "Message data payload: " + remoteMessage.getData());
			// When there is no "data" entry, Gson returns null for the null string, and the whole
			// data branch is skipped.
			final Data data = new Gson().fromJson(remoteMessage.getData().get("data"), Data.class);
			if(data != null){
				final MyFirebaseMessagingService service = this;
				Single.zip(AppSettings.getNotificationSettings(),
						Single.just(data).flatMap(notificationData -> {
							if(data.getTipo() != null && data.getTipo().equals("comercial")){
								return AppSettings.isBusinessChosen(data.getSeccion());
							} else if(data.getTipo() != null && data.getTipo().equals("eventos")){
								return Single.just(true);
							}

							return AppSettings.isChosen(data.getSeccion());
						}), (first, second) -> new Pair<>(first, second))
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(pair -> {
							final NotificationSettings notificationSettings = pair.first;
							final boolean sectionChosen = pair.second;
							// notificationsEnabled is checked here and passed again as the last
							// argument, where sendNotification checks it once more.
							if (notificationSettings.notificationsEnabled && sectionChosen) {
								NotificationUtils.sendNotification(service.getApplicationContext(),
										data.getTitle(), data.getMessage(), data.getTipo(),
										notificationSettings.sound, notificationSettings.vibrate,
										notificationSettings.notificationsEnabled);
							}
						});

			}
		}

		// Check if message contains a notification payload.
		if (remoteMessage.getNotification() != null) {
			Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
		}
	}

	/**
	 * Gson target for the JSON in the "data" entry; Gson fills title, message, seccion and tipo by
	 * matching field names.
	 */
	class Data
	{
		private String title;
		private String message;
		private String seccion;
		private String tipo;

		public String getTitle()
		{
			return title;
		}

		public void setTitle( String title )
		{
			this.title = title;
		}

		public String getMessage()
		{
			return message;
		}

		public void setMessage( String message )
		{
			this.message = message;
		}

		public String getSeccion()
		{
			return seccion;
		}

		public void setSeccion( String seccion )
		{
			this.seccion = seccion;
		}

		public String getTipo()
		{
			return tipo;
		}

		public void setTipo( String tipo )
		{
			this.tipo = tipo;
		}
	}

	/**
	 * Same key string as the tipo field in Data and as the intent extra that NotificationUtils
	 * sets.
	 */
	public static final String KEY_PUSH_TYPE = "tipo";
}
