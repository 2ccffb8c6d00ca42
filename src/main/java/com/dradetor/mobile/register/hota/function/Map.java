/*
 * Shows a full-screen Google Map with one marker for the clinic. onCreate requests the map
 * asynchronously from the R.id.map fragment. onMapReady then stores the GoogleMap that addMarker
 * needs, places the marker with a title and an address snippet, and animates the camera to it at
 * zoom 15. The return button and the Back key both just finish the activity.
 */
package com.dradetor.mobile.register.hota.function;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import androidx.fragment.app.FragmentActivity;

import com.dradetor.mobile.register.hota.R;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class Map extends FragmentActivity implements OnMapReadyCallback {
    /**
     * Stays null until onMapReady runs, so addMarker may only be called after that.
     */
    private GoogleMap mMap;

    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map);

        ImageButton ib = (ImageButton) findViewById(R.id.ret);
        ib.setOnClickListener(returnToLastPage);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // If the fragment is not found, onMapReady never fires, and no marker or camera move
        // happens.
        if (mapFragment != null)
            mapFragment.getMapAsync(this);
    }

    private View.OnClickListener returnToLastPage = new View.OnClickListener() {
        public void onClick(View v) {
            returnSelectPage();
        }
    };

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            returnSelectPage();
            // Rewrites the key code to a digit key, so the superclass does not also treat the
            // press as Back after finish has been called.
            keyCode = KeyEvent.KEYCODE_0;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void returnSelectPage()
    {
        this.finish();
    }

    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        LatLng MarkerLatLng = new LatLng(25.001986, 121.460348);

        addMarker(MarkerLatLng, "示範診所", "000範例市示範區範例路1號 電話:(02)1234-5678");

        // Animating the camera moves the view from its default position to the marker at zoom
        // level 15.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(MarkerLatLng, 15);
        mMap.animateCamera(cameraUpdate);
    }

    private void addMarker(LatLng location, String title, String snippet) {
        MarkerOptions options = new MarkerOptions();
        options.position(location)
                .title(title)
                .snippet(snippet);
        mMap.addMarker(options);
    }
}
