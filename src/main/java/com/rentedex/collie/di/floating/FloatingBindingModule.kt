/*
 * Tells Hilt to supply FloatingServiceApiImpl wherever FloatingServiceApi is injected in the
 * singleton component; the implementation must itself be injectable.
 */
package com.rentedex.collie.di.floating

import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import com.rentedex.comi.http.api.FloatingServiceApi
import com.rentedex.comi.http.api.impl.FloatingServiceApiImpl

import dagger.Binds
import dagger.Module

@Module
@InstallIn(SingletonComponent::class)
abstract class FloatingBindingModule {

    @Binds
    abstract fun bindFloatingServiceApi(impl: FloatingServiceApiImpl): FloatingServiceApi
}
