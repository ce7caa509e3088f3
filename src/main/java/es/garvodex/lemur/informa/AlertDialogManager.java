/*
 * Shows a one-button alert dialog with a title, a message and an optional success or failure icon;
 * the OK button only dismisses it.
 */
package es.garvodex.lemur.informa;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class AlertDialogManager
{
	@SuppressWarnings ("deprecation")
	public void showAlertDialog( Context context, String title, String message, Boolean status )
	{
		AlertDialog alertDialog = new AlertDialog.Builder( context ).create();
		alertDialog.setTitle( title );
		alertDialog.setMessage( message );
		// A null status leaves the dialog without an icon; true picks the success drawable and
		// false the fail drawable.
		if ( status != null )
			alertDialog.setIcon( ( status ) ? R.drawable.success : R.drawable.fail );
		alertDialog.setButton( "OK", new DialogInterface.OnClickListener()
		{
			public void onClick( DialogInterface dialog, int which )
			{}
		} );
		alertDialog.show();
	}
}
