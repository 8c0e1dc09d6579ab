/*
 * Stand-in for Firebase Performance's app-start trace (a hosted service, not rebuilt): the three
 * launcher hooks the activities call, recording nothing.
 */
package com.google.firebase.perf.metrics;

public class AppStartTrace {
    public static void setLauncherActivityOnCreateTime(String activity) {
    }

    public static void setLauncherActivityOnStartTime(String activity) {
    }

    public static void setLauncherActivityOnResumeTime(String activity) {
    }
}
