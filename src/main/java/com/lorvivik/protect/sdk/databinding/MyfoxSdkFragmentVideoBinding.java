/*
 * Holds typed references to every view of the myfox_sdk_fragment_video layout, so a fragment can
 * reach them without looking each one up by id. The static inflate overloads all end in
 * ViewDataBinding.inflateInternal with that layout, and the bind overloads wrap a view tree that
 * is already inflated. Overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated overload that takes one.
 * The constructor only stores the views it is handed; a subclass maps the view tree and supplies
 * them.
 */
package com.lorvivik.protect.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lorvivik.protect.components.common.TintableImageView;
import com.lorvivik.protect.sdk.AspectRatioFrameLayout;
import com.lorvivik.protect.sdk.R;
import com.lorvivik.protect.sdk.SingleTapFrameLayout;
import com.lorvivik.protect.sdk.ZoomLayout;
import com.lorvivik.protect.sdk.ZoomableTextureView;

import org.webrtc.SurfaceViewRenderer;

public abstract class MyfoxSdkFragmentVideoBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnNeedMore;

  @NonNull
  public final RelativeLayout containerControls;

  @NonNull
  public final TintableImageView controlDownload;

  @NonNull
  public final TintableImageView controlNext;

  @NonNull
  public final TintableImageView controlPrev;

  @NonNull
  public final TintableImageView controlReplay;

  @NonNull
  public final CardView controlsCard;

  @NonNull
  public final FrameLayout controlsContainer;

  @NonNull
  public final ImageView controlsView;

  @NonNull
  public final LinearLayout errorVideo;

  @NonNull
  public final CardView kickCard;

  @NonNull
  public final FrameLayout kickContainer;

  @NonNull
  public final ImageView kickPlayLive;

  @NonNull
  public final TextView kickTitle;

  @NonNull
  public final ImageView kickView;

  @NonNull
  public final LinearLayout noEvent;

  @NonNull
  public final RelativeLayout offline;

  @NonNull
  public final TextView offlineFaq;

  @NonNull
  public final TextView offlineTitle;

  @NonNull
  public final LinearLayout privacy;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final LinearLayout recInProgress;

  /**
   * The layout's top view, which the subclass takes from slot 0 of its mapped bindings; the other
   * fields sit somewhere below it.
   */
  @NonNull
  public final SingleTapFrameLayout root;

  @NonNull
  public final View shutter;

  @NonNull
  public final TextView textBuffering;

  @NonNull
  public final TextView textStatus;

  /**
   * Frame that holds the video views; both a texture view and a WebRTC SurfaceViewRenderer are
   * kept, so callers can choose the view to show for the stream at hand.
   */
  @NonNull
  public final AspectRatioFrameLayout videoContainer;

  @NonNull
  public final ZoomableTextureView videoViewExoplayer;

  @NonNull
  public final SurfaceViewRenderer videoViewWebrtc;

  @NonNull
  public final ZoomLayout zoomLayoutWebrtc;

  /**
   * The view arguments follow alphabetical field order, not their order in the layout, so a
   * subclass must cast each mapped slot into the matching position.
   */
  protected MyfoxSdkFragmentVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnNeedMore, RelativeLayout containerControls,
      TintableImageView controlDownload, TintableImageView controlNext,
      TintableImageView controlPrev, TintableImageView controlReplay, CardView controlsCard,
      FrameLayout controlsContainer, ImageView controlsView, LinearLayout errorVideo,
      CardView kickCard, FrameLayout kickContainer, ImageView kickPlayLive, TextView kickTitle,
      ImageView kickView, LinearLayout noEvent, RelativeLayout offline, TextView offlineFaq,
      TextView offlineTitle, LinearLayout privacy, ProgressBar progress,
      LinearLayout recInProgress, SingleTapFrameLayout root, View shutter, TextView textBuffering,
      TextView textStatus, AspectRatioFrameLayout videoContainer,
      ZoomableTextureView videoViewExoplayer, SurfaceViewRenderer videoViewWebrtc,
      ZoomLayout zoomLayoutWebrtc) {
    // Java requires the superclass call first; it hands the component, root view and count of
    // observed local fields to ViewDataBinding before any field is set.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNeedMore = btnNeedMore;
    this.containerControls = containerControls;
    this.controlDownload = controlDownload;
    this.controlNext = controlNext;
    this.controlPrev = controlPrev;
    this.controlReplay = controlReplay;
    this.controlsCard = controlsCard;
    this.controlsContainer = controlsContainer;
    this.controlsView = controlsView;
    this.errorVideo = errorVideo;
    this.kickCard = kickCard;
    this.kickContainer = kickContainer;
    this.kickPlayLive = kickPlayLive;
    this.kickTitle = kickTitle;
    this.kickView = kickView;
    this.noEvent = noEvent;
    this.offline = offline;
    this.offlineFaq = offlineFaq;
    this.offlineTitle = offlineTitle;
    this.privacy = privacy;
    this.progress = progress;
    this.recInProgress = recInProgress;
    this.root = root;
    this.shutter = shutter;
    this.textBuffering = textBuffering;
    this.textStatus = textStatus;
    this.videoContainer = videoContainer;
    this.videoViewExoplayer = videoViewExoplayer;
    this.videoViewWebrtc = videoViewWebrtc;
    this.zoomLayoutWebrtc = zoomLayoutWebrtc;
  }

  /**
   * Inflates a fresh copy of the layout; with attachToParent true the root is added to parent,
   * otherwise parent only supplies layout parameters.
   */
  @NonNull
  public static MyfoxSdkFragmentVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the default component so callers need not choose one; the deprecated four-argument
    // overload does the actual work.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MyfoxSdkFragmentVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root comes back detached and without parent-derived layout
    // parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MyfoxSdkFragmentVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Every inflate path ends here, naming the one layout resource this binding belongs to and
    // returning the binding typed to this class.
    return ViewDataBinding.<MyfoxSdkFragmentVideoBinding>inflateInternal(inflater, R.layout.myfox_sdk_fragment_video, parent, attachToParent, component);
  }

  @Deprecated
  @NonNull
  public static MyfoxSdkFragmentVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToParent false means the root is never attached and gets no layout
    // parameters from a parent.
    return ViewDataBinding.<MyfoxSdkFragmentVideoBinding>inflateInternal(inflater, R.layout.myfox_sdk_fragment_video, null, false, component);
  }

  /**
   * For a view tree inflated elsewhere, for example by the fragment itself, this attaches a
   * binding to it without inflating again.
   */
  public static MyfoxSdkFragmentVideoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MyfoxSdkFragmentVideoBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind picks the binding class from the layout id; the cast holds only if the
    // view really came from myfox_sdk_fragment_video.
    return (MyfoxSdkFragmentVideoBinding)bind(component, view, R.layout.myfox_sdk_fragment_video);
  }
}
