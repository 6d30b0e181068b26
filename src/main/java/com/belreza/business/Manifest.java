/*
 * Holds the package's custom message permission name as a string constant.
 */
package com.belreza.business;

public final class Manifest {
    public static final class permission       {
        public static final java.lang.String JPUSH_MESSAGE="com.belreza.business.permission.JPUSH_MESSAGE";
    }
}
