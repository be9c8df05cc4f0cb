/*
 * String constants naming meeting media kinds, plus a shared INSTANCE object created when the
 * class is initialised.
 */
package com.rentedex.im.util;

public final class MeetingMediaType {
    public static final String VOICE = "Voice";
    public static final String VIDEO = "Video";
    public static final String TELEPRESENCE = "Telepresence";
    public static final String DATA = "Data";
    public static final MeetingMediaType INSTANCE = new MeetingMediaType();
}
