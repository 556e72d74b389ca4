package com.lorvivik.protect.templates.v1.discovery

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import com.lorvivik.protect.components.cell.AbstractCellViewModel
import com.lorvivik.protect.templates.AbstractConstraintLayoutTemplate
import com.lorvivik.protect.templates.R
import com.lorvivik.protect.templates.databinding.DiscoveryV1Binding

/**
 * Template that shows a title, an image, a list of cells and a primary button
 */
class Discovery : AbstractConstraintLayoutTemplate {

    /**
     * Creation of object of type Discovery
     */
    constructor(context: Context) : super(context)

    /**
     * Creation of object of type Discovery
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Creation of object of type Discovery
     */
    constructor(context: Context, attrs: AttributeSet?, attributeSetId: Int) : super(context, attrs, attributeSetId)

    /**
     * Get the layout associated to this template
     */
    override fun getLayout(): Int = R.layout.discovery_v1

    /**
     * Get the styles associated to this template
     */
    override fun getStyleable(): IntArray = R.styleable.DiscoveryV1

    /**
     * Initialize components (text, icons, ...)
     */
    override fun initViews(stylesAttributes: TypedArray) {
        // The binding must be assigned before the setters run, since they read the lateinit
        // property.
        discoveryBinding = dataBinding as DiscoveryV1Binding
        setTitle(stylesAttributes.getResourceId(R.styleable.DiscoveryV1_discV1TitleSrc, 0))
        setImageSrc(stylesAttributes.getResourceId(R.styleable.DiscoveryV1_discV1ImageSrc, 0))
        setTextBtnPrimary(stylesAttributes.getResourceId(R.styleable.DiscoveryV1_discV1BtnPrimaryTextSrc, 0))
    }

    /** DATA BINDING */

    /** Binding object used to access to the template's views */
    private lateinit var discoveryBinding: DiscoveryV1Binding

    /**
     * A zero id, the default when the attribute is absent, leaves the title as the layout defines
     * it; the title becomes visible only when it is set.
     */
    fun setTitle(@StringRes textSrc: Int?) {
        textSrc?.takeIf { it != 0 }?.let {
            discoveryBinding.discoveryTitle.visibility = View.VISIBLE
            discoveryBinding.discoveryTitle.text = context.applicationContext.getString(it)
        }
    }

    /**
     * Null leaves the title untouched, while an empty string still makes it visible.
     */
    fun setTitle(textSrc: String?) {
        textSrc?.let {
            discoveryBinding.discoveryTitle.visibility = View.VISIBLE
            discoveryBinding.discoveryTitle.text = it
        }
    }

    private fun setImageSrc(@DrawableRes imageRsc: Int?) {
        imageRsc?.takeIf { it != 0 }?.let {
            discoveryBinding.discoveryImg.setImageDrawable(ContextCompat.getDrawable(context, it))
        }
    }

    private fun setTextBtnPrimary(@StringRes textSrc: Int?) {
        textSrc?.takeIf { it != 0 }?.let {
            discoveryBinding.discoveryButton.text = context.applicationContext.getString(it)
        }
    }

    /**
     * Replaces any previous click listener on the primary button.
     */
    fun setBtnPrimaryListener(action: () -> Unit) {
        discoveryBinding.discoveryButton.setOnClickListener { action() }
    }

    /**
     * Cells are separated by vertical-list dividers; the list, even when null, is passed on as
     * given.
     */
    fun setCellListAdapter(cellVMList : List<AbstractCellViewModel>?){
        super.setComponentListAdapter(discoveryBinding.discoveryRecyclerView, cellVMList,  DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
    }
}
