/*
 * Collects a free-text proposal and submits it with the user's contact data, passed in the extras,
 * through BuzonRepo.insertarPropuesta. insertar_propuesta rejects texts under 10 characters, packs
 * the text's UTF-8 bytes into an ISO-8859-1 string and sends it with the device ANDROID_ID and
 * town code. The request runs on the io scheduler, and its result is handled on the main thread.
 * Success returns to HomeActivityMoveContent on its "bandos" section; failure shows an error and
 * hides the spinner. The pending request is kept in subscriptions and disposed in onDestroy.
 */
package es.garvodex.lemur.principal;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import es.garvodex.lemur.data.BuzonRepo;
import es.garvodex.lemur.di.Injector;
import es.garvodex.lemur.informa.R;
import es.garvodex.lemur.ui.HomeActivityMoveContent;
import es.garvodex.lemur.ui.InnerAppCompatActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;

public class buzon_propuesta extends InnerAppCompatActivity {

    private TextView titulo1;

    public String aux_detalle;
    public String detalle_text;
    public String nombre_pasado;
    public String apellidos_pasado;
    public String email_pasado;
    public String telefono_pasado;

    private EditText detalle;

    private ProgressBar progress;

    /**
     * Holds the in-flight request so onDestroy can dispose it and its callbacks never run against
     * a destroyed activity.
     */
    private CompositeDisposable subscriptions = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buzon_propuesta);

        //Progress
        progress = findViewById(R.id.progress);

        initToolbar(getString(R.string.t74));

        Bundle extras = getIntent().getExtras();
        // This screen expects the "parametro_" keys, not the "param_" keys used by the summary
        // screens.
        nombre_pasado = extras.getString("parametro_nombre");
        apellidos_pasado = extras.getString("parametro_apellidos");
        email_pasado = extras.getString("parametro_email");
        telefono_pasado = extras.getString("parametro_telefono");

        findViewById(R.id.siguiente).setOnClickListener(this::insertar_propuesta);

    }

    public void insertar_propuesta(View view) {
        vibrar();

        detalle = (EditText) findViewById(R.id.detalle);
        // length() counts characters of the typed text, so "hola" (4) is rejected with t57 and
        // nothing is sent.
        if (detalle.length() < 10) {
            Toast.makeText(getBaseContext(), getString(R.string.t57), 5).show();
        } else {
            String detalle_text = detalle.getText().toString();
            aux_detalle = null;
            try {
                // Each UTF-8 byte becomes one ISO-8859-1 char, so "é" turns into "Ã©";
                // buzon_paso_resumen_otros performs the reverse. If the charset lookup fails, a
                // null detail is sent.
                aux_detalle = new String(detalle_text.getBytes("UTF-8"), "ISO-8859-1");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // The spinner is hidden again only on error; on success the activity finishes instead.
            progress.setVisibility(View.VISIBLE);

            String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

            // Captured for the lambdas, which run later on the main thread.
            final buzon_propuesta activity = buzon_propuesta.this;

            subscriptions.add(
            BuzonRepo.insertarPropuesta(
                    androidId,
                    Injector.provideTownCode(),
                    nombre_pasado,
                    apellidos_pasado,
                    aux_detalle,
                    email_pasado,
                    telefono_pasado
            )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(id -> {
                                Toast.makeText(activity, R.string.t70, Toast.LENGTH_LONG).show();

                                // SINGLE_TOP with CLEAR_TOP reuses an existing home instance and
                                // removes the activities above it. initialSection selects which
                                // section that home screen opens on.
                                Intent intent = new Intent(activity, HomeActivityMoveContent.class);
                                intent.putExtra("initialSection", "bandos");
                                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                activity.startActivity(intent);

                                activity.finish();
                            }, throwable -> {
                                Toast.makeText(activity, "Ha ocurrido un error", Toast.LENGTH_LONG).show();
                                activity.progress.setVisibility(View.GONE);
                            }
                    ));


        }
    }

    /**
     * Applies the same length check and byte conversion as insertar_propuesta, but only shows the
     * converted text in a toast and submits nothing.
     */
    public void go_paso_fin(View view) {
        vibrar();

        detalle = (EditText) findViewById(R.id.detalle);

        if (detalle.length() < 10) {
            Toast.makeText(getBaseContext(), getString(R.string.t57), 5).show();
        } else {
            String detalle_text = detalle.getText().toString();
            aux_detalle = null;
            try {
                aux_detalle = new String(detalle_text.getBytes("UTF-8"), "ISO-8859-1");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            Toast.makeText(this, aux_detalle, 5).show();
        }
    }

    public void atras(View view){
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear() disposes every held subscription, cancelling a request still running when the
        // screen is destroyed.
        subscriptions.clear();
    }

    public void vibrar(){
    }
}
