/*
 * Declares one method that injects dependencies into a FloatingActivity.
 */
package com.rentedex.collie.ui.floating;

public interface FloatingActivity_GeneratedInjector {
  void injectFloatingActivity(FloatingActivity floatingActivity);
}
