/*
 * Integer ids of the data-binding variables _all, eh and vm.
 */
package com.xinlan.imageeditlibrary;

public class BR {
  public static final int _all = 0;
  public static final int eh = 3;
  public static final int vm = 12;
}
