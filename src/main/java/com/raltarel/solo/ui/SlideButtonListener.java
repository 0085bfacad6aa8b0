package com.raltarel.solo.ui;

/**
 * Called by SwipeSeekBar when the slider is released at its end.
 */
public interface SlideButtonListener {
    /**
     * Takes no arguments: reaching the end is the only event reported.
     */
    void onSlideComplete();
}
