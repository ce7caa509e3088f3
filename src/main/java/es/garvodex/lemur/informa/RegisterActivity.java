/*
 * Collects a name and an email and passes them to MainActivity as the "name" and "email" extras,
 * then closes itself. onCreate first checks connectivity through ConnectionDetector. When there is
 * no connection, it shows an alert and returns before the views are looked up or the click handler
 * is bound, so the button never submits anything.
 */
package es.garvodex.lemur.informa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class RegisterActivity extends Activity {
	
	// -------------------------------------------------------------
	// Regsitro
	// -------------------------------------------------------------

	EditText txtName;
	EditText txtEmail;
	Button btnRegister;
	AlertDialogManager alert = new AlertDialogManager();
	ConnectionDetector cd;
	
	
	// -------------------------------------------------------------
	// Unico metodo
	// -------------------------------------------------------------
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		
		cd = new ConnectionDetector(getApplicationContext());

		// Comprobar conexion
		if (!cd.isConnectingToInternet()) {		
			alert.showAlertDialog(RegisterActivity.this, getString(R.string.t117), getString(R.string.t118), false);
			// Returning here leaves txtName, txtEmail and btnRegister unassigned for the life of
			// this activity.
			return;
		}
		
		// cargar los elementos
		txtName = (EditText) findViewById(R.id.txtName);
		txtEmail = (EditText) findViewById(R.id.txtEmail);
		btnRegister = (Button) findViewById(R.id.btnRegister);

		// Binding Click event to Register button
		btnRegister.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Get data from EditText
				String name 	= txtName.getText().toString();
				String email 	= txtEmail.getText().toString();

				// Both fields must contain something other than whitespace, so "  " is rejected.
				// The untrimmed text is what gets passed on.
				if (name.trim().length() > 0 && email.trim().length() > 0) {
					
					// Launch Main Activity
					Intent i = new Intent(getApplicationContext(), MainActivity.class);
					i.putExtra("name", name);
					i.putExtra("email", email);
					startActivity(i);
					// Finishing removes the form from the back stack, so Back from MainActivity
					// does not return here.
					finish();
					
				} else {
					// user doen't enterd name or email
					alert.showAlertDialog(RegisterActivity.this,"Registration Error!", "Please enter your details", false);
				}
			}

		});
	}

}
