package es.garvodex.lemur.informa;

import android.content.Context;
import android.util.Log;

import es.garvodex.lemur.principal.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public final class ServerUtilities
{
	/**
	 * Register this account/device pair within the server.
	 */
	public static void register( final Context context, String name, String email, String androidId, final String regId )
	{
		Log.i( CommonUtilities.TAG, "registering device (regId = " + regId + ")" );
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add( new BasicNameValuePair( "name", name ) );
		params.add( new BasicNameValuePair( "email", email ) );
		params.add( new BasicNameValuePair( "android_id", androidId ) );
		params.add( new BasicNameValuePair( "regId", regId ) );

		JSONObject json = new JSONParser().makeHttpRequest( CommonUtilities.getServerUrl( context ), "POST", params );
		CommonUtilities.displayMessage( context, json != null ? "Dispositivo registrado" : "Error registrando el dispositivo" );
	}
}
