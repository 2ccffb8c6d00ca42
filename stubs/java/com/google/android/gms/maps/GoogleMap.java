package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Maps' GoogleMap (not the real one: nothing is drawn). It keeps the markers
 * and the camera and writes them as text into the SupportMapFragment stand-in's view.
 */
public final class GoogleMap {
    private final List<MarkerOptions> markers = new ArrayList<>();
    private CameraUpdate camera;
    private TextView view;

    GoogleMap() {
    }

    void setView(TextView view) {
        this.view = view;
        show();
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options);
        show();
    }

    public void animateCamera(CameraUpdate update) {
        camera = update;
        show();
    }

    private void show() {
        if (view == null) return;
        StringBuilder text = new StringBuilder();
        for (MarkerOptions marker : markers) {
            text.append("marker ").append(marker.getTitle()).append(' ').append(marker.getPosition())
                    .append('\n').append(marker.getSnippet()).append('\n');
        }
        if (camera != null) text.append("camera ").append(camera.target).append(" zoom ").append(camera.zoom);
        view.setText(text);
    }
}
