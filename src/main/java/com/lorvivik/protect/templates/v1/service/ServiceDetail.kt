/*
 * A custom layout template with a primary button, a secondary button, a progress indicator and a
 * list, whose visible state is set through setters. initViews casts the inherited dataBinding and
 * applies button text and visibility from the styled XML attributes. Callers then attach click
 * actions, enabled state, the loader and the list content. Every setter goes through
 * serviceDetailBinding, which is a lateinit assigned only in initViews, so none of them may be
 * called before initViews has run.
 */
package com.lorvivik.protect.templates.v1.service

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorvivik.protect.components.cell.AbstractCellViewModel
import com.lorvivik.protect.templates.AbstractConstraintLayoutTemplate
import com.lorvivik.protect.templates.R
import com.lorvivik.protect.templates.databinding.ServiceDetailBinding
import com.lorvivik.protect.templates.helper.MarginItemDecoration

class ServiceDetail : AbstractConstraintLayoutTemplate  {

    private lateinit var serviceDetailBinding: ServiceDetailBinding

    constructor(context: Context):super(context)
    constructor(context: Context, attrs: AttributeSet?):super(context,attrs)
    constructor(context: Context, attrs: AttributeSet?, attributeSetId: Int):super(context,attrs,attributeSetId)

    override fun getLayout(): Int = R.layout.service_detail
    override fun getStyleable(): IntArray = R.styleable.ServiceDetail
    override fun initViews(stylesAttributes: TypedArray) {
        serviceDetailBinding = dataBinding as ServiceDetailBinding
        // A missing text attribute yields resource id 0, which setTextBtnPrimary ignores, so the
        // layout's own text stays; missing visibility attributes default to true, which means
        // shown.
        setTextBtnPrimary(stylesAttributes.getResourceId(R.styleable.ServiceDetail_sdBtnPrimaryTextSrc, 0))
        setBtnPrimaryVisible(stylesAttributes.getBoolean(R.styleable.ServiceDetail_sdBtnPrimaryVisible,true))

        setTextBtnSecondary(stylesAttributes.getResourceId(R.styleable.ServiceDetail_sdBtnSecondaryTextSrc, 0))
        setBtnSecondaryVisible(stylesAttributes.getBoolean(R.styleable.ServiceDetail_sdBtnSecondaryVisible,true))
    }

    fun setTextBtnPrimary(@StringRes textSrc: Int?) {
        // Both null and 0 are skipped, leaving the current button text; any other id is resolved
        // through the application context.
        textSrc?.takeIf { it != 0 }?.let {
            serviceDetailBinding.serviceDetailPrimaryBtn.text = context.applicationContext.getString(it)
        }
    }

    fun setBtnPrimaryVisible(isVisible:Boolean){
        serviceDetailBinding.serviceDetailPrimaryBtn.visibility = if(isVisible) View.VISIBLE else View.GONE
    }

    fun setBtnPrimaryEnabled(isEnabled:Boolean){
        // Enabled and clickable are always set to the same value, so a disabled button neither
        // looks active nor takes clicks.
        serviceDetailBinding.serviceDetailPrimaryBtn.isEnabled = isEnabled
        serviceDetailBinding.serviceDetailPrimaryBtn.isClickable = isEnabled
    }

    /**
     * Loader and button are shown in opposite states, so passing false makes the button VISIBLE
     * again even after an earlier setBtnPrimaryVisible(false).
     */
    fun setBtnPrimaryLoaderVisible(isVisible: Boolean){
        serviceDetailBinding.serviceDetailPrimaryBtnLoader.visibility= if(isVisible) View.VISIBLE else View.GONE
        // We consider that if the loader is visible, the btn should not.
        serviceDetailBinding.serviceDetailPrimaryBtn.visibility = if (isVisible) View.GONE else View.VISIBLE
    }

    /**
     * setOnClickListener replaces any listener set before, so only the latest action runs.
     */
    fun setBtnPrimaryListener(action: () -> Unit){
        serviceDetailBinding.serviceDetailPrimaryBtn .setOnClickListener { action.invoke() }
    }

    fun setProgressVisible(isVisible: Boolean) {
        serviceDetailBinding.progress.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setTextBtnSecondary(@StringRes textSrc: Int?) {
        textSrc?.takeIf { it != 0 }?.let {
            serviceDetailBinding.serviceDetailSecondaryBtn.text = context.applicationContext.getString(it)
        }
    }

    fun setBtnSecondaryVisible(isVisible:Boolean){
        serviceDetailBinding.serviceDetailSecondaryBtn.visibility = if(isVisible) View.VISIBLE else View.GONE
    }

    fun setBtnSecondaryListener(action: () -> Unit){
        serviceDetailBinding.serviceDetailSecondaryBtn .setOnClickListener { action.invoke() }
    }

    fun setCellListAdapter(cellVMList: List<AbstractCellViewModel>?) {
        // The dimension comes in pixels as a Float and is truncated by toInt, so 20.7 px becomes
        // 20; the list, which may be null, goes unchanged to the base class together with the
        // margin decoration.
        val padding = resources.getDimension(R.dimen.myfox_size20).toInt()
        super.setComponentListAdapter(serviceDetailBinding.serviceDetailRecyclerView, cellVMList,
            MarginItemDecoration(padding))
    }

    fun setListAdapter(adapter: RecyclerView.Adapter<*>) {
        val recyclerView = serviceDetailBinding.serviceDetailRecyclerView
        // Each call installs a fresh vertical LinearLayoutManager and then tells the new adapter
        // to redraw all of its rows.
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = adapter
        adapter.notifyDataSetChanged()
    }
}
