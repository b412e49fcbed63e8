/*
 * Holds the app's cloud-to-device messaging permission name as a constant.
 */
package com.alroro.sarbjit.samvaad;

public final class Manifest {

    public static final class permission {


        public static final String C2D_MESSAGE = "com.alroro.sarbjit.samvaad.permission.C2D_MESSAGE";
    }
}
