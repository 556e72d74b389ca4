/*
 * ComponentVMItemAdapter passes viewModel to setVariable to hand each item to the binding of its
 * layout.
 */
package com.lorvivik.protect.components;

/**
 * Binding variable ids of this module, as data binding numbers them: 0 stands for all variables,
 * 1 is viewModel. The DataBinderMapperImpl classes name the same two ids.
 */
public class BR {
  public static final int _all = 0;

  public static final int viewModel = 1;
}
