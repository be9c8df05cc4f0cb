/*
 * Injection entry point that supplies the dependencies of a MainActivity instance.
 */
package com.rentedex.collie;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
