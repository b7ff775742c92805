/*
 * Declares the data-binding ID constant _all, fixed at 0.
 */
package com.dorvevex.tk;

public class BR {
  public static final int _all = 0;
}
