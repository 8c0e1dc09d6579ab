/*
 * Stand-in for the Crashlytics kit (crash reporting is a hosted service, not rebuilt): a plain
 * kit object for Fabric.with.
 */
package com.crashlytics.android;

public class Crashlytics {
}
