/*
 * Displays a small overlay window above other apps. Each start command replaces any overlay
 * already shown with a new one built from the intent's title and message. The view is removed when
 * the service is destroyed, and a tap on the view stops the service.
 */
package com.weldaro.qschool;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Shows the intent's title and message in a small overlay window, which closes when tapped.
 */
public class FloatingViewService extends Service {
    private WindowManager windowManager;
    private View floatingView;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Removing the previous view first means repeated starts show one overlay, the newest,
        // instead of stacking windows.
        if (floatingView != null) {
            windowManager.removeView(floatingView);
        }
        floatingView = LayoutInflater.from(this).inflate(R.layout.floating_view, null);
        ((TextView) floatingView.findViewById(R.id.float_title)).setText(intent.getStringExtra("title"));
        ((TextView) floatingView.findViewById(R.id.float_message)).setText(intent.getStringExtra("message"));
        floatingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stopping the service leads to onDestroy, which removes the window.
                stopSelf();
            }
        });
        // From Android O the application overlay type is required; older releases use the phone
        // type.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        windowManager.addView(floatingView, params);
        // Not sticky: a killed service is not recreated, so the overlay does not come back on its
        // own.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (floatingView != null) {
            windowManager.removeView(floatingView);
        }
    }
}
