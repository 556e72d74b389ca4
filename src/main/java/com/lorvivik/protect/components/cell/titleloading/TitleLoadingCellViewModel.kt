/*
 * Keeps the display data for a loading cell and publishes later changes through three
 * BehaviorSubjects, which replay their latest value to any subscriber that arrives afterwards. One
 * constructor takes string resource ids for the title and subtitle, and the other takes format
 * objects. Each constructor fills only one member of the title pair and of the subtitle pair and
 * leaves the other null, so a reader must check both. The update methods only emit on the
 * subjects, and only updateIndefiniteLoading also records its value in a field.
 */
package com.lorvivik.protect.components.cell.titleloading

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.lorvivik.protect.components.R
import com.lorvivik.protect.components.cell.AbstractCellViewModel
import com.lorvivik.protect.components.helper.ComponentType
import com.lorvivik.protect.components.helper.formatter.FormatStringFormats
import com.lorvivik.protect.components.helper.formatter.SimpleStringFormats
import io.reactivex.rxjava3.subjects.BehaviorSubject

class TitleLoadingCellViewModel : AbstractCellViewModel {

    /**
     * Each emission pairs a progress value with an optional subtitle resource; the progress itself
     * is kept nowhere else in this class.
     */
    val updateProgress = BehaviorSubject.create<Pair<Int, Int?>>()
    val updateIndefiniteLoading = BehaviorSubject.create<Pair<Boolean, Int?>>()
    val updateSubtitle = BehaviorSubject.create<Int>()

    /**
     * Holds the drawable resource passed to the constructor, not a colour value.
     */
    var backgroundColor: Int = 0
        private set

    var isLoading: Boolean = false
        private set

    var title: Int? = null
        private set
    var titleWithFormats: FormatStringFormats? = null
        private set

    var loadedIcon: Int = 0
        private set

    var subtitle: Int? = null
        private set
    var subtitleWithFormats: SimpleStringFormats? = null
        private set

    var loadingTint: Int? = null
        private set

    constructor(
        @StringRes title: Int,
        @DrawableRes loadedIcon: Int,
        @StringRes description: Int? = null,
        @ColorRes loadingTint: Int? = R.color.primary,
        @DrawableRes backgroundColor: Int = R.drawable.color_background_cell_pressed_beige_dark
    ) : super(ComponentType.TITLE_LOADING_CELL) {
        this.backgroundColor = backgroundColor
        this.title = title
        this.loadedIcon = loadedIcon
        subtitle = description
        this.loadingTint = loadingTint
    }

    constructor(
        title: FormatStringFormats,
        @DrawableRes loadedIcon: Int,
        description: SimpleStringFormats? = null,
        @ColorRes loadingTint: Int? = R.color.primary,
        @DrawableRes backgroundColor: Int = R.drawable.color_background_cell_pressed_beige_dark
    ) : super(ComponentType.TITLE_LOADING_CELL) {
        this.backgroundColor = backgroundColor
        this.loadedIcon = loadedIcon
        titleWithFormats = title
        subtitleWithFormats = description
        this.loadingTint = loadingTint
    }

    fun updateProgress(progress: Int, @StringRes subtitle: Int? = null) {
        updateProgress.onNext(Pair(progress, subtitle))
    }

    fun updateIndefiniteLoading(loading: Boolean, @StringRes subtitle: Int? = null) {
        // Set before emitting, so a subscriber that reads isLoading while handling the pair
        // already sees the new value.
        isLoading = loading
        updateIndefiniteLoading.onNext(Pair(loading, subtitle))
    }

    fun updateSubtitle(@StringRes subtitle: Int) {
        updateSubtitle.onNext(subtitle)
    }
}
