/*
 * Holds data-binding property ids; the only one defined is _all, with value 0.
 */
package com.aldelio.mindmapping;

public class BR {
    public static final int _all = 0;
}
