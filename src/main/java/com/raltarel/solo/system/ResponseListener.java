package com.raltarel.solo.system;

/**
 * Result of one request to the queue server, delivered on the main thread.
 */
public interface ResponseListener {
    /**
     * Called only for a 2xx status, with the body decoded as UTF-8 text.
     */
    void onSuccess(String response);

    /**
     * @param status the HTTP status, or 0 when the server could not be reached
     */
    void onFailure(int status);
}
