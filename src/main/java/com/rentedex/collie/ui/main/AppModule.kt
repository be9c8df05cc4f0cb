/*
 * Hilt module in the singleton component that builds one app-wide MeetingRecordRepository and one
 * FloatingRepository.
 */
package com.rentedex.collie.ui.main

import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import com.rentedex.comi.http.api.impl.FloatingServiceApiImpl
import com.rentedex.repository.FloatingRepository
import com.rentedex.repository.MeetingRecordRepository
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object AppModule {
    @Singleton
    @Provides
    fun provideMeetingRecordRepository():MeetingRecordRepository{
        return MeetingRecordRepository()
    }
    @Singleton
    @Provides
    fun provideFloatingRepository():FloatingRepository{
        // The repository is built with a new FloatingServiceApiImpl as its service API.
        return FloatingRepository(FloatingServiceApiImpl())
    }


}
