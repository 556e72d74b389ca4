/*
 * Connects XML data-binding attributes to setter methods on the template views, so layouts can
 * supply text, images, cell lists, view models, visibility flags and click actions through binding
 * expressions. Each adapter is a static function keyed by an attribute name. Generated binding
 * code calls it with the target view and the evaluated expression when that value changes. Several
 * attribute names are reused across overloads and view types, and the binding compiler picks the
 * adapter whose view type and value type match. Every adapter forwards its value to a single view
 * method, and the object holds no state.
 */
package com.lorvivik.protect.templates.helper

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.databinding.BindingAdapter

import com.lorvivik.protect.components.cell.AbstractCellViewModel
import com.lorvivik.protect.templates.v1.discovery.Discovery
import com.lorvivik.protect.templates.v1.illustrationdescription.IllustrationDescription
import com.lorvivik.protect.templates.v1.mountingadvice.MountingAdvice
import com.lorvivik.protect.templates.v1.service.ServiceDetail
import com.lorvivik.protect.templates.v2.flexibleheader.FlexibleHeader
import com.lorvivik.protect.templates.v2.flexibleheader.FlexibleHeaderViewModel
import com.lorvivik.protect.templates.v2.illustrationcontent.IllustrationContent
import com.lorvivik.protect.templates.v2.illustrationcontent.IllustrationContentViewModel
import com.lorvivik.protect.templates.v2.smallheaderlist.SmallHeaderList
import com.lorvivik.protect.templates.v2.smallheaderlist.SmallHeaderListViewModel

import kotlin.jvm.JvmStatic

object LorvivikProtectTemplatesDataBindingAdapters {

    /**
     * Chosen when the idTitleSrc expression evaluates to a String, and the value is passed to
     * setTitle even when it is null.
     */
    @JvmStatic
    @BindingAdapter("idTitleSrc")
    fun setIdTitleSrc(illustrationDescription: IllustrationDescription, text: String?) {
        illustrationDescription.setTitle(text)
    }

    @JvmStatic
    @BindingAdapter("idTitleSrc")
    fun setIdTitleSrc(illustrationDescription: IllustrationDescription, @StringRes text: Int?) {
        illustrationDescription.setTitle(text)
    }

    /**
     * This adapter takes a drawable resource id rather than a Drawable object, so the bound
     * expression must produce an Int.
     */
    @JvmStatic
    @BindingAdapter("idImageSrc")
    fun setIdImg(illustrationDescription: IllustrationDescription, @DrawableRes img: Int?) {
        illustrationDescription.setImageSrc(img)
    }

    /**
     * Uses the same String and resource-id pairing as idTitleSrc, but here it supplies the body
     * text through setText.
     */
    @JvmStatic
    @BindingAdapter("idTextSrc")
    fun setIdTextSrc(illustrationDescription: IllustrationDescription, text: String?) {
        illustrationDescription.setText(text)
    }

    @JvmStatic
    @BindingAdapter("idTextSrc")
    fun setIdTextSrc(illustrationDescription: IllustrationDescription, @StringRes text: Int?) {
        illustrationDescription.setText(text)
    }

    /**
     * Bold body text follows the same pattern, with one overload for a String and one for a
     * resource id.
     */
    @JvmStatic
    @BindingAdapter("idTextBoldSrc")
    fun setIdTextBoldSrc(illustrationDescription: IllustrationDescription, text: String?) {
        illustrationDescription.setTextBold(text)
    }

    @JvmStatic
    @BindingAdapter("idTextBoldSrc")
    fun setIdTextBoldSrc(illustrationDescription: IllustrationDescription, @StringRes text: Int?) {
        illustrationDescription.setTextBold(text)
    }

    /**
     * Sets the label of the primary button, while its click action is bound separately through
     * idBtnPrimaryListener.
     */
    @JvmStatic
    @BindingAdapter("idBtnPrimaryTextSrc")
    fun setIdBtnPrimaryTextSrc(illustrationDescription: IllustrationDescription, text: String?) {
        illustrationDescription.setTextBtnPrimary(text)
    }

    @JvmStatic
    @BindingAdapter("idBtnPrimaryTextSrc")
    fun setIdBtnPrimaryTextSrc(illustrationDescription: IllustrationDescription, @StringRes text: Int?) {
        illustrationDescription.setTextBtnPrimary(text)
    }

    /**
     * Passes the bound no-argument function to setBtnPrimaryListener, and the adapter never
     * invokes it itself.
     */
    @JvmStatic
    @BindingAdapter("idBtnPrimaryListener")
    fun onIllustrationDescriptionBtnPrimaryClick(illustrationDescription: IllustrationDescription, action: () -> Unit) {
        illustrationDescription.setBtnPrimaryListener(action)
    }

    @JvmStatic
    @BindingAdapter("idBtnSecondaryTextSrc")
    fun setIdBtnSecondaryTextSrc(illustrationDescription: IllustrationDescription, text: String?) {
        illustrationDescription.setTextBtnSecondary(text)
    }

    @JvmStatic
    @BindingAdapter("idBtnSecondaryTextSrc")
    fun setIdBtnSecondaryTextSrc(illustrationDescription: IllustrationDescription, @StringRes text: Int?) {
        illustrationDescription.setTextBtnSecondary(text)
    }

