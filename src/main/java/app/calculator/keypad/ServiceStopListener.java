/*
 * Close-button listener for the mini calculator. It ends the floating calculator by stopping its
 * service.
 */
package app.calculator.keypad;

import android.content.Intent;
import android.view.View;

import com.draroza.calculator.service.WidgetService;

/**
 * The close key of the mini calculator: stops the widget service, whose onDestroy saves the
 * state and removes the floating view.
 */
public class ServiceStopListener implements View.OnClickListener {
    public final KeypadController controller;

    public ServiceStopListener(KeypadController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        // The explicit class intent stops WidgetService whether or not it was started with extras.
        controller.context.stopService(new Intent(controller.context, WidgetService.class));
    }
}
