package es.garvodex.lemur.principal;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener{
	final bandos_comercios activity;  

	FinishOnClickListener(bandos_comercios activity){  
	      this.activity =  activity;
	      }  

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {  
		modulos.semaforo_inicio = "no";
		activity.finish();
	}  
}
