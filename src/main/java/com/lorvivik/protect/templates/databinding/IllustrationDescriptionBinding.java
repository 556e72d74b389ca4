/*
 * Typed access to the six views of illustration_description: title, image, two text views and two
 * buttons. An instance comes from inflate, which builds the layout, or from bind, which wraps a
 * view already built from it. Both go through ViewDataBinding, which resolves the layout id to
 * IllustrationDescriptionBindingImpl. That class finds each view by id and passes them in the
 * constructor's parameter order, and the fields are fixed from then on.
 */
package com.lorvivik.protect.templates.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.lorvivik.protect.templates.R;

/**
 * Exposes the views of illustration_description as fields; the constructor fixes their order.
 */
public abstract class IllustrationDescriptionBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton illustrationDescriptionBtnPrimary;

  @NonNull
  public final AppCompatButton illustrationDescriptionBtnSecondary;

  @NonNull
  public final AppCompatImageView illustrationDescriptionImg;

  @NonNull
  public final TextView illustrationDescriptionText;

  @NonNull
  public final TextView illustrationDescriptionTextBold;

  @NonNull
  public final TextView illustrationDescriptionTitle;

  /**
   * Parameters follow field-name order, buttons first and title last, not the order of the views
   * in the layout. The concrete binding passes 0 for _localFieldCount.
   */
  protected IllustrationDescriptionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton illustrationDescriptionBtnPrimary,
      AppCompatButton illustrationDescriptionBtnSecondary,
      AppCompatImageView illustrationDescriptionImg,
      TextView illustrationDescriptionText,
      TextView illustrationDescriptionTextBold,
      TextView illustrationDescriptionTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.illustrationDescriptionBtnPrimary = illustrationDescriptionBtnPrimary;
    this.illustrationDescriptionBtnSecondary = illustrationDescriptionBtnSecondary;
    this.illustrationDescriptionImg = illustrationDescriptionImg;
    this.illustrationDescriptionText = illustrationDescriptionText;
    this.illustrationDescriptionTextBold = illustrationDescriptionTextBold;
    this.illustrationDescriptionTitle = illustrationDescriptionTitle;
  }

  @NonNull
  public static IllustrationDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default binding component. When attachToRoot is false, root is used only for
    // layout parameters, so the caller must add the view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IllustrationDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Marked deprecated because it takes an explicit component; the three-argument overload
    // supplies the default one.
    return ViewDataBinding.<IllustrationDescriptionBinding>inflateInternal(inflater, R.layout.illustration_description, root, attachToRoot, component);
  }

  @NonNull
  public static IllustrationDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IllustrationDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and no attachment, so the returned root is detached and has no parent
    // layout parameters.
    return ViewDataBinding.<IllustrationDescriptionBinding>inflateInternal(inflater, R.layout.illustration_description, null, false, component);
  }

  public static IllustrationDescriptionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IllustrationDescriptionBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an illustration_description layout, because the lookup is keyed
    // by that layout id. The result is cast to this type.
    return (IllustrationDescriptionBinding)bind(component, view, R.layout.illustration_description);
  }
}
