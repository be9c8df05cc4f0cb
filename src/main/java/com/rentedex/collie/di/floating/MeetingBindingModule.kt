/*
 * Tells Hilt to supply MeetingServiceApiImpl wherever MeetingServiceApi is injected in the
 * singleton component; the implementation must itself be injectable.
 */
package com.rentedex.collie.di.floating

import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import com.rentedex.comi.http.api.MeetingServiceApi
import com.rentedex.comi.http.api.impl.MeetingServiceApiImpl

import dagger.Binds
import dagger.Module

@Module
@InstallIn(SingletonComponent::class)
abstract class MeetingBindingModule {

    @Binds
    abstract fun bindFloatingServiceApi(impl: MeetingServiceApiImpl):MeetingServiceApi
}
