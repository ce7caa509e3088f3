package es.garvodex.lemur.principal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import es.garvodex.lemur.informa.R;
import es.garvodex.lemur.ui.InnerAppCompatActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class buzon_paso1 extends InnerAppCompatActivity {

    private static final int FOTO_CAMARA = 1;
    private static final int FOTO_GALERIA = 2;
    public String nombre_imagen;
    public String nombre_picturePath;
    public String nombre_pasado;
    public String apellidos_pasado;
    public String email_pasado;
    public String telefono_pasado;
    private byte[] imagen_jpg;
    private ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buzon_paso1);
        initToolbar(getString(R.string.buzon_foto));

        Bundle bundle = getIntent().getExtras();
        nombre_pasado  = bundle.getString("parametro_nombre");
        apellidos_pasado = bundle.getString("parametro_apellidos");
        email_pasado  = bundle.getString("parametro_email");
        telefono_pasado  = bundle.getString("parametro_telefono");

        progress = (ProgressBar) findViewById(R.id.progress);

        findViewById(R.id.siguiente).setOnClickListener((view) -> saltar(view));
    }

    public void camara(View view) {
        vibrar();
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), FOTO_CAMARA);
    }

    public void galeria(View view) {
        vibrar();
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), FOTO_GALERIA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }

        Bitmap foto = null;
        nombre_picturePath = "";
        if (requestCode == FOTO_CAMARA && data.getExtras() != null) {
            // la cámara devuelve la foto en el extra "data"
            foto = (Bitmap) data.getExtras().get("data");
        } else if (requestCode == FOTO_GALERIA && data.getData() != null) {
            nombre_picturePath = data.getData().toString();
            try {
                InputStream is = getContentResolver().openInputStream(data.getData());
                foto = BitmapFactory.decodeStream(is);
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (foto == null) {
            Toast.makeText(this, getString(R.string.buzon_foto_error), Toast.LENGTH_LONG).show();
            return;
        }

        ByteArrayOutputStream jpg = new ByteArrayOutputStream();
        foto.compress(Bitmap.CompressFormat.JPEG, 85, jpg);
        imagen_jpg = jpg.toByteArray();
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        nombre_imagen = androidId + "_" + System.currentTimeMillis() + ".jpg";

        new SubirImagen().execute();
    }

    // sube la foto al servidor, que la deja en /buzon/archivos/<municipio>/<nombre_imagen>
    public class SubirImagen extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            String url = "http://www.avisos-municipio.example/buzon/buzon_webservice/subir_imagen.php?municipio="
                    + getString(R.string.cod_municipio) + "&nombre=" + nombre_imagen;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "image/jpeg");
                OutputStream os = conn.getOutputStream();
                os.write(imagen_jpg);
                os.close();

                InputStream is = conn.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = is.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                is.close();
                return new JSONObject(out.toString("UTF-8")).getInt("success") == 1;
            } catch (IOException | JSONException e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean subida) {
            super.onPostExecute(subida);
            progress.setVisibility(View.GONE);
            if (subida) {
                go_paso2(nombre_imagen, nombre_picturePath);
            } else {
                Toast.makeText(buzon_paso1.this, getString(R.string.buzon_foto_error), Toast.LENGTH_LONG).show();
            }
        }
    }

    public void saltar(View view) {
        vibrar();
        go_paso2("", "");
    }

    private void go_paso2(String imagen, String picturePath) {
        Intent intent = new Intent(this, buzon_paso2.class);
        intent.putExtra("param_nombre_imagen", imagen);
        intent.putExtra("param_nombre_picturePath", picturePath);
        intent.putExtra("param_nombre", nombre_pasado);
        intent.putExtra("param_apellidos", apellidos_pasado);
        intent.putExtra("param_email", email_pasado);
        intent.putExtra("param_telefono", telefono_pasado);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public void vibrar() {
    }
}
