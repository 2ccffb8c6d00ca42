/*
 * Holds two integer binding ids: data is 1 and _all is 0.
 */
package com.dradetor.mobile.register.hota;

public class BR {
  public static final int data=1;
  public static final int _all=0;
}
