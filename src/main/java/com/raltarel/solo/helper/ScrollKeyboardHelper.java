package com.raltarel.solo.helper;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

/**
 * Resizes the screen for the soft keyboard and keeps the focused field of a scrolling form in
 * sight when the keyboard opens.
 */
public class ScrollKeyboardHelper {

    private final Activity activity;

    public ScrollKeyboardHelper(Activity activity) {
        this.activity = activity;
    }

    public void attach(View form) {
        // ADJUST_RESIZE shrinks the window when the keyboard opens, and that resize fires the
        // layout listener below.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        form.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                View focused = activity.getCurrentFocus();
                if (focused != null) {
                    // Every layout pass scrolls the focused view into sight, not only keyboard
                    // openings. The rect is given in the view's own coordinates.
                    focused.requestRectangleOnScreen(new Rect(0, 0, focused.getWidth(), focused.getHeight()));
                }
            }
        });
    }
}