    /**
     * Works like the primary listener adapter but for the secondary button, forwarding to
     * setBtnSecondaryListener.
     */
    @JvmStatic
    @BindingAdapter("idBtnSecondaryListener")
    fun onIllustrationDescriptionBtnClick(illustrationDescription: IllustrationDescription, action: () -> Unit) {
        illustrationDescription.setBtnSecondaryListener(action)
    }

    /**
     * Discovery, ServiceDetail and MountingAdvice all share the cellList attribute, and the view
     * class on the tag decides which of the three adapters runs. A null list is passed through
     * unchanged.
     */
    @JvmStatic
    @BindingAdapter("cellList")
    fun setDiscoverCellList(discover: Discovery, cellList: List<AbstractCellViewModel>?) {
        discover.setCellListAdapter(cellList)
    }

    /**
     * FlexibleHeader, SmallHeaderList and IllustrationContent all reuse the viewModel attribute,
     * with dispatch based on the view class.
     */
    @JvmStatic
    @BindingAdapter("viewModel")
    fun setFlexibleHeaderViewModelList(flexibleHeader: FlexibleHeader, vm: FlexibleHeaderViewModel?) {
        flexibleHeader.setViewModel(vm)
    }

    @JvmStatic
    @BindingAdapter("viewModel")
    fun setSmallHeaderListViewModelList(smallHeaderList: SmallHeaderList, vm: SmallHeaderListViewModel?) {
        smallHeaderList.setViewModel(vm)
    }

    /**
     * Takes a primitive Boolean and forwards it as is to ServiceDetail.setProgressVisible.
     */
    @JvmStatic
    @BindingAdapter("sdProgressVisible")
    fun setSdProgressVisible(serviceDetail: ServiceDetail, isProgressVisible: Boolean) {
        serviceDetail.setProgressVisible(isProgressVisible)
    }

    @JvmStatic
    @BindingAdapter("cellList")
    fun setServiceDetailTemplateCellList(serviceDetail: ServiceDetail, cellList: List<AbstractCellViewModel>?) {
        serviceDetail.setCellListAdapter(cellList)
    }

    /**
     * For ServiceDetail button labels only a resource-id overload is declared here, unlike the
     * IllustrationDescription labels, which also accept a String.
     */
    @JvmStatic
    @BindingAdapter("sdBtnPrimaryTextSrc")
    fun setSdBtnPrimaryTextSrc(serviceDetail: ServiceDetail, @StringRes text: Int?) {
        serviceDetail.setTextBtnPrimary(text)
    }

    @JvmStatic
    @BindingAdapter("sdBtnSecondaryTextSrc")
    fun setSdBtnSecondaryTextSrc(serviceDetail: ServiceDetail, @StringRes text: Int?) {
        serviceDetail.setTextBtnSecondary(text)
    }

    @JvmStatic
    @BindingAdapter("sdBtnPrimaryEnabled")
    fun setSdBtnPrimaryEnabled(serviceDetail: ServiceDetail, isEnabled: Boolean) {
        serviceDetail.setBtnPrimaryEnabled(isEnabled)
    }

    @JvmStatic
    @BindingAdapter("sdBtnPrimaryVisible")
    fun setSdBtnPrimaryVisible(serviceDetail: ServiceDetail, isVisible: Boolean) {
        serviceDetail.setBtnPrimaryVisible(isVisible)
    }

    @JvmStatic
    @BindingAdapter("sdBtnSecondaryVisible")
    fun setSdBtnSecondaryVisible(serviceDetail: ServiceDetail, isVisible: Boolean) {
        serviceDetail.setBtnSecondaryVisible(isVisible)
    }

    /**
     * The sdBtnLoaderVisible attribute maps to setBtnPrimaryLoaderVisible, so this flag applies to
     * the primary button only.
     */
    @JvmStatic
    @BindingAdapter("sdBtnLoaderVisible")
    fun setSdBtnLoaderVisible(serviceDetail: ServiceDetail, isButtonLoaderVisible: Boolean) {
        serviceDetail.setBtnPrimaryLoaderVisible(isButtonLoaderVisible)
    }

    /**
     * Click actions for the ServiceDetail buttons are handed to the view unchanged and are not
     * called here.
     */
    @JvmStatic
    @BindingAdapter("sdOnClickPrimaryButton")
    fun setSdPrimaryBtnListener(serviceDetail: ServiceDetail, action: () -> Unit) {
        serviceDetail.setBtnPrimaryListener(action)
    }

    @JvmStatic
    @BindingAdapter("sdOnClickSecondaryButton")
    fun setSdSecondaryBtnListener(serviceDetail: ServiceDetail, action: () -> Unit) {
        serviceDetail.setBtnSecondaryListener(action)
    }

    @JvmStatic
    @BindingAdapter("cellList")
    fun setMountingAdviceCellList(mountingAdvice: MountingAdvice, cellList: List<AbstractCellViewModel>?) {
        mountingAdvice.setCellListAdapter(cellList)
    }

    /**
     * Unlike the FlexibleHeader and SmallHeaderList adapters, this one declares its view-model
     * parameter as non-nullable.
     */
    @JvmStatic
    @BindingAdapter("viewModel")
    fun setIllustrationContentViewModel(illustrationContent: IllustrationContent, viewModel: IllustrationContentViewModel) {
        illustrationContent.setViewModel(viewModel)
    }
}
