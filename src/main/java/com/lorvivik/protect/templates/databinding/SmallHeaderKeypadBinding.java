/*
 * Holds typed references to the views of the small_header_keypad layout, so callers reach each
 * view without lookups. The layout includes a toolbar, an illustration, a subtitle, a passcode
 * cell, a keypad of KeypadButton views and the action cells below it. Every inflate and bind
 * method routes through ViewDataBinding, which builds the concrete subclass and hands it the
 * views; the constructor only stores them in final fields. Overloads without a component argument
 * pass DataBindingUtil's default component, so the layout resource is named only in the deprecated
 * Object-taking variants.
 */
package com.lorvivik.protect.templates.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lorvivik.protect.components.cell.circularloadingcell.CircularLoadingCell;
import com.lorvivik.protect.components.cell.deleteroundcornerbutton.DeleteRoundCornerButton;
import com.lorvivik.protect.components.cell.keypadbutton.KeypadButton;
import com.lorvivik.protect.components.cell.passcodecell.PasscodeCell;
import com.lorvivik.protect.components.cell.primarybutton.PrimaryButtonCell;
import com.lorvivik.protect.components.toolbar.Toolbar;
import com.lorvivik.protect.templates.R;

/**
 * Abstract with a protected constructor, so outside code gets instances through inflate or bind
 * rather than by constructing one.
 */
public abstract class SmallHeaderKeypadBinding extends ViewDataBinding {
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final KeypadButton btn0;

  @NonNull
  public final KeypadButton btn1;

  @NonNull
  public final KeypadButton btn2;

  @NonNull
  public final KeypadButton btn3;

  @NonNull
  public final KeypadButton btn4;

  @NonNull
  public final KeypadButton btn5;

  @NonNull
  public final KeypadButton btn6;

  @NonNull
  public final KeypadButton btn7;

  @NonNull
  public final KeypadButton btn8;

  @NonNull
  public final KeypadButton btn9;

  /**
   * btnA and btnB are KeypadButton views like the digits; the implementation reads them from
   * binding slots 15 and 17, on either side of btn0 at 16.
   */
  @NonNull
  public final KeypadButton btnA;

  @NonNull
  public final KeypadButton btnB;

  @NonNull
  public final KeypadButton btnDelete;

  @NonNull
  public final CircularLoadingCell circularLoadingCell;

  @NonNull
  public final DeleteRoundCornerButton deleteCodeButton;

  @NonNull
  public final ImageView illustration;

  @NonNull
  public final PasscodeCell passcodeCell;

  @NonNull
  public final PrimaryButtonCell primaryButton;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final Toolbar smallHeaderKeypadToolbar;

  @NonNull
  public final Space space;

  @NonNull
  public final TextView subTitle;

  /**
   * Parameters follow alphabetical field order, not the order of the views' binding slots, so the
   * subclass must pass each view in exactly this position; a swapped KeypadButton argument would
   * still compile but would wire the wrong key.
   */
  protected SmallHeaderKeypadBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrier, KeypadButton btn0, KeypadButton btn1, KeypadButton btn2, KeypadButton btn3,
      KeypadButton btn4, KeypadButton btn5, KeypadButton btn6, KeypadButton btn7, KeypadButton btn8,
      KeypadButton btn9, KeypadButton btnA, KeypadButton btnB, KeypadButton btnDelete,
      CircularLoadingCell circularLoadingCell, DeleteRoundCornerButton deleteCodeButton,
      ImageView illustration, PasscodeCell passcodeCell, PrimaryButtonCell primaryButton,
      NestedScrollView scrollView, Toolbar smallHeaderKeypadToolbar, Space space, TextView subTitle) {
    // The local field count tells ViewDataBinding how many observable fields to track; the
    // implementation passes zero.
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier = barrier;
    this.btn0 = btn0;
    this.btn1 = btn1;
    this.btn2 = btn2;
    this.btn3 = btn3;
    this.btn4 = btn4;
    this.btn5 = btn5;
    this.btn6 = btn6;
    this.btn7 = btn7;
    this.btn8 = btn8;
    this.btn9 = btn9;
    this.btnA = btnA;
    this.btnB = btnB;
    this.btnDelete = btnDelete;
    this.circularLoadingCell = circularLoadingCell;
    this.deleteCodeButton = deleteCodeButton;
    this.illustration = illustration;
    this.passcodeCell = passcodeCell;
    this.primaryButton = primaryButton;
    this.scrollView = scrollView;
    this.smallHeaderKeypadToolbar = smallHeaderKeypadToolbar;
    this.space = space;
    this.subTitle = subTitle;
  }

  @NonNull
  public static SmallHeaderKeypadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component so the caller need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static SmallHeaderKeypadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.small_header_keypad through ViewDataBinding; with attachToRoot true the
    // new view is added to root, and with false root only supplies layout parameters.
    return ViewDataBinding.<SmallHeaderKeypadBinding>inflateInternal(inflater, R.layout.small_header_keypad, root, attachToRoot, component);
  }

  @NonNull
  public static SmallHeaderKeypadBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static SmallHeaderKeypadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given and attachToRoot is false, so the returned root view is detached and the
    // caller must add it to a hierarchy.
    return ViewDataBinding.<SmallHeaderKeypadBinding>inflateInternal(inflater, R.layout.small_header_keypad, null, false, component);
  }

  public static SmallHeaderKeypadBinding bind(@NonNull View view) {
    // Binds an already inflated view using the default component instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static SmallHeaderKeypadBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells ViewDataBinding.bind which binding to build over the existing view, and
    // the result is cast to this type.
    return (SmallHeaderKeypadBinding)bind(component, view, R.layout.small_header_keypad);
  }
}
