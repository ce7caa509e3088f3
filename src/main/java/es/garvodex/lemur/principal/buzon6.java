package es.garvodex.lemur.principal;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;

import es.garvodex.lemur.informa.R;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class buzon6 extends FragmentActivity {
	
	int cont=0;
	private TextView titulo1;
	private double lat, lon;	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buzon6);

		titulo1 = (TextView) findViewById(android.support.v4.R.id.title);

		LocationManager locationManager = 
				(LocationManager) getSystemService(Context.LOCATION_SERVICE);

		MyLocationListener mlocListener = new MyLocationListener();
		mlocListener.setMainActivity(this);

		locationManager.requestLocationUpdates( LocationManager.GPS_PROVIDER, 0, 0, mlocListener);
		
		titulo1.setText("Espere por favor. Geolocalizando...");
	}

	public class MyLocationListener implements LocationListener{

		buzon6 mainActivity;

		public buzon6 getMainActivity() {
			return mainActivity;
		}

		public void setMainActivity(buzon6 mainActivity) {
			this.mainActivity = mainActivity;
		}

		@Override
		public void onLocationChanged(Location loc) {
			this.mainActivity.setLocation(loc);
			
			lat = loc.getLatitude();
			lon = loc.getLongitude();
			
			posicionar();
		}

		@Override
		public void onProviderDisabled(String provider) {
			titulo1.setText("GPS Desactivado");
		}

		@Override
		public void onProviderEnabled(String provider) {
			titulo1.setText("GPS Activado");
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	}
	
	public void setLocation(Location loc) {
		//Obtener la direccion de la calle a partir de la latitud y la longitud
		if (loc.getLatitude() != 0.0 && loc.getLongitude() != 0.0){
			try {
				Geocoder geocoder = 
						new Geocoder(this, Locale.getDefault());
				List<Address> list = geocoder.getFromLocation(
						loc.getLatitude(), loc.getLongitude(), 1);
				if (!list.isEmpty()) {
					Address DirCalle = list.get(0);
					titulo1.setText("Tu comunicaci\u00f3n al ayuntamiento ser\u00e1 de la direcci\u00f3n: \n" 
							+ DirCalle.getAddressLine(0));
				}

			} catch (IOException e) {e.printStackTrace();}
		}

	}
	
	public void posicionar () {
		SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
		        .findFragmentById(R.id.map);
	}
	
	public void coordenadas (View v) {
		vibrar();
		Intent i = new Intent(this, buzon5.class);
		startActivity(i);
	}

	public void atras (View view){
		finish();
	}

	public void vibrar () {
	}
}
