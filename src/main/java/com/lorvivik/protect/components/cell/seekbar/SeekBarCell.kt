/*
 * Binds a SeekBarCellViewModel to a cell made of a title, a description, a seek bar, a label for
 * the chosen option and two end images. setViewModel stores the view model and the option list,
 * then sizes the seek bar to the options and sets its starting position. The shared listener
 * passes each progress change to the view model's callback and shows the matching option's text.
 * The listener reads the viewModel and optionsList fields, so setViewModel fills them before it
 * moves the progress.
 */
package com.lorvivik.protect.components.cell.seekbar

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.SeekBar

import com.lorvivik.protect.components.R
import com.lorvivik.protect.components.cell.AbstractConstraintLayoutComponent
import com.lorvivik.protect.components.databinding.SeekBarCellBinding

class SeekBarCell : AbstractConstraintLayoutComponent {

    private lateinit var seekBarCellBinding: SeekBarCellBinding
    private var viewModel: SeekBarCellViewModel? = null

    /**
     * This stays null until a non-empty list is bound. While it is null, progress changes still
     * reach the callback but leave the label unchanged.
     */
    private var optionsList: List<Int>? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    override fun getStyleable() = R.styleable.SeekBarCell

    override fun getLayout() = R.layout.seek_bar_cell

    override fun initViews(stylesAttributes: TypedArray) {
        seekBarCellBinding = dataBinding as SeekBarCellBinding
    }

    fun setViewModel(seekBarViewModel: SeekBarCellViewModel) {

        viewModel = seekBarViewModel
        seekBarCellBinding.apply {
            //titles
            setTextRsc(seekBarViewModel.title, this.title)
            setTextRsc(seekBarViewModel.description, this.content)
            // SeekBar setup
            this.seekBar.setOnSeekBarChangeListener(seekBarListener)
            seekBarViewModel.optionsRes?.let { optionList ->
                if (optionList.isNotEmpty()) {
                    // Set before max and progress change, so the listener never indexes a stale
                    // list.
                    optionsList = optionList
                    // Using lastIndex maps each position straight to a list index; three options
                    // give max 2 and positions 0, 1 and 2.
                    this.seekBar.max = optionList.lastIndex
                    seekBarViewModel.defaultOptionIndex?.let {
                        // The default index is used as given, and the next line indexes the list
                        // with it, so it must lie within 0..lastIndex.
                        this.seekBar.progress = it
                        setTextRsc(optionList[it], this.seekbarChoice)
                    } ?: run {
                        // With no default, the first option is chosen.
                        this.seekBar.progress = 0
                        setTextRsc(optionList[0], this.seekbarChoice)
                    }
                }
            }
            //images
            setImageSrc(seekBarViewModel.startIllustrationRsc, this.smallerStartImage)
            // This runs whether or not options were given.
            setImageSrc(seekBarViewModel.endIllustrationRsc, this.biggerEndImage)
        }
    }

    private val seekBarListener = object : SeekBar.OnSeekBarChangeListener {

        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            // The callback gets the raw position, not the option's resource, and it fires for user
            // drags and programmatic changes alike, since fromUser is ignored.
            viewModel?.onProgressChangeAction?.invoke(progress)
            optionsList?.let {
                // progress can't exceed max, which is lastIndex of this list, so the index stays
                // in range.
                val optionRes = it[progress]
                setTextRsc(optionRes, seekBarCellBinding.seekbarChoice)
            }
        }

        // Touch tracking needs no handling; only progress changes matter.
        override fun onStartTrackingTouch(seekBar: SeekBar?) {}

        override fun onStopTrackingTouch(seekBar: SeekBar?) {}
    }
}
