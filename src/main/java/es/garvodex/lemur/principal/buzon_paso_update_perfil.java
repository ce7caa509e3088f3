/*
 * Sends the user's profile (name, surname, email, phone and device ANDROID_ID) to a remote
 * update_perfil endpoint without showing any layout. onCreate normalises the four values from the
 * extras, builds the request URL into a static field and starts PostComment. That task performs
 * the request off the UI thread and passes a message or null to onPostExecute. onPostExecute then
 * opens buzon_paso1 with the same values when the caller passed desde "inicio", or closes this
 * activity otherwise.
 */
package es.garvodex.lemur.principal;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import es.garvodex.lemur.informa.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class buzon_paso_update_perfil extends Activity implements View.OnClickListener {

    private String email_nuevo, id_usuario_nuevo;
    public String nombre_pasado;
    public String apellidos_pasado;
    public String email_pasado;
    public String telefono_pasado;
    public String desde;
    public String idioma_activity;
    private ProgressDialog pDialog;
    /**
     * Performs the HTTP call in doInBackground and returns the parsed JSON response, or null.
     */
    JSONParser jsonParser = new JSONParser();
    private Button mSubmit;
    /**
     * Static, so the URL outlives the activity instance; each onCreate overwrites it before the
     * task reads it.
     */
    private static String POST_COMMENT_URL = "";
    /**
     * Keys read from the JSON reply: an int success flag and a text message shown on failure.
     */
    private static final String TAG_SUCCESS = "success";
    private static final String TAG_MESSAGE = "message";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, hence before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        // Defaults to an empty string so the desde.equals call in onPostExecute cannot fail when
        // the key is absent.
        desde = extras.getString("param_desde", "");
        nombre_pasado = extras.getString("parametro_nombre");
        apellidos_pasado = extras.getString("parametro_apellidos");
        telefono_pasado = extras.getString("parametro_telefono");
        email_pasado = extras.getString("parametro_email");

        // All four extras are required, since replace on a missing one throws. Spaces become
        // underscores before URL encoding, so "Ana María" becomes "Ana_María" and then
        // "Ana_Mar%C3%ADa". buzon_paso1 also receives the underscored forms.
        nombre_pasado = nombre_pasado.replace(" ", "_");
        apellidos_pasado = apellidos_pasado.replace(" ", "_");
        telefono_pasado = telefono_pasado.replace(" ", "_");
        email_pasado = email_pasado.replace(" ", "_");

        // The device ANDROID_ID is appended to the query as is, without URL encoding.
        String androidId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        try {
            // If encoding fails, the URL keeps whatever it held before, the empty string on first
            // use.
            POST_COMMENT_URL = "https://www.avisos-municipio.example/buzon/buzon_webservice/update_perfil.php?nombre=" + URLEncoder.encode(nombre_pasado, "UTF-8") + "&apellidos=" + URLEncoder.encode(apellidos_pasado, "UTF-8") + "&email=" + URLEncoder.encode(email_pasado, "UTF-8") + "&telefono=" + URLEncoder.encode(telefono_pasado, "UTF-8") + "&android_id=" + androidId;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        new PostComment().execute();
    }

    /**
     * Runs the profile request on a background thread. It hands onPostExecute either a message for
     * a toast or null.
     */
    class PostComment extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is created here and dismissed in onPostExecute.
            pDialog = new ProgressDialog(buzon_paso_update_perfil.this);
            pDialog.setMessage("Perfil");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Building Parameters
                List<NameValuePair> postparams = new ArrayList<NameValuePair>();
                // The same four values travel both in the query string and as POST parameters, but
                // under the "_pasado" names here.
                postparams.add(new BasicNameValuePair("nombre_pasado", nombre_pasado));
                postparams.add(new BasicNameValuePair("apellidos_pasado", apellidos_pasado));
                postparams.add(new BasicNameValuePair("telefono_pasado", telefono_pasado));
                postparams.add(new BasicNameValuePair("email_pasado", email_pasado));
                Log.d("request!", "starting");
                // Posting user data to script
                JSONObject json = jsonParser.makeHttpRequest(
                        POST_COMMENT_URL, "POST", postparams);
                if (json == null) {
                    return getString(R.string.t118);
                }
                // Full json response
                Log.d("Post Comment attempt", json.toString());

                // json success element
                int success = json.getInt(TAG_SUCCESS);
                if (success == 1) {
                    finish();
                } else {
                    Log.d("Comment Failure!", json.getString(TAG_MESSAGE));
                    return json.getString(TAG_MESSAGE);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            // Runs on the UI thread with the value doInBackground returned.
            pDialog.dismiss();
            // Only a caller that passed desde "inicio" continues to buzon_paso1. This activity is
            // not finished on that path unless the server reported success.
            if (desde.equals("inicio")) {
                Intent intent7 = new Intent(buzon_paso_update_perfil.this, buzon_paso1.class);
                intent7.putExtra("parametro_nombre", nombre_pasado);
                intent7.putExtra("parametro_apellidos", apellidos_pasado);
                intent7.putExtra("parametro_email", email_pasado);
                intent7.putExtra("parametro_telefono", telefono_pasado);
                startActivity(intent7);
            }else {
                finish();
            }
            // A non-null value is the error or server message from doInBackground.
            if (file_url != null){
                Toast.makeText(buzon_paso_update_perfil.this, file_url, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onClick(View v) {

    }
}
