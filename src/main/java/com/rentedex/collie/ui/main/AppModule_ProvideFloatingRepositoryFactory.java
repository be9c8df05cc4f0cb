package com.rentedex.collie.ui.main;

import com.rentedex.repository.FloatingRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/** A creator of an instance of {@link FloatingRepository}. */
public final class AppModule_ProvideFloatingRepositoryFactory implements Factory<FloatingRepository> {
  /**
   * Calls AppModule on every get(). This factory caches nothing, so any reuse depends on
   * provideFloatingRepository.
   */
  @Override
  public FloatingRepository get() {
    return provideFloatingRepository();
  }

  /** Returns a creator instance of {@link AppModule_ProvideFloatingRepositoryFactory}. */
  public static AppModule_ProvideFloatingRepositoryFactory create() {
    // The factory holds no state, so one shared instance serves all callers.
    return InstanceHolder.INSTANCE;
  }

  /**
   * Returns the result of {@code AppModule.INSTANCE.provideFloatingRepository()}, checked to be
   * non-null.
   */
  public static FloatingRepository provideFloatingRepository() {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideFloatingRepository());
  }

  private static final class InstanceHolder {
    private static final AppModule_ProvideFloatingRepositoryFactory INSTANCE = new AppModule_ProvideFloatingRepositoryFactory();
  }
}
