/*
 * Reacts to Firebase instance token refreshes by fetching the new token and passing it to
 * ServerUtilities.register, along with identity values held in MainActivity's static fields.
 */
package es.garvodex.lemur.device;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import es.garvodex.lemur.informa.MainActivity;
import es.garvodex.lemur.informa.ServerUtilities;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService
{

	private static final String TAG = "Garvodex";

	@Override
	public void onTokenRefresh()
	{
		String refreshedToken = FirebaseInstanceId.getInstance().getToken();
		Log.d(TAG, "Refreshed token: " + refreshedToken);

		sendRegistrationToServer(refreshedToken);
	}
	private void sendRegistrationToServer(String token)
	{
		// If MainActivity.onCreate has not yet reached its connected branch, these static fields
		// may still be null when this runs.
		ServerUtilities.register(getApplicationContext(),MainActivity.name,MainActivity.email,MainActivity.android_id,token);
	}

}
