package wear.qmatic.com.wearconnect.util;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class ActivitySwipeDetector implements View.OnTouchListener {
    private float hitPosition_x;
    private float hitPosition_y;
    private float releasePosition_x;
    private float releasePosition_y;

    private SwipeListener listener;

    /**
     * Initialize swipe detector class
     * @param listener swipe listener
     */
    public ActivitySwipeDetector(SwipeListener listener) {
        this.listener = listener;
    }

    /**
     * Detecting bottom to top swipe on screen
     * @param view view
     */
    public void dispatchBottomToTop(View view) {
        Log.i("ActivitySwipeDetector", "onBottomToTopSwipe!");
        listener.bottom2top(view);
    }

    /**
     * Detecting left to right swipe on screen
     * @param view view
     */
    public void dispatchLeftToRight(View view) {
        Log.i("ActivitySwipeDetector", "LeftToRightSwipe!");
        listener.left2right(view);
    }

    /**
     * Detecting right to left swipe on screen
     * @param view view
     */
    public void dispatchRightToLeft(View view) {
        Log.i("ActivitySwipeDetector", "RightToLeftSwipe!");
        listener.right2left(view);

    }

    /**
     * Detecting top to bottom swipe on screen
     * @param view view
     */
    public void dispatchTopToBottom(View view) {
        Log.i("ActivitySwipeDetector", "onTopToBottomSwipe!");
        listener.top2bottom(view);
    }

    /**
     * Detecting any swipes from user touch on screen
     * @param view view
     * @param event motion event
     * @return true if the event was handled
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Distance in pixels that a move must exceed on one axis to count as a swipe. A move of
        // exactly 100 does not count.
        int minimumDistance = 100; // constant (change to whatever you like)

        switch (event.getAction()) {

            // Setting start position of swipe
            case MotionEvent.ACTION_DOWN: {
                hitPosition_x = event.getX();
                hitPosition_y = event.getY();
                // Returning true on the down event is what lets this listener receive the matching
                // up event.
                return true;
            }
            case MotionEvent.ACTION_UP: {
                releasePosition_x = event.getX();
                releasePosition_y = event.getY();

                // Start minus end, so a negative value means the finger moved right or down. For
                // example, down at x=50 and up at x=300 gives -250, a left-to-right swipe.
                float Xdiff = hitPosition_x - releasePosition_x;
                float Ydiff = hitPosition_y - releasePosition_y;

                // Detect horizontal swipe
                if (Math.abs(Xdiff) > minimumDistance) {
                    if (Xdiff < 0) {
                        this.dispatchLeftToRight(view);
                        return true;
                    }

                    if (Xdiff > 0) {
                        this.dispatchRightToLeft(view);
                        return true;
                    }
                } else {
                    Log.i("ActivitySwipeDetector", "Swipe was only " + Math.abs(Xdiff) + " long, need at least " + minimumDistance);
                }

                // Detect vertical swipe
                if (Math.abs(Ydiff) > minimumDistance) {
                    if (Ydiff < 0) {
                        this.dispatchTopToBottom(view);
                        return true;
                    }

                    if (Ydiff > 0) {
                        this.dispatchBottomToTop(view);
                        return true;
                    }
                } else {
                    Log.i("ActivitySwipeDetector", "Swipe was only " + Math.abs(Ydiff) + " long, need at least " + minimumDistance);
                    // This is reached only when both axes stay within the threshold, so a short
                    // movement is treated as a tap.
                    view.performClick();
                }

                return false;
            }
        }
        // Other actions, such as move events, are not consumed.
        return false;
    }
}
