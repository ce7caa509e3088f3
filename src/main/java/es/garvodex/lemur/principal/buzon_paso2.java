/*
 * Second step of the report flow. It reads the image and contact extras and asks for location
 * permission. Once permission is granted it listens for location fixes, turns each fix into a
 * street address and centres a map on the first fix. Control starts in onCreate, moves through
 * checkLocationPermissions and onRequestPermissionsResult to requestLocation, and from there
 * MyLocationListener drives setLocation and posicionar. geolocalizar forwards the resolved address
 * and saltar forwards a fixed string instead. Both unregister the listener and null mlocManager
 * before opening buzon_paso3 or buzon_paso3_otros, depending on the AppSettings app type.
 */
package es.garvodex.lemur.principal;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import es.garvodex.lemur.data.AppSettings;
import es.garvodex.lemur.device.EncodingHelper;
import es.garvodex.lemur.informa.R;
import es.garvodex.lemur.ui.InnerAppCompatActivity;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

@SuppressLint("ResourceAsColor")
public class buzon_paso2 extends InnerAppCompatActivity {

    /**
     * Matched in onRequestPermissionsResult; a callback carrying any other request code does
     * nothing there.
     */
    private static final int MY_PERMISSIONS_REQUEST_CODE = 123;
    /**
     * Shown by both permission Snackbars, passed through EncodingHelper.toUtf8 once when the
     * activity is built.
     */
    String message = EncodingHelper.toUtf8("Para coger una imagen desde el almacenamiento necesitas conceder permiso a la App, ve a Configuraci\u00c3\u00b3n del dispositivo y checa el permiso");
    /**
     * Nulled when the screen hands off or goes back, so every removeUpdates call first checks it
     * for null.
     */
    public LocationManager mlocManager;
    public MyLocationListener mlocListener;
    public String nombre_imagen;
    public String nombre_picturePath;
    public String nombre_pasado;
    /**
     * Set only by setLocation when geocoding returns an address; until then it is null, and
     * geolocalizar forwards it as it stands.
     */
    public String nombre_direccion;
    public String apellidos_pasado;
    public String email_pasado;
    public String telefono_pasado;
    /**
     * Counts location fixes handled by posicionar; only the value 0 triggers map centring.
     */
    int cont = 0;
    private Button geolocalizando;
    private TextView titulo1;
    /**
     * lat and lon are written by the listener just before posicionar, and the map callback reads
     * them later, so it sees the latest fix when the map becomes ready.
     */
    private double lon;
    private double lat;
    /**
     * Set in onDestroy so that location callbacks arriving after destruction are dropped by the
     * listener.
     */
    private boolean mDestroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buzon_paso2);
        initToolbar(getString(R.string.t38));

        // The activity needs launch extras: without them bundle is null and the next line throws.
        Bundle bundle = getIntent().getExtras();
        nombre_imagen  = bundle.getString("param_nombre_imagen");
        nombre_picturePath  = bundle.getString("param_nombre_picturePath");
        nombre_pasado  = bundle.getString("param_nombre");
        apellidos_pasado = bundle.getString("param_apellidos");
        email_pasado  = bundle.getString("param_email");
        telefono_pasado  = bundle.getString("param_telefono");

        titulo1 = (TextView) findViewById(android.support.v4.R.id.title);
        geolocalizando = (Button) findViewById(R.id.geolocalizando);

        mlocManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        mlocListener = new MyLocationListener();
        // The back reference lets the listener call setLocation and myIsDestroyed on this
        // activity.
        mlocListener.setMainActivity(this);

        // Runs after the views and listener are assigned, because requestLocation may use both
        // straight away.
        checkLocationPermissions();

        findViewById(R.id.siguiente).setOnClickListener((view) -> saltar(view));
    }

    private void checkLocationPermissions() {
        // A request is made only when neither fine nor coarse location is held; holding either one
        // goes straight to requestLocation.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            
            // In the rationale case the location views are hidden, and the permission request
            // waits until the user taps the Snackbar action.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                hideButtons();
                // show message explaining why we need permission
                Snackbar.make(findViewById(R.id.main_content), message, Snackbar.LENGTH_INDEFINITE)
                        .setAction("ACEPTAR", (view1) -> ActivityCompat.requestPermissions(buzon_paso2.this,
                                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_CODE)).show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_CODE);
            }
        } else {
            requestLocation();
        }
    }

    private void hideButtons() {
        findViewById(android.support.v4.R.id.title).setVisibility(View.INVISIBLE);
        findViewById(R.id.geolocalizando).setVisibility(View.INVISIBLE);
    }

    /**
     * Reached only after a permission check or grant, which is why the lint warning is suppressed.
     */
    @SuppressLint("MissingPermission")
    private void requestLocation() {
        findViewById(android.support.v4.R.id.title).setVisibility(View.VISIBLE);
        findViewById(R.id.geolocalizando).setVisibility(View.VISIBLE);
        // con la ubicación aproximada solo se puede usar la red
        String proveedor = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        // A minimum time of 0 ms and a distance of 0 m deliver every fix the provider produces,
        // and each one is geocoded again.
        mlocManager.requestLocationUpdates(proveedor, 0L, 0.0F, mlocListener);
        titulo1.setText(getString(R.string.t42));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CODE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestLocation();
                } else {
                    // A denial with no rationale offered leads to the settings Snackbar. A denial
                    // while a rationale is still offered skips this step through saltar with the
                    // placeholder address.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        hideButtons();
                        // permission denied with checked "never ask again", show message explaining how to enable the permission in settings
                        Snackbar.make(findViewById(R.id.main_content), message, Snackbar.LENGTH_INDEFINITE)
                                .setAction("ACEPTAR", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Build intent that displays the App settings screen.
                                        Intent intent = new Intent();
                                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.fromParts("package", "es.garvodex.valenciadelmombuey.informa", null);
                                        intent.setData(uri);
                                        startActivity(intent);
                                    }
                                }).show();
                    }else{
                        // saltar ignores its View argument, so passing null is accepted.
                        saltar(null);
                        hideButtons();
                    }
                }
            }
        }
    }

	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
       // Back key: unregister the listener, drop the manager and finish; the event is still passed
       // to the superclass.
       if (keyCode == KeyEvent.KEYCODE_BACK)
        {
    	   if (mlocManager != null) {
    		  mlocManager.removeUpdates(mlocListener);
    	   }
    	   mlocManager = null;
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A fix is skipped when its latitude or its longitude is exactly 0.0. For example, 39.47/-0.37
     * is geocoded, but 0.0/12.3 is not. An IOException or an empty result leaves the title text
     * and nombre_direccion unchanged.
     */
    public void setLocation(Location loc) {
        //Obtener la dirección de la calle a partir de la latitud y la longitud
        if (loc.getLatitude() != 0.0 && loc.getLongitude() != 0.0) {
            try {
                Geocoder geocoder =
                        new Geocoder(this, Locale.getDefault());
                // At most one result is requested, and its first address line feeds both the title
                // text and nombre_direccion.
                List<Address> list = geocoder.getFromLocation(
                        loc.getLatitude(), loc.getLongitude(), 1);
                if (!list.isEmpty()) {
                    Address DirCalle = list.get(0);
                    titulo1.setText(getString(R.string.t40) + " \n" + DirCalle.getAddressLine(0));
                    // The locate button is enabled only once an address has been found.
                    geolocalizando.setEnabled(true);
                    geolocalizando.setText(getString(R.string.t41));
                    geolocalizando.setEnabled(true);
                    nombre_direccion = DirCalle.getAddressLine(0);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private boolean myIsDestroyed() {
        return mDestroyed;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is set before unregistering, so a callback that is already queued still sees
        // the activity as destroyed.
        mDestroyed = true;
        if (mlocManager != null) {
            mlocManager.removeUpdates(mlocListener);
        }
    }

    /**
     * On the first call (cont 0) the map is loaded asynchronously, and its callback places a
     * marker at lat/lon, centres the camera and zooms to 10. Later calls only increment cont.
     */
    public void posicionar() {
        // the map is only centered on the first location fix
        if (cont == 0) {
            SupportMapFragment mapFragment =
                    (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap map) {

                    CameraUpdate centrar = CameraUpdateFactory.newLatLng(new LatLng(lat, lon));
                    map.addMarker(new MarkerOptions().position(new LatLng(lat, lon)).title("Est\u00c3\u00a1s aqu\u00c3\u00ad"));
                    map.moveCamera(centrar);
                    map.animateCamera(CameraUpdateFactory.zoomTo(10.0F));
                }
            });
        }
        cont++;
    }

    /**
     * Hands off with the geocoded address, which is null if no fix was resolved, after stopping
     * location updates.
     */
    public void geolocalizar(View view) {
        vibrar();
        if (mlocManager != null) {
            mlocManager.removeUpdates(mlocListener);
        }
        mlocManager = null;

        Intent intent;
        // The app type chooses between the category step and the free-text step; both receive the
        // same extras.
        if (AppSettings.getAppType() == AppSettings.AppType.Garvodex) {
            intent = new Intent(this, buzon_paso3.class);
        } else {
            intent = new Intent(this, buzon_paso3_otros.class);
        }
        intent.putExtra("param_nombre_imagen", nombre_imagen);
        intent.putExtra("param_nombre_direccion", nombre_direccion);
        intent.putExtra("param_nombre_picturePath", nombre_picturePath);
        intent.putExtra("param_nombre", nombre_pasado);
        intent.putExtra("param_apellidos", apellidos_pasado);
        intent.putExtra("param_email", email_pasado);
        intent.putExtra("param_telefono", telefono_pasado);
        // CLEAR_TOP removes any activities above an existing instance of the target, and NEW_TASK
        // starts it in a new task if needed.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(intent);
    }

    /**
     * Same hand-off as geolocalizar, but the address extra is replaced by the string resource
     * t146.
     */
    public void saltar(View view) {
        vibrar();

        if (mlocManager != null) {
            mlocManager.removeUpdates(mlocListener);
        }
        mlocManager = null;

        Intent intent;
        if (AppSettings.getAppType() == AppSettings.AppType.Garvodex) {
            intent = new Intent(this, buzon_paso3.class);
        } else {
            intent = new Intent(this, buzon_paso3_otros.class);
        }
        intent.putExtra("param_nombre_imagen", nombre_imagen);
        intent.putExtra("param_nombre_direccion", getString(R.string.t146));
        intent.putExtra("param_nombre_picturePath", nombre_picturePath);
        intent.putExtra("param_nombre", nombre_pasado);
        intent.putExtra("param_apellidos", apellidos_pasado);
        intent.putExtra("param_email", email_pasado);
        intent.putExtra("param_telefono", telefono_pasado);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public void atras(View view) {
        finish();

        if (mlocManager != null) {
            mlocManager.removeUpdates(mlocListener);
            mlocManager = null;
        }
        finish();
    }

    public void vibrar() {
    }

    /**
     * As an inner class it writes lat, lon and titulo1 directly, while address handling goes
     * through mainActivity.
     */
    public class MyLocationListener implements LocationListener {

        buzon_paso2 mainActivity;

        public buzon_paso2 getMainActivity() {
            return mainActivity;
        }

        public void setMainActivity(buzon_paso2 mainActivity) {
            this.mainActivity = mainActivity;
        }

        public void onLocationChanged(Location loc) {

            // Callbacks that arrive after onDestroy are dropped, so they never touch views that
            // have been torn down.
            if (mainActivity.myIsDestroyed()) return;

            mainActivity.setLocation(loc);
            // Coordinates are stored after setLocation and before posicionar, so the map callback
            // uses this fix.
            lat = loc.getLatitude();
            lon = loc.getLongitude();

            posicionar();
        }

        public void onProviderDisabled(String provider) {

            // The status text is replaced with fixed strings whichever provider changed state.
            titulo1.setText("GPS Desactivado");
        }


        public void onProviderEnabled(String provider) {
            titulo1.setText("GPS Activado");
        }


        public void onStatusChanged(String provider, int status, Bundle extras) { }
    }
}
