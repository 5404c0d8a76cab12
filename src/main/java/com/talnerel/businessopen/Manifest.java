/*
 * Holds one custom permission name as a string constant for code to reference.
 */
package com.talnerel.businessopen;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.talnerel.businessopen.permission.JPUSH_MESSAGE";
    }
}
