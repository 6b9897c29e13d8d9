/*
 * A started service that owns one overlay window holding the keypad layout. onCreate inflates the
 * layout, creates the keypad controller, opens the window at the saved position and attaches a
 * WidgetDragListener. That listener is given this service and can reach its public position and
 * touch fields. adjustPosition relies on initScreenSize having been called, or it pins the view to
 * the top-left corner. onDestroy saves the keypad state and then removes the window.
 */
package com.draroza.calculator.service;

import app.calculator.keypad.KeypadController;
import app.settings2.AppSettings;
import app.widget.WidgetDragListener;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.draroza.calculator.R;

/**
 * The floating mini calculator: the keypad in mini mode in an overlay window, placed at the saved
 * icon position and moved by WidgetDragListener.
 */
public class WidgetService extends Service {
    /**
     * Public so that the drag listener, which is given this service, can reach the window, its
     * params and the touch state below.
     */
    public WindowManager windowManager;
    public View floatingView;
    public WindowManager.LayoutParams layoutParams;
    public KeypadController controller;
    /**
     * -1 until the first touch measures the screen.
     */
    public int screenWidth = -1;
    public int screenHeight = -1;
    public float touchStartX;
    public float touchStartY;
    public int initialX;
    public int initialY;
    public boolean dragged;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Inflated with no parent, so the layout's own root params are dropped and the window
        // params below size the view instead.
        floatingView = LayoutInflater.from(this).inflate(R.layout.content_main, null);
        controller = new KeypadController(floatingView, true, false);

        // TYPE_APPLICATION_OVERLAY is required from API 26, and TYPE_PHONE is used before it.
        // Either type needs the draw-over-other-apps permission, or addView fails.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // With TOP|START gravity, x and y are offsets from the top-left corner, which is what the
        // clamp in adjustPosition assumes.
        layoutParams.gravity = Gravity.TOP | Gravity.START;
        // The saved position is used as is. Only adjustPosition keeps the view on screen.
        layoutParams.x = AppSettings.iconPositionX.getInt();
        layoutParams.y = AppSettings.iconPositionY.getInt();

        floatingView.setOnTouchListener(new WidgetDragListener(this));
        windowManager.addView(floatingView, layoutParams);
    }

    public void initScreenSize() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The values are pixels of the display in its current orientation at the moment of the
        // call.
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    /**
     * Keeps the whole view on the screen.
     */
    public void adjustPosition() {
        // With a 1080-pixel screen and a 400-pixel view, maxX is 680, so x 900 becomes 680 and x
        // -20 becomes 0. Before initScreenSize, width -1 makes maxX 0. Only layoutParams changes,
        // and the window moves when the params reach WindowManager again.
        int maxX = Math.max(0, screenWidth - floatingView.getWidth());
        int maxY = Math.max(0, screenHeight - floatingView.getHeight());
        layoutParams.x = Math.max(0, Math.min(layoutParams.x, maxX));
        layoutParams.y = Math.max(0, Math.min(layoutParams.y, maxY));
    }

    @Override
    public void onDestroy() {
        // The state is saved first, while the keypad view is still in the window.
        controller.saveState();
        windowManager.removeView(floatingView);
        super.onDestroy();
    }
}
