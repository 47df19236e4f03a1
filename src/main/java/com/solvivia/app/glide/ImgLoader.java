/*
 * Loads an image into an ImageView through Glide, from either a URL string or a local file, tied
 * to the view's own context.
 */
package com.solvivia.app.glide;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * 图片加载
 */
public class ImgLoader {

    public static void display(String url, ImageView imageView) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    public static void display(File file, ImageView imageView) {
        Glide.with(imageView.getContext()).load(file).into(imageView);
    }
}
