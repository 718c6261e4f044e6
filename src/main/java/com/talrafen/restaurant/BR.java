/*
 * Integer ids for bindable properties such as field, desc, submit and click, numbered in name
 * order from _all at 0 to submit at 7.
 */
package com.talrafen.restaurant;

public class BR {
  public static final int _all = 0;

  public static final int click = 1;

  public static final int desc = 2;

  public static final int field = 3;

  public static final int login = 4;

  public static final int password = 5;

  public static final int selectedOperator = 6;

  public static final int submit = 7;
}
