/*
 * String constants naming the three client scopes (all, mobile and web), plus one shared instance.
 */
package com.rentedex.lib_a9im.activity;

public final class ClientScope {
    public static final String ALL = "ALL";
    public static final String MOBILE = "MOBILE";
    public static final String WEB = "WEB";

    public static final ClientScope INSTANCE = new ClientScope();
}
