/*
 * Builds TtsViewModel instances for injection. On each call, get() takes a TtsRepository from the
 * stored provider and passes it to newInstance, so every call returns a new view model. create
 * wraps a given provider in a new factory.
 */
package com.rentedex.collie.ui.speech;

import com.rentedex.repository.TtsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TtsViewModel_Factory implements Factory<TtsViewModel> {
  private final Provider<TtsRepository> ttsRepositoryProvider;

  public TtsViewModel_Factory(Provider<TtsRepository> ttsRepositoryProvider) {
    this.ttsRepositoryProvider = ttsRepositoryProvider;
  }

  @Override
  public TtsViewModel get() {
    return newInstance(ttsRepositoryProvider.get());
  }

  public static TtsViewModel_Factory create(Provider<TtsRepository> ttsRepositoryProvider) {
    return new TtsViewModel_Factory(ttsRepositoryProvider);
  }

  public static TtsViewModel newInstance(TtsRepository ttsRepository) {
    return new TtsViewModel(ttsRepository);
  }
}
