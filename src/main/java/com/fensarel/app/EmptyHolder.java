/*
 * Declares an empty public class with no fields or methods.
 */
package com.fensarel.app;

public class EmptyHolder {}
