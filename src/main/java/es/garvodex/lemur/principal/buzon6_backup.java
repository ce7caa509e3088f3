/*
 * Shows the buzon6 screen without a title bar and only navigates: coordenadas opens the buzon5
 * screen, atras closes this one. texto is looked up in onCreate and not used again.
 */
package es.garvodex.lemur.principal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import es.garvodex.lemur.informa.R;

public class buzon6_backup extends FragmentActivity {


	private TextView texto;
	
   @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Window features must be requested before any content is set, so this call stays ahead of
    	// setContentView.
    	requestWindowFeature(Window.FEATURE_NO_TITLE); //Remove title bar
       super.onCreate(savedInstanceState);
       setContentView(R.layout.buzon6);
       
       texto = (TextView)findViewById(android.support.v4.R.id.title);
}
   
   /**
    * vibrar has an empty body, so a tap only launches buzon5 on top of this screen.
    */
   public void coordenadas(View V){
       vibrar();
       Intent i = new Intent(this, buzon5.class);
       
       startActivity(i);
   }

   public void atras(View V){
       
       finish();
   }
    
    public void vibrar(){

    }
}
