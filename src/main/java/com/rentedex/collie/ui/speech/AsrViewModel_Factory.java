/*
 * Builds AsrViewModel instances for injection. On each call, get() takes an AsrRepository from the
 * stored provider and passes it to newInstance, so every call returns a new view model. create
 * wraps a given provider in a new factory.
 */
package com.rentedex.collie.ui.speech;

import com.rentedex.repository.AsrRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AsrViewModel_Factory implements Factory<AsrViewModel> {
  private final Provider<AsrRepository> asrRepositoryProvider;

  public AsrViewModel_Factory(Provider<AsrRepository> asrRepositoryProvider) {
    this.asrRepositoryProvider = asrRepositoryProvider;
  }

  @Override
  public AsrViewModel get() {
    return newInstance(asrRepositoryProvider.get());
  }

  public static AsrViewModel_Factory create(Provider<AsrRepository> asrRepositoryProvider) {
    return new AsrViewModel_Factory(asrRepositoryProvider);
  }

  public static AsrViewModel newInstance(AsrRepository asrRepository) {
    return new AsrViewModel(asrRepository);
  }
}
