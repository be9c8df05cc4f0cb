/*
 * Declares one method through which a component injects App; SingletonC implements it.
 */
package com.rentedex.a9;

public interface App_GeneratedInjector {
  void injectApp(App app);
}
