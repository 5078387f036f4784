package app.keyboard;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * Keeps the parents' gestures (the home screen's swipes) from taking a touch that starts on a key;
 * the KeyboardView still handles the touch itself.
 */
public final class KeyTouchListener implements View.OnTouchListener {
    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        ViewParent parent = view.getParent();
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        return false;
    }
}
