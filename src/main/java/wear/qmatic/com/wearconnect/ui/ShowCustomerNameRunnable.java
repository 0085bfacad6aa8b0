/*
 * Shows a customer's full name on the serve screen as firstName and lastName joined by a space, so
 * "A" and "B" become "A B", and makes the name view visible.
 */
package wear.qmatic.com.wearconnect.ui;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class ShowCustomerNameRunnable implements Runnable {
    final ActivityServeScreen screen;
    final JSONObject customer;

    ShowCustomerNameRunnable(ActivityServeScreen screen, JSONObject jsonObject) {
        this.screen = screen;
        customer = jsonObject;
    }

    @Override
    public void run() {
        try {
            screen.
                    customerView.
                    setText(customer.getString("firstName") + " " + customer.getString("lastName"));
            // If either key is missing, the exception is thrown before setText, so the old text
            // and visibility stay as they were.
            screen.customerView.setVisibility(View.VISIBLE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
