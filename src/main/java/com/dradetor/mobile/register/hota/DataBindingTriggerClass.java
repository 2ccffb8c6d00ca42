/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.dradetor.mobile.register.hota;

public class DataBindingTriggerClass {
}
