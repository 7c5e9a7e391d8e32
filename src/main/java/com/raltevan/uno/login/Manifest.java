/*
 * Holds string constants naming two custom permissions in this package's permission namespace.
 */
package com.raltevan.uno.login;

public final class Manifest {
    public static final class permission {

        public static final String C2D_MESSAGE = "com.raltevan.uno.login.permission.C2D_MESSAGE";

        public static final String MAPS_RECEIVE = "com.raltevan.uno.login.permission.MAPS_RECEIVE";
    }
}
