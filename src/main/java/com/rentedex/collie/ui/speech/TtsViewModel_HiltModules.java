/*
 * Registers TtsViewModel with Dagger under its fully qualified class name. BindsModule puts the
 * instance into a string-keyed ViewModel map, and KeyModule adds the same string to a set of keys.
 * The two strings must match exactly for the lookup to pair up.
 */
package com.rentedex.collie.ui.speech;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class TtsViewModel_HiltModules {
  private TtsViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.rentedex.collie.ui.speech.TtsViewModel")
    public abstract ViewModel binds(TtsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.rentedex.collie.ui.speech.TtsViewModel";
    }
  }
}
