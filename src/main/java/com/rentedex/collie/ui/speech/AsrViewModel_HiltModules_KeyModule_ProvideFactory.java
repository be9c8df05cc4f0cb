/*
 * Supplies KeyModule's key string as a Factory. get and provide both return
 * AsrViewModel_HiltModules.KeyModule.provide(), checked to be non-null. create returns one shared
 * instance, which InstanceHolder builds on first access.
 */
package com.rentedex.collie.ui.speech;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AsrViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static AsrViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(AsrViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final AsrViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AsrViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
