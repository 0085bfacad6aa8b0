package com.raltarel.solo.ui;

import com.raltarel.solo.system.ResponseListener;

/*
A server that no longer answers the ping counts as a lost connection.
 */
final class ServerPingListener implements ResponseListener {
    final ActivityWebView.ServerPingTask task;
    ServerPingListener(ActivityWebView.ServerPingTask task) {
        this.task = task;
    }
    @Override
    public void onSuccess(String response) {
    }
    @Override
    public void onFailure(int status) {
        // Any failure status, not only a timeout, counts as a lost connection.
        task.getActivity().onConnectionLost();
    }
}
