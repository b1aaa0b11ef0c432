package com.symera.innomaint.utils.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import app.helpers.AppHelper;
import app.strings.AssistMessages;

/**
 * The app's button, used in layouts and bindings.
 */
public class ButtonFont extends AppCompatButton {

    public ButtonFont(Context context) {
        super(context);
    }

    public ButtonFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A view id that AssistMessages maps takes its text in the chosen language.
        String key = AssistMessages.Companion.getAssistMessages().get(getId());
        if (key != null) setText(AppHelper.Companion.getLocalizedString(context, key));
    }
}
