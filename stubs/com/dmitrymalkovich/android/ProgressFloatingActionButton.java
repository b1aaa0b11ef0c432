// Stands in for com.dmitrymalkovich.android:progress-fab's ProgressFloatingActionButton (not served
// here): the frame that holds a floating action button and its progress ring.
package com.dmitrymalkovich.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ProgressFloatingActionButton extends FrameLayout {

    public ProgressFloatingActionButton(Context context) {
        super(context);
    }

    public ProgressFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
