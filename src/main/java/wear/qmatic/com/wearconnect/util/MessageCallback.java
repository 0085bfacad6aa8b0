/*
 * Declares a one-method callback that receives a message as a String.
 */
package wear.qmatic.com.wearconnect.util;

public interface MessageCallback {
    void onMessage(String message);
}
