/*
 * Feeds every touch to a GestureDetector and turns a fling into one of four swipe callbacks, which
 * subclasses override; the base versions do nothing. The direction is the larger axis of movement
 * between the fling's first and last events, and the fling must reach both a distance and a speed
 * threshold on that axis.
 */
package com.talrafen.restaurant.catalog.checkout.rest;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports swipes and never consumes the touch, so the view under it still scrolls and clicks.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {

    /**
     * Pixels along the main axis of the fling.
     */
    private static final int SWIPE_DISTANCE = 100;
    /**
     * Pixels per second, the unit GestureDetector reports velocity in.
     */
    private static final int SWIPE_VELOCITY = 100;

    private final GestureDetector gestureDetector;

    public OnSwipeTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The down event may have gone to a child view.
                if (e1 == null || e2 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // Example: dx 150 and dy 40 is horizontal, and with velocityX 300 it is a right
                // swipe; dx 80 would be rejected as too short.
                if (Math.abs(dx) > Math.abs(dy)) {
                    if (Math.abs(dx) < SWIPE_DISTANCE || Math.abs(velocityX) < SWIPE_VELOCITY) {
                        return false;
                    }
                    // Screen x grows to the right and y grows downward, so a positive dy is a
                    // swipe toward the bottom.
                    if (dx > 0) {
                        onSwipeRight();
                    } else {
                        onSwipeLeft();
                    }
                } else {
                    if (Math.abs(dy) < SWIPE_DISTANCE || Math.abs(velocityY) < SWIPE_VELOCITY) {
                        return false;
                    }
                    if (dy > 0) {
                        onSwipeBottom();
                    } else {
                        onSwipeTop();
                    }
                }
                // true tells the detector the fling was handled; onTouch ignores that result.
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return false;
    }

    public void onSwipeTop() {
    }

    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeBottom() {
    }
}
