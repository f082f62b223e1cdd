/*
 * Declares the app's custom C2D_MESSAGE permission name as a string constant.
 */
package com.aldelio.mindmapping;

final public class Manifest {
    final static public class permission {
        public static final String C2D_MESSAGE = "com.aldelio.mindmapping.permission.C2D_MESSAGE";
    }
}
