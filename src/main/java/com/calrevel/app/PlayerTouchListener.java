/*
 * Sends touch events on player views to one of two PlayerActivity handlers picked by kind,
 * returning that handler's result as the consumed flag.
 */
package com.calrevel.app;

import android.view.MotionEvent;
import android.view.View;

/** Touch / gesture handlers. */
public final class PlayerTouchListener implements View.OnTouchListener {

    /** Selects which handler receives the touch event. */
    public final int kind;

    public final PlayerActivity activity;

    public PlayerTouchListener(PlayerActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.kind) {
            case 0:
                // Returning true tells Android the event is consumed, so later events in the same
                // gesture keep coming here. Returning false lets them go elsewhere.
                return PlayerActivity.onOverlayTouch(this.activity, view, motionEvent);
            default:
                return PlayerActivity.onPlayerSwipe(this.activity, view, motionEvent);
        }
    }
}
