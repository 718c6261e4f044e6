/*
 * Names the C2D_MESSAGE permission, prefixed with the application id, as a string constant.
 */
package com.talrafen.restaurant;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.talrafen.app1634120749.permission.C2D_MESSAGE";
  }
}
