/*
 * A ViewPager subclass with no behaviour of its own: both constructors only pass their arguments
 * on to ViewPager.
 */
package com.symera.innomaint.utils.image_utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of image_viewer.
 */
public class ExtendedViewPager extends ViewPager {

    public ExtendedViewPager(Context context) {
        super(context);
    }

    /**
     * Layout inflation from XML uses this constructor.
     */
    public ExtendedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
