/*
 * Offers three actions for one notice passed in through extras: save its text to a file on
 * external storage, copy it to the clipboard, or close. Each of the three handlers ends by
 * finishing the activity. onCreate stores the title, text and section from param_titulo,
 * param_bando and param_seccion for the handlers to use.
 */
package es.garvodex.lemur.principal;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.text.ClipboardManager;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import es.garvodex.lemur.informa.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class opciones extends Activity {
	
	public String titulo;
	public String bando;
	public String seccion;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.opciones); 
	    
	    // getExtras returns null when the intent carries no extras, so the lookups below need the
	    // caller to supply them.
	    Bundle bun2 = getIntent().getExtras();
	    
	    
	    
	    titulo = bun2.getString("param_titulo");
	    bando=bun2.getString("param_bando");
	    seccion=bun2.getString("param_seccion");
	    
	    
	}
	
	public void descargar(View view) throws IOException {
		// Set to 1 only when storage is mounted writable, the single case in which the file is
		// written.
		int error=0;
		String estado = Environment.getExternalStorageState();
		if (estado.equals(Environment.MEDIA_MOUNTED)) {
		  error=1;
		} else if (estado.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
			// read-only card: nothing is written and no message is shown
		}
		else{
		  Toast.makeText(getBaseContext(), "No se encuentra la tarjeta de memoria", 5).show();
		}
		
		// Slashes become underscores and double quotes become hyphens, so Aviso a/b "obras" is
		// saved as Aviso a_b -obras-. This runs before the storage check, so a null title throws
		// even when nothing would be written.
		String titulo_fichero = titulo.replace('/', '_');
		titulo_fichero= titulo_fichero.replace('"', '-');
		
		// The same slash rule applies to the folder, so section "x/y" gives one directory x_y
		// instead of y nested inside x.
		String seccion_fichero = seccion.replace('/', '_');
		
		
		if (error==1){
			
			
			try {
				String miruta = Environment.getExternalStorageDirectory().getPath();
				
				File file = new File(miruta+"/garvodex/"+seccion_fichero);
				if(!file.exists())
			        file.mkdirs();
				    
				File lefile = new File(file,titulo_fichero);
				if(!lefile.exists()){
					  try {
						  lefile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				
			    
					// FileOutputStream truncates an existing file, so saving the same notice again
					// replaces its contents rather than appending.
					OutputStreamWriter ficheroSal = new OutputStreamWriter(
							new FileOutputStream(lefile));
					try {
						ficheroSal.write(bando);
					} finally {
						ficheroSal.close();
					}
					
					
					
					
					
					Toast.makeText(getBaseContext(), getString(R.string.t136)+" "+file.toString(), 5).show();
					
					
				
			   
			}
			catch (Exception ex) {
			   Toast.makeText(getBaseContext(), "Ha habido un error al guardar el fichero en la memoria", 5).show();
			}
		}
		
		
		// Reached on every path, including no card and write errors, so the screen always closes
		// after one tap.
		finish();
		
		
		   
	}
	
	public void portapapeles(View view){
		
		finish();
		// finish only schedules the close, so the copy and toast below still run; the clipboard
		// receives "--**title**--  text".
		android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
		clipboard.setText("--**" +this.titulo+ "**--  " + this.bando );
		Toast.makeText(getBaseContext(), getString(R.string.t135), 5).show();

		  
	
	}
	
	public void cerrar(View view) {
		
		finish();
	
	
	}

}
