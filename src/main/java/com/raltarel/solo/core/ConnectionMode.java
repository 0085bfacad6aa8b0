package com.raltarel.solo.core;

/**
 * Which settings a request belongs to: the system settings screen or the user's login.
 */
public enum ConnectionMode {
    SYSTEM,
    USER
}
