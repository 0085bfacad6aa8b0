package common.wear.messaging;

/**
 * The phone's answer to the watch's "/user_status"; the watch reads the ordinal.
 */
public enum WearUserStatus {
    /**
     * Order matters, as the watch reads the ordinal: 0 here, 1 for PROFILE_NOT_SET.
     */
    SYSTEM_SETTINGS_NOT_SET,
    PROFILE_NOT_SET
}
