/*
 * Holds the data an IconTitleCard shows, built either from resource ids or from format objects,
 * and exposes four BehaviorSubjects through which the texts can be changed after binding. Each
 * constructor fills only its own group of fields and leaves the other group null. It then pushes
 * its title, and the subtitle when one is given, into the matching subject, so a view that
 * subscribes later still receives them.
 */
package com.lorvivik.protect.components.card.icontitle

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.lorvivik.protect.components.card.AbstractCardViewModel
import com.lorvivik.protect.components.helper.ComponentType
import com.lorvivik.protect.components.helper.formatter.IconFormats
import com.lorvivik.protect.components.helper.formatter.LabelStringFormats
import com.lorvivik.protect.components.helper.formatter.SimpleStringFormats
import io.reactivex.rxjava3.subjects.BehaviorSubject
import kotlin.Unit

class IconTitleCardViewModel : AbstractCardViewModel {
  /**
   * It has no initializer; each constructor assigns it, and the card uses it to choose between the
   * bold and the plain title style.
   */
  var isTitleBold: Boolean
    private set

  /**
   * Calling onNext on these public subjects updates the bound card's text but leaves the title and
   * subtitle fields unchanged, so those fields keep only the constructor values.
   */
  val titleEvent: BehaviorSubject<Int> = BehaviorSubject.create()
  val titleWithFormatsEvent: BehaviorSubject<LabelStringFormats> = BehaviorSubject.create()
  val subtitleEvent: BehaviorSubject<Int> = BehaviorSubject.create()
  val subtitleWithFormatsEvent: BehaviorSubject<SimpleStringFormats> = BehaviorSubject.create()

  var iconLeft: Int? = null
    private set
  var iconLeftTint: Int? = null
    private set
  var title: Int? = null
    private set
  var titleColorRes: Int? = null
    private set
  var subtitle: Int? = null
    private set
  var subtitleColorRes: Int? = null
    private set
  var hasUrl: Boolean = false
    private set
  var backgroundColor: Int? = null
    private set
  var onClickAction: (() -> Unit)? = null
    private set
  var iconLeftWithFormats: IconFormats? = null
    private set
  var titleWithFormats: LabelStringFormats? = null
    private set
  var subtitleWithFormats: SimpleStringFormats? = null
    private set

  /**
   * Resource-id variant: iconLeftWithFormats, titleWithFormats and subtitleWithFormats stay null.
   */
  constructor(
    @DrawableRes iconLeft: Int,
    @ColorRes iconLeftTint: Int? = null,
    @StringRes title: Int,
    @ColorRes titleColorRes: Int? = null,
    isTitleBold: Boolean = true,
    @StringRes subtitle: Int? = null,
    @ColorRes subtitleColorRes: Int? = null,
    hasUrl: Boolean = false,
    @ColorRes backgroundColor: Int? = null,
    onClickAction: (() -> Unit)? = null,
  ) : super(ComponentType.ICON_TITLE_CARD_TYPE) {
    this.iconLeft = iconLeft
    this.iconLeftTint = iconLeftTint
    this.title = title
    this.titleColorRes = titleColorRes
    this.isTitleBold = isTitleBold
    this.subtitle = subtitle
    this.subtitleColorRes = subtitleColorRes
    this.hasUrl = hasUrl
    this.backgroundColor = backgroundColor
    this.onClickAction = onClickAction
    // The subjects are already initialized when this body runs, so emitting here works. A null
    // subtitle emits nothing, which leaves subtitleEvent without a value.
    titleEvent.onNext(title)
    subtitle?.let { subtitleEvent.onNext(it) }
  }

  /**
   * Format-object variant: iconLeft, title and subtitle stay null, so only the WithFormats events
   * carry values.
   */
  constructor(
    iconLeftWithFormats: IconFormats,
    @ColorRes iconLeftTint: Int? = null,
    titleWithFormats: LabelStringFormats,
    @ColorRes titleColorRes: Int? = null,
    isTitleBold: Boolean = true,
    subtitleWithFormats: SimpleStringFormats? = null,
    @ColorRes subtitleColorRes: Int? = null,
    hasUrl: Boolean = false,
    @ColorRes backgroundColor: Int? = null,
    onClickAction: (() -> Unit)? = null,
  ) : super(ComponentType.ICON_TITLE_CARD_TYPE) {
    this.iconLeftWithFormats = iconLeftWithFormats
    this.iconLeftTint = iconLeftTint
    this.titleWithFormats = titleWithFormats
    this.titleColorRes = titleColorRes
    this.isTitleBold = isTitleBold
    this.subtitleWithFormats = subtitleWithFormats
    this.subtitleColorRes = subtitleColorRes
    this.hasUrl = hasUrl
    this.backgroundColor = backgroundColor
    this.onClickAction = onClickAction
    titleWithFormatsEvent.onNext(titleWithFormats)
    subtitleWithFormats?.let { subtitleWithFormatsEvent.onNext(it) }
  }
}
