package com.symera.innomaint.utils.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import app.helpers.AppHelper;
import app.strings.AssistMessages;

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
        // A view id that AssistMessages maps takes its hint in the chosen language.
        String key = AssistMessages.Companion.getAssistMessages().get(getId());
        if (key != null) setHint(AppHelper.Companion.getLocalizedString(context, key));
    }

    public void setDrawableClickListener(DrawableClickListener listener) {
        drawableClickListener = listener;
    }
}
