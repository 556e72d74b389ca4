/*
 * Typed access to the two views of illustration_content_page: an illustration image and a title
 * cell. An instance comes from inflate, which builds the layout, or from bind, which wraps a root
 * view already built from it. Either way, ViewDataBinding resolves the layout id to
 * IllustrationContentPageBindingImpl, and that class passes the located views into the
 * constructor.
 */
package com.lorvivik.protect.templates.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.lorvivik.protect.components.cell.titlecontent.TitleContentCell;
import com.lorvivik.protect.templates.R;

/**
 * Exposes the views of illustration_content_page as fields; the constructor fixes their order.
 */
public abstract class IllustrationContentPageBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView illustration;

  @NonNull
  public final TitleContentCell titleContent;

  /**
   * Receives the views already cast, image first, then title cell.
   * IllustrationContentPageBindingImpl passes 0 as _localFieldCount because nothing is observed.
   */
  protected IllustrationContentPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView illustration,
      TitleContentCell titleContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.illustration = illustration;
    this.titleContent = titleContent;
  }

  @NonNull
  public static IllustrationContentPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component. When attachToRoot is false, root only provides layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IllustrationContentPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Marked deprecated because it takes an explicit component; the three-argument overload
    // supplies the default one.
    return ViewDataBinding.<IllustrationContentPageBinding>inflateInternal(inflater, R.layout.illustration_content_page, root, attachToRoot, component);
  }

  @NonNull
  public static IllustrationContentPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IllustrationContentPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned root is detached and has no parent layout parameters.
    return ViewDataBinding.<IllustrationContentPageBinding>inflateInternal(inflater, R.layout.illustration_content_page, null, false, component);
  }

  public static IllustrationContentPageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IllustrationContentPageBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects the root view of an illustration_content_page layout, since the lookup is keyed by
    // that layout id.
    return (IllustrationContentPageBinding)bind(component, view, R.layout.illustration_content_page);
  }
}
