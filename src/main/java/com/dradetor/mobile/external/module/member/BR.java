/*
 * Ids of the bindable names: _all is 0, the id for every property at once, and data is 1.
 */
package com.dradetor.mobile.external.module.member;

public class BR {
  public static final int data=1;
  public static final int _all=0;
}
