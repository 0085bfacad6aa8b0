package com.raltarel.solo.system;

/**
 * A screen that waits on a pending operation; isReady tells whether it finished in time.
 */
public interface ErrorPageTimerHolder {
    boolean isReady();
}
