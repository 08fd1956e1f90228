/*
 * Holds one shared integer constant, ALL, fixed at zero and never instantiated-dependent.
 */
package com.xiaomi.router;

public class BindingIds {
  public static final int ALL = 0;
}
