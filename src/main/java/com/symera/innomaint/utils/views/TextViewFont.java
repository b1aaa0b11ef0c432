package com.symera.innomaint.utils.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.helpers.AppHelper;
import app.strings.AssistMessages;

/**
 * The app's text view, used in layouts and bindings.
 */
public class TextViewFont extends AppCompatTextView {

    public TextViewFont(Context context) {
        super(context);
    }

    public TextViewFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A view id that AssistMessages maps takes its text, or a date or time field its hint, in
        // the chosen language.
        String key = AssistMessages.Companion.getAssistMessages().get(getId());
        if (key != null) setText(AppHelper.Companion.getLocalizedString(context, key));
        String hint = AssistMessages.Companion.getDateTimeLabels().get(getId());
        if (hint != null) setHint(AppHelper.Companion.getLocalizedString(context, hint));
    }
}
