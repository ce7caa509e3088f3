/*
 * Activity that only displays the menu_lateral_principal layout, the same one informacion places
 * behind its sliding content.
 */
package es.garvodex.lemur.principal;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import es.garvodex.lemur.informa.R;

public class menu_lateral_principal extends Activity {

	ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_lateral_principal);
	}
}
