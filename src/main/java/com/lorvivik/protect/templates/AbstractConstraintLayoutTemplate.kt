/*
 * Base for custom ConstraintLayout views that inflate a data-bound layout into themselves and read
 * their own XML attributes. Subclasses supply the layout and the styleable array. The
 * attribute-taking constructors call init, which inflates and attaches the binding, then hands the
 * resolved TypedArray to initViews before recycling it. Helper methods wire lists of component
 * view models into a RecyclerView and put icons of several formats into ImageViews. Subscriptions
 * collected in the shared composite are cleared when the view leaves its window.
 */
package com.lorvivik.protect.templates

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ItemDecoration

import com.lorvivik.protect.components.AbstractComponentViewModel
import com.lorvivik.protect.components.common.ComponentVMItemAdapter
import com.lorvivik.protect.components.helper.formatter.IconFormats
import com.lorvivik.protect.components.helper.imagehelper.generateBadge
import com.lorvivik.protect.components.helper.imagehelper.loadImageUrl

import io.reactivex.rxjava3.disposables.CompositeDisposable

abstract class AbstractConstraintLayoutTemplate : ConstraintLayout {
    /**
     * Set only by init, so reading it before init runs throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var dataBinding: ViewDataBinding
    abstract fun getLayout(): Int
    /**
     * Returning null skips attribute reading, so initViews is then never called.
     */
    protected abstract fun getStyleable(): IntArray?

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, attributeSetId: Int) : super(context, attrs, attributeSetId) {
        init(attrs)
    }


    /**
     * Must run before dataBinding is read. Both attribute constructors call it, but the
     * context-only constructor does not, so a view built that way has to call it itself.
     */
    fun init(attrs: AttributeSet? = null) {
        // Passing true for attachToParent adds the inflated root as a child of this view.
        dataBinding = DataBindingUtil.inflate(LayoutInflater.from(context), getLayout(), this, true)
        dataBinding.executePendingBindings()


        // Attributes are read only when both an AttributeSet and a styleable array exist,
        // otherwise initViews is skipped.
        attrs?.let {
            getStyleable()?.let {
                val stylesAttributes = context.obtainStyledAttributes(attrs, it, 0, 0)
                initViews(stylesAttributes)
                stylesAttributes.recycle()
            }
        }

    }

    /**
     * Subclasses add their subscriptions here, for example through addDispose, so that detaching
     * cancels them.
     */
    val disposable = CompositeDisposable()
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing disposes the current subscriptions but keeps the composite usable, so
        // subscriptions added after the view is reattached stay active.
        disposable.clear()
    }

    /**
     * Uses the defaults: no decoration, nested scrolling off, one column.
     */
    open fun setComponentListAdapter(recyclerView: RecyclerView, componentVMList: List<AbstractComponentViewModel>?) {
        setComponentListAdapter(recyclerView, componentVMList, null, false)
    }

    open fun setComponentListAdapter(
        recyclerView: RecyclerView,
        componentVMList: List<AbstractComponentViewModel>?,
        itemDecoration: ItemDecoration?
    ) {
        setComponentListAdapter(recyclerView, componentVMList, itemDecoration, false)
    }

    /**
     * A null list leaves the RecyclerView untouched. An nbColumns of 1 gives a vertical
     * LinearLayoutManager. Any other value, such as 3, gives a GridLayoutManager with 3 spans, and
     * GridLayoutManager rejects values below 1.
     */
    open fun setComponentListAdapter(
        recyclerView: RecyclerView,
        componentVMList: List<AbstractComponentViewModel>?,
        itemDecoration: ItemDecoration?,
        nestedScrollEnabled: Boolean = false,
        nbColumns: Int = 1
    ) {
        componentVMList?.let {
            val adapter = ComponentVMItemAdapter(componentVMList)
            recyclerView?.layoutManager = if (nbColumns == 1) LinearLayoutManager(recyclerView.context) else GridLayoutManager(
                recyclerView.context,
                nbColumns
            )
            recyclerView?.adapter = adapter
            recyclerView?.isNestedScrollingEnabled = nestedScrollEnabled

            // Each call adds another decoration, so calling it again on the same RecyclerView
            // stacks decorations.
            itemDecoration?.let {
                recyclerView?.addItemDecoration(itemDecoration)
            }

            adapter.notifyDataSetChanged()
        }
    }

    open fun addRecyclerItemDecoration(recyclerView: RecyclerView, itemDecoration: ItemDecoration) {
        recyclerView.addItemDecoration(itemDecoration)
    }

    /**
     * Receives attributes resolved against getStyleable(). The array is recycled right after this
     * returns, so no reference to it may be kept.
     */
    abstract fun initViews(stylesAttributes: TypedArray)


    /**
     * Chooses by IconFormats subtype. A drawable or bitmap is set directly. A URL is loaded
     * together with a badge generated from the name and colors. A name placeholder is shown as
     * that badge. A null value or any other subtype leaves the image unchanged.
     */
    open fun setImageInImageView(imageView: ImageView, iconFormats: IconFormats?) {
        iconFormats?.let {
            if (iconFormats is IconFormats.DrawableSimple) {
                setImageSrc(iconFormats.drawable, imageView)
            } else if (iconFormats is IconFormats.ImageUrl) {
                imageView.loadImageUrl(iconFormats.url, generateBadge(imageView.context,iconFormats.namePlaceHolder, iconFormats.backgroundColor,iconFormats.textColor))
            } else if (iconFormats is IconFormats.StringPlaceholder) {
               setImageSrc(generateBadge(imageView.context, iconFormats.namePlaceHolder, iconFormats.backgroundColor,iconFormats.textColor), imageView)
            } else if (iconFormats is IconFormats.ImageBitmap) {
                imageView.setImageBitmap(iconFormats.imageBitmap)
            }
        }
    }

    /**
     * Does nothing if either argument is null, so the previous image stays.
     */
    open fun setImageSrc(drawable: Drawable?, imageView: ImageView?) {
        if (drawable != null && imageView != null) {
            imageView.setImageDrawable(drawable)
        }
    }

    /**
     * A null or 0 resource id is ignored and leaves the image unchanged. Otherwise the drawable is
     * resolved with this view's context.
     */
    open fun setImageSrc(imageRsc: Int?, imageView: ImageView?) {
        imageRsc?.let {
            imageRsc?.let { imageRsc.takeIf { it != 0 } }?.let {
                imageView.let {

                    imageView?.setImageDrawable(ContextCompat.getDrawable(context, imageRsc))
                }
            }
        }
    }
}
