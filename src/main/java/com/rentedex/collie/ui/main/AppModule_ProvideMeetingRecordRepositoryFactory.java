package com.rentedex.collie.ui.main;

import com.rentedex.repository.MeetingRecordRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/** A creator of an instance of {@link MeetingRecordRepository}. */
public final class AppModule_ProvideMeetingRecordRepositoryFactory implements Factory<MeetingRecordRepository> {
  /**
   * Calls AppModule on every get(). This factory caches nothing, so any reuse depends on
   * provideMeetingRecordRepository.
   */
  @Override
  public MeetingRecordRepository get() {
    return provideMeetingRecordRepository();
  }

  /** Returns a creator instance of {@link AppModule_ProvideMeetingRecordRepositoryFactory}. */
  public static AppModule_ProvideMeetingRecordRepositoryFactory create() {
    // The factory holds no state, so one shared instance serves all callers.
    return InstanceHolder.INSTANCE;
  }

  /**
   * Returns the result of {@code AppModule.INSTANCE.provideMeetingRecordRepository()}, checked to
   * be non-null.
   */
  public static MeetingRecordRepository provideMeetingRecordRepository() {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideMeetingRecordRepository());
  }

  private static final class InstanceHolder {
    private static final AppModule_ProvideMeetingRecordRepositoryFactory INSTANCE = new AppModule_ProvideMeetingRecordRepositoryFactory();
  }
}
