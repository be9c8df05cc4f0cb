/*
 * Supplies MeetingServiceApiImpl objects for Dagger: create returns one shared factory, held
 * lazily by the nested holder class, while get and newInstance build a fresh instance on every
 * call.
 */
package com.rentedex.comi.http.api.impl;

import dagger.internal.Factory;

public final class MeetingServiceApiImpl_Factory implements Factory<MeetingServiceApiImpl> {
    @Override
    public MeetingServiceApiImpl get() {
        return newInstance();
    }

    public static MeetingServiceApiImpl_Factory create() {
        return MeetingServiceApiImpl_Factory.InstanceHolder.INSTANCE;
    }

    public static MeetingServiceApiImpl newInstance() {
        return new MeetingServiceApiImpl();
    }

    private static final class InstanceHolder {
        private static final MeetingServiceApiImpl_Factory INSTANCE = new MeetingServiceApiImpl_Factory();
    }
}
