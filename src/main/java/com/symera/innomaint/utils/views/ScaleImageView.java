/*
 * Zooms the view itself through scaleX and scaleY, driven by a ScaleGestureDetector that is fed
 * every touch event.
 */
package com.symera.innomaint.utils.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The enlarged image of zoomable_image_layout: pinching in and out zooms it between its own size
 * and four times that.
 */
public class ScaleImageView extends AppCompatImageView {

    private final ScaleGestureDetector pinch = new ScaleGestureDetector(getContext(),
            new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    // The current scale times the gesture's factor, clamped to 1..4: at 3.5, a
                    // factor of 1.2 gives 4.2, which is held at 4.
                    float scale = Math.max(1f, Math.min(getScaleX() * detector.getScaleFactor(), 4f));
                    setScaleX(scale);
                    setScaleY(scale);
                    return true;
                }
            });

    public ScaleImageView(Context context) {
        super(context);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        pinch.onTouchEvent(event);
        // Every touch is consumed and super.onTouchEvent never runs, so the view gets no click
        // handling of its own.
        return true;
    }
}
