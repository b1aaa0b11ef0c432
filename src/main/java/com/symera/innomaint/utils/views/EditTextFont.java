package com.symera.innomaint.utils.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The app's edit text, used in layouts and bindings. It keeps a listener for taps on its compound
 * drawables.
 */
public class EditTextFont extends AppCompatEditText {

    /** Told about taps on the field's compound drawables. */
    public interface DrawableClickListener {
    }

    private DrawableClickListener drawableClickListener;

    public EditTextFont(Context context) {
        super(context);
    }

    public EditTextFont(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawableClickListener(DrawableClickListener listener) {
        drawableClickListener = listener;
    }
}
