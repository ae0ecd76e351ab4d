/*
 * Holds the app's cloud-to-device messaging permission name as a constant for code that checks or
 * declares it.
 */
package com.dorrotro.smallTW;

public final class Manifest
{
    public static final class permission {
        public static final String C2D_MESSAGE="com.dorrotro.smallTW.permission.C2D_MESSAGE";
    }
}
