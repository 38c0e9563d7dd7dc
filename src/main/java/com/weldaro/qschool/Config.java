package com.weldaro.qschool;

/**
 * Values shared across the app: the member id that the API calls send, loaded by BaseApp and set
 * by the login, and the installed version name that MainActivity reads from the package.
 */
public class Config {
    public static String memid;
    public static String versionname;
}
