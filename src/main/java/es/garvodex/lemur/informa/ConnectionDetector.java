package es.garvodex.lemur.informa;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionDetector
{
	private Context _context;

	public ConnectionDetector( Context context )
	{
		this._context = context;
	}

	public boolean isConnectingToInternet()
	{
		ConnectivityManager cm = (ConnectivityManager) _context.getSystemService( Context.CONNECTIVITY_SERVICE );
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnectedOrConnecting();
	}
}
