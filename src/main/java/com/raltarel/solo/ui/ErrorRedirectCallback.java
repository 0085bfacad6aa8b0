package com.raltarel.solo.ui;

import android.app.Activity;

import com.raltarel.solo.system.ResponseListener;

/*
Closes the error page once the server answers again; until then the page keeps waiting for the
next network change.
 */
final class ErrorRedirectCallback implements ResponseListener {
    final ActivityErrorPage page;
    ErrorRedirectCallback(ActivityErrorPage page) {
        this.page = page;
    }
    @Override
    public void onSuccess(String response) {
        page.cancelTimer();
        // RESULT_OK tells the opening activity that the server answers again; the timer is stopped
        // before that.
        page.setResult(Activity.RESULT_OK);
        page.finish();
    }
    @Override
    public void onFailure(int status) {
    }
}
