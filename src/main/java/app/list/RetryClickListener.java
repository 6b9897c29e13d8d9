/*
 * Click handler that resets the screen to its loading display and asks the controller's callback
 * to retry, marking the request as a user click.
 */
package app.list;

import android.view.View;

public class RetryClickListener implements View.OnClickListener {

    public final ListStatusView controller;

    public RetryClickListener(ListStatusView controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.resetState(true);
    }
}
