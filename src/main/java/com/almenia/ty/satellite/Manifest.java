/*
 * Holds the app's own permission name as a string constant.
 */
package com.almenia.ty.satellite;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.almenia.ty.satellite.permission.C2D_MESSAGE";
    }
}
