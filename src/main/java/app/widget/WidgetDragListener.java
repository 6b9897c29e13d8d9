/*
 * Drags WidgetService's floating view around the screen and saves where it was dropped. A down
 * event records the raw touch point and the window's starting position in the service. Each move
 * sets the window to that start plus the finger's total offset, lets the service adjust it, and
 * pushes the new layout to the window manager. A jump of more than 4 px between two consecutive
 * moves marks the gesture as dragged. On up, only a dragged gesture saves the position to
 * settings.
 */
package app.widget;

import app.settings2.AppSettings;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.draroza.calculator.service.WidgetService;

public class WidgetDragListener implements View.OnTouchListener {
    public final WidgetService service;
    public int lastX;
    public int lastY;
    public boolean skipNextMove;

    public WidgetDragListener(WidgetService service) {
        this.service = service;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // A screen width of -1 means the size has not been measured yet, so it is measured
                // on the first touch.
                if (service.screenWidth == -1) {
                    service.initScreenSize();
                }
                service.touchStartX = event.getRawX();
                service.touchStartY = event.getRawY();
                service.initialX = service.layoutParams.x;
                service.initialY = service.layoutParams.y;
                service.dragged = false;
                // The first move of a gesture has no earlier move position from this gesture, so
                // it is not checked for a jump.
                skipNextMove = true;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // The offset is measured from the touch-down point, not from the previous event.
                // For example, a down at raw x 100 with initialX 50 and a move to 130 gives x =
                // 80.
                int diffX = (int) (event.getRawX() - service.touchStartX);
                int diffY = (int) (event.getRawY() - service.touchStartY);
                if (skipNextMove) {
                    skipNextMove = false;
                } else {
                    int moveDiffX = lastX - (int) event.getRawX();
                    int moveDiffY = lastY - (int) event.getRawY();
                    if (moveDiffX < 0) {
                        moveDiffX = -moveDiffX;
                    }
                    if (moveDiffY < 0) {
                        moveDiffY = -moveDiffY;
                    }
                    // Only the step between consecutive move events counts. Slow movement of 4 px
                    // or less per event never sets dragged, however far the finger travels.
                    if (moveDiffX > 4 || moveDiffY > 4) {
                        service.dragged = true;
                        Log.e("WidgetService", String.format("skip %d,%d", moveDiffX, moveDiffY));
                    }
                }
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                service.layoutParams.x = service.initialX + diffX;
                service.layoutParams.y = service.initialY + diffY;
                service.adjustPosition();

                service.windowManager.updateViewLayout(service.floatingView, service.layoutParams);
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (service.dragged) {
                    AppSettings.iconPositionX.setValue(service.layoutParams.x);
                    AppSettings.iconPositionY.setValue(service.layoutParams.y);
                }
                break;
            }
        }

        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // receives it.
        return false;
    }
}
