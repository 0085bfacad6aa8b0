package com.raltarel.solo.core;

/**
 * State of the phone app as reported to the watch; the watch reads the ordinal, so the order is
 * part of the protocol.
 */
public enum AppState {
    /**
     * Add new states at the end, because reordering changes the ordinals the watch reads.
     */
    NORMAL,
    ERROR
}
