package com.raltarel.solo.system;

import android.app.Activity;
import android.content.ContentValues;
import android.os.AsyncTask;

import java.util.ArrayList;

/**
 * Fetches a login page off the main thread. Parameters: form values (null for a GET), the URL and
 * the ResponseListener.
 */
public class ServiceLoginTask extends AsyncTask<Object, Void, ServerClient.Response> {

    private final Activity activity;
    private ResponseListener listener;

    public ServiceLoginTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected ServerClient.Response doInBackground(Object... params) {
        // The params must come in this order: form values or null, then the URL, then the
        // listener. A wrong type throws ClassCastException here.
        listener = (ResponseListener) params[2];
        // send is called directly because this already runs off the main thread, and onPostExecute
        // delivers the result on the main thread.
        return ServerClient.getInstance(activity).send((String) params[1], (ArrayList<ContentValues>) params[0]);
    }

    @Override
    protected void onPostExecute(ServerClient.Response response) {
        response.deliver(listener);
    }
}
