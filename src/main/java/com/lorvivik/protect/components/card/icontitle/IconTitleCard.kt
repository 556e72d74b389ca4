/*
 * Renders a card with a left icon, a title and an optional subtitle from an
 * IconTitleCardViewModel, and keeps those texts in step with the model's subjects. initViews
 * captures the binding, and setViewModel then writes the model's fixed values once and subscribes
 * to its four text subjects, whose updates arrive on the main thread. Each subscription goes both
 * into vmSubscriptions and into the inherited disposable, so binding a new model first drops the
 * old model's subscriptions.
 */
package com.lorvivik.protect.components.card.icontitle

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.lorvivik.protect.components.R
import com.lorvivik.protect.components.card.AbstractCardViewComponent
import com.lorvivik.protect.components.databinding.IconTitleCardBinding
import com.lorvivik.protect.components.helper.formatter.SimpleStringFormats
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

open class IconTitleCard : AbstractCardViewComponent {

  /**
   * Set only in initViews, and read by setViewModel, setLoading and the subtitle helpers, so
   * calling any of them before initViews has run throws UninitializedPropertyAccessException.
   */
  protected lateinit var iconTitleCardBinding: IconTitleCardBinding

  /**
   * Holds only the current view model's subscriptions, kept apart so that rebinding takes exactly
   * these out of disposable.
   */
  private val vmSubscriptions = mutableListOf<Disposable>()

  constructor(context: Context) : super(context)

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

  constructor(context: Context, attrs: AttributeSet?, attributeSetId: Int) : super(
    context,
    attrs,
    attributeSetId,
  )

  override fun getStyleable(): IntArray = R.styleable.IconTitleCard

  override fun getLayout(): Int = R.layout.icon_title_card

  override fun initViews(stylesAttributes: TypedArray) {
    iconTitleCardBinding = dataBinding as IconTitleCardBinding
  }

  fun setViewModel(vm: IconTitleCardViewModel) {
    // Subscribing runs on a new thread and results are queued onto the main thread, so replayed
    // values land after this method's direct writes when it is called on the main thread.
    addObservables(vm)

    with(iconTitleCardBinding) {
      setItcdBackgroundColor(vm.backgroundColor)

      setImageInImageView(itcdIconLeft, vm.iconLeftWithFormats)
      setImageSrc(vm.iconLeft, itcdIconLeft)

      setTextRsc(vm.title, itcdTitle)
      setTintableImageTint(vm.iconLeftTint, itcdIconLeft)
      setTextInTextView(itcdTitle, vm.titleWithFormats)
      setTextStyle(
        if (vm.isTitleBold) R.style.TextStyles_H3SlateGrey else R.style.TextStyles_LabelCell,
        itcdTitle,
      )
      vm.titleColorRes?.let { setTextColor(ContextCompat.getColorStateList(context, it), itcdTitle) }
      // The subtitle starts hidden and is shown again only by a non-null subtitle or
      // subtitleWithFormats, or by hasUrl below.
      setViewVisible(false, itcdSubtitle)
      setSubTitle(vm.subtitle)
      setSubTitle(vm.subtitleWithFormats)

      // With hasUrl the subtitle is shown in link style even when both subtitle fields are null;
      // otherwise, for example with subtitle = null and subtitleWithFormats = null, it stays
      // hidden in description style.
      if (vm.hasUrl) {
        setViewVisible(true, itcdSubtitle)
        setTextStyle(R.style.TextStyles_Link, itcdSubtitle)
      } else {
        setViewVisible(vm.subtitle != null || vm.subtitleWithFormats != null, itcdSubtitle)
        setTextStyle(R.style.TextStyles_Description, itcdSubtitle)
      }
      vm.subtitleColorRes?.let {
        setTextColor(ContextCompat.getColorStateList(context, it), itcdSubtitle)
      }
    }
    vm.onClickAction?.let { setCardClickListener(it) }
  }

  private fun addObservables(vm: IconTitleCardViewModel) {
    // Drops the previous model's subscriptions from disposable, so a rebound card stops reacting
    // to the old model.
    vmSubscriptions.forEach { disposable.remove(it) }
    vmSubscriptions.clear()
    // Each event is a BehaviorSubject, so every subscription also receives the value the model
    // emitted at construction, not only later updates.
    addVmSubscription(
      vm.titleEvent
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { text -> setTextRsc(text, iconTitleCardBinding.itcdTitle) },
    )
    addVmSubscription(
      vm.titleWithFormatsEvent
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { text -> setTextInTextView(iconTitleCardBinding.itcdTitle, text) },
    )
    addVmSubscription(
      vm.subtitleEvent
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { text -> setSubTitle(text) },
    )
    addVmSubscription(
      vm.subtitleWithFormatsEvent
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { text -> setSubTitle(text) },
    )
  }

  protected fun setLoading(isLoading: Boolean) {
    with(iconTitleCardBinding) {
      if (isLoading) {
        itcdIconRight.visibility = View.GONE
        itcdLoading.visibility = View.VISIBLE
      } else {
        itcdIconRight.visibility = View.VISIBLE
        itcdLoading.visibility = View.GONE
      }
    }
  }

  private fun addVmSubscription(subscription: Disposable) {
    vmSubscriptions.add(subscription)
    disposable.add(subscription)
  }

  private fun setItcdBackgroundColor(itcBackgroundColor: Int?) {
    itcBackgroundColor?.let { setCardBackgroundColor(ContextCompat.getColorStateList(context, it)) }
  }

  /**
   * A null argument leaves the subtitle's text and visibility as they were.
   */
  private fun setSubTitle(subTitle: SimpleStringFormats?) {
    subTitle?.let {
      setViewVisible(true, iconTitleCardBinding.itcdSubtitle)
      setTextInTextView(iconTitleCardBinding.itcdSubtitle, it)
    }
  }

  private fun setSubTitle(subTitle: Int?) {
    subTitle?.let {
      setViewVisible(true, iconTitleCardBinding.itcdSubtitle)
      setTextRsc(it, iconTitleCardBinding.itcdSubtitle)
    }
  }
}
