package com.rentedex.repository

import com.rentedex.comi.http.api.MeetingServiceApi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/** Provides the meeting list's repository over the bound MeetingServiceApi. */
@Module
@InstallIn(SingletonComponent::class)
object MeetingRepositoryModule {
    @Provides
    fun provideMeetingRepository(api: MeetingServiceApi): MeetingRepository = MeetingRepository(api)
}
