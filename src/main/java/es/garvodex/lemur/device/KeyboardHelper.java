/*
 * Hides the soft keyboard for a given view, using the activity window's focused view when the
 * given view is null.
 */
package es.garvodex.lemur.device;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardHelper
{
	public static void hideKeyboard( View view, Activity activity )
	{
		if ( view == null )
			view = activity.getWindow().getCurrentFocus();
		// If no view was given and nothing has focus, the method does nothing.
		if ( view != null )
		{
			InputMethodManager imm = (InputMethodManager) activity.getSystemService( Context.INPUT_METHOD_SERVICE );
			if ( imm != null )
				imm.hideSoftInputFromWindow( view.getWindowToken(), 0 );
		}
	}
}
