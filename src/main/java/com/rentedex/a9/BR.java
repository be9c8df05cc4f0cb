/*
 * Integer ids for the data-binding property names, numbered 0 to 12 in alphabetical order;
 * DataBinderMapperImpl maps the same numbers back to these names.
 */
package com.rentedex.a9;

public class BR {
  public static final int _all = 0;

  public static final int checked = 1;

  public static final int chooseMode = 2;

  public static final int eh = 3;

  public static final int forgetPwdVm = 4;

  public static final int imgVm = 5;

  public static final int item = 6;

  public static final int jsonObject = 7;

  public static final int msg = 8;

  public static final int selected = 9;

  public static final int url = 10;

  public static final int verifyVm = 11;

  public static final int vm = 12;
}
