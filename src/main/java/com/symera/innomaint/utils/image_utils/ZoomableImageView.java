package com.symera.innomaint.utils.image_utils;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * One page of the image pager: the image, fitted into the page.
 */
public class ZoomableImageView extends AppCompatImageView {

    public ZoomableImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
