/*
 * Static wrappers around Picasso's shared instance that load a file, a path string or a drawable
 * resource into an ImageView, optionally resizing it and showing a placeholder. Loading is
 * asynchronous, so the image appears only when Picasso finishes.
 */
package com.dradetor.mobile.register.common.libary;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;

public class LoadImageHelper {
    static public void load(File file, int width, int height, ImageView imageView) {
        // resize without centerCrop or centerInside scales the image to exactly width by height,
        // so its aspect ratio can change.
        Picasso.get().load(file).resize(width, height).into(imageView);
    }

    static public void load(String filePath, int width, int height, ImageView imageView) {
        // Picasso parses the string as a URI.
        Picasso.get().load(filePath).resize(width, height).into(imageView);
    }

    static public void load(int resourceID, ImageView imageView) {
        // No resize, so the resource is decoded at its own size.
        Picasso.get().load(resourceID).into(imageView);
    }

    static public void load(int resourceID, int width, int height, ImageView imageView) {
        Picasso.get().load(resourceID).resize(width, height).into(imageView);
    }

    static public void load(File file, int width, int height, ImageView imageView, int defultResourceID) {
        // The placeholder resource is shown in the view while the file loads.
        Picasso.get().load(file).placeholder(defultResourceID).resize(width, height).into(imageView);
    }

    static public void load(String filePath, int width, int height, ImageView imageView, int defultResourceID) {
        Picasso.get().load(filePath).placeholder(defultResourceID).resize(width, height).into(imageView);
    }

    static public void load(File file, int width, int height, ImageView imageView, Drawable defultDrawable) {
        Picasso.get().load(file).placeholder(defultDrawable).resize(width, height).into(imageView);
    }

    static public void load(String filePath, int width, int height, ImageView imageView, Drawable defultDrawable) {
        Picasso.get().load(filePath).placeholder(defultDrawable).resize(width, height).into(imageView);
    }
}
