/*
 * A ViewPager that swallows exceptions thrown while handling touches and mirrors itself for
 * right-to-left layouts. In RTL the pager is flipped around its vertical axis and each child is
 * flipped again, so page content reads normally while the swipe direction is reversed.
 */
package com.jalvivo.minecraft.modsandmaps.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCurrentItem() == 0) {
            int childs = getChildCount();
        }
        // Any exception is printed and reported as not handled, so the gesture is dropped instead
        // of crashing the app.
        try {
            return super.onTouchEvent(event); // Handle touch event
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (getCurrentItem() == 0) {
            int childs = getChildCount();
        }
        try {
            return super.onInterceptTouchEvent(event); // Handle intercept touch event
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);
        if (layoutDirection == View.LAYOUT_DIRECTION_RTL) { // RTL check
            setRotationY(180); // Rotate view for RTL
        }
    }

    @Override
    public void onViewAdded(View child) {
        // Direction is checked as each child arrives; this 180 degree flip cancels the pager's own
        // flip.
        if(getLayoutDirection() == View.LAYOUT_DIRECTION_RTL){
            child.setRotationY(180);
        }
        super.onViewAdded(child);
    }
}
