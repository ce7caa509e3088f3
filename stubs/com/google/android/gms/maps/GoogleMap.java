// Stand-in for Google Maps' GoogleMap (see SupportMapFragment): keeps the markers and the camera it is given.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    final List<MarkerOptions> markers = new ArrayList<>();
    LatLng cameraTarget;
    float cameraZoom;

    public MarkerOptions addMarker(MarkerOptions options) {
        markers.add(options);
        return options;
    }

    public void moveCamera(CameraUpdate update) {
        update.applyTo(this);
    }

    public void animateCamera(CameraUpdate update) {
        update.applyTo(this);
    }
}
