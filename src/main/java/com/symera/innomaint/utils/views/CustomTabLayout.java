/*
 * A TabLayout subclass with no behaviour of its own: both constructors only pass their arguments
 * on to TabLayout.
 */
package com.symera.innomaint.utils.views;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

/**
 * The tab strip of the tabbed screens.
 */
public class CustomTabLayout extends TabLayout {

    public CustomTabLayout(Context context) {
        super(context);
    }

    /**
     * Layout inflation from XML uses this constructor.
     */
    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
