/*
 * Entry activity that loads notification preferences into static fields, checks connectivity and,
 * after a short timer, either opens the modulos screen or closes itself. When connected, it also
 * fills the static identity fields, registers a receiver for display-message broadcasts and
 * subscribes to the topic named by the cod_municipio string. The "tipo" extra from the launching
 * intent is passed on to modulos. onDestroy unregisters the receiver.
 */
package es.garvodex.lemur.informa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;

import es.garvodex.lemur.device.FcmManager;
import es.garvodex.lemur.principal.bandos;
import es.garvodex.lemur.principal.modulos;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity
{

	/**
	 * These are static so other classes, such as the instance ID service, can read them without
	 * holding an activity reference.
	 */
	public static String name;
	public static String email;
	public static String android_id;
	public static boolean notificaciones, sonido, vibracion, preferenciasGuardadas;
	ConnectionDetector cd;
	/**
	 * Set by isOnline; read later on the timer thread by FinishTask to choose the next step.
	 */
	public boolean internet;
	AlertDialogManager alert = new AlertDialogManager();

	AsyncTask<Void, Void, Void> mRegisterTask;

	// UI elements
	TextView lblMessage;

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_main );
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( getApplicationContext() );
		notificaciones = prefs.getBoolean( "notificaciones", true );
		sonido = prefs.getBoolean( "sonido", true );
		vibracion = prefs.getBoolean( "vibracion", true );

		// isOnline must run before start, because start reads internet to choose the timer delay.
		isOnline();
		cd = new ConnectionDetector( getApplicationContext() );
		start();

		// The timer is already scheduled before this check, so it fires on either branch.
		if ( !cd.isConnectingToInternet() )
		{
			alert.showAlertDialog( MainActivity.this, getString(R.string.t117), getString(R.string.t118),
					false );
			return;
		}
		else
		{

			// name and email both take the cod_municipio string.
			name = getString( R.string.cod_municipio ).toString();
			email = getString( R.string.cod_municipio ).toString();

			// Getting a unique id to use it as a key in the server and GCM
			android_id = Settings.Secure.getString( getContentResolver(), Settings.Secure.ANDROID_ID );

			registerReceiver( mHandleMessageReceiver, new IntentFilter( CommonUtilities.DISPLAY_MESSAGE_ACTION ) );

			FcmManager.registerToTopic(getString(R.string.cod_municipio));
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	private void start()
	{
		Timer timer = new Timer( true );
		FinishTask task = new FinishTask();
		// Online means a delay of 0, so modulos opens at once; offline, the activity finishes
		// after 3000 ms.
		timer.schedule( task, internet ? 0 : 3 * 1000 );
	}

	private class FinishTask extends TimerTask
	{
		public void run()
		{
			// Runs on the Timer's background thread, not the main thread.
			if ( internet )
				lanzar_modulos();

			else
				finish();
		}
	}

	private void lanzar_bandos()
	{
		Intent i = new Intent( this, bandos.class );
		i.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP );
		i.putExtra( "pag", 1 );
		i.putExtra( "seccion", "" );
		i.putExtra( "busqueda", "" );
		startActivity( i );
		finish();
	}

	private void lanzar_modulos()
	{
		Intent i = new Intent( this, modulos.class );
		// Passes on the launching intent's "tipo" extra, such as the one NotificationUtils sets;
		// the value is null when the extra is absent.
		i.putExtra( "tipo", getIntent().getStringExtra( "tipo" ) );
		i.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP );
		startActivity( i );
		finish();
	}

	/**
	 * Receiving push messages
	 */
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive( Context context, Intent intent )
		{
			intent.getExtras().getString( CommonUtilities.EXTRA_MESSAGE );
			// Waking up mobile if it is sleeping
			WakeLocker.acquire( getApplicationContext() );

			// Releasing wake lock
			WakeLocker.release();
		}
	};

	@Override
	protected void onDestroy()
	{
		if ( mRegisterTask != null )
		{
			mRegisterTask.cancel( true );
		}
		// unregisterReceiver throws when the receiver was never registered, as on the offline path
		// of onCreate, so the error is caught and logged.
		try
		{
			unregisterReceiver( mHandleMessageReceiver );
		}
		catch ( Exception e )
		{
			Log.e( "UnRegister Receiver Error", "> " + e.getMessage() );
		}
		super.onDestroy();
	}

	public boolean isOnline()
	{
		ConnectivityManager cm = (ConnectivityManager) getSystemService( Context.CONNECTIVITY_SERVICE );
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// A network that is still connecting also counts as online.
		if ( netInfo != null && netInfo.isConnectedOrConnecting() )
		{
			return internet = true;
		}
		else
		{
			internet = false;
			return false;
		}
	}

	/**
	 * Reads a boolean from the default shared preferences, the same store onCreate reads, and
	 * returns defecto when the key is absent.
	 */
	public static boolean ReadBoolean( Context contexto, String key, boolean defecto )
	{
		SharedPreferences p = PreferenceManager.getDefaultSharedPreferences( contexto );
		return p.getBoolean( key, defecto );
	}

}
