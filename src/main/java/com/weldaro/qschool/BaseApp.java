package com.weldaro.qschool;

import android.app.Application;

/**
 * The application. On create it loads the member id that the login stored, so the API calls send
 * it from the first screen on.
 */
public class BaseApp extends Application {
    private static BaseApp instance;

    public static BaseApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Config.memid = getSharedPreferences("WELDARO_SCHOOL", MODE_PRIVATE).getString("memid", "");
    }
}
