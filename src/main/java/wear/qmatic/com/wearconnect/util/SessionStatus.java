/*
 * Holds two static String constants that name session states: no started session and no profile
 * set.
 */
package wear.qmatic.com.wearconnect.util;

/**
 *  Session status variables
 */

public abstract class SessionStatus {
    public static String noStartedSession = "NO_STARTED_USER_SESSION";
    public static String noProfileSet = "NO_PROFILE_SET";

}
