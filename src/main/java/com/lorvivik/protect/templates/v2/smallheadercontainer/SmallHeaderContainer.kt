package com.lorvivik.protect.templates.v2.smallheadercontainer

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.lorvivik.protect.templates.AbstractConstraintLayoutTemplate
import com.lorvivik.protect.templates.R
import com.lorvivik.protect.templates.databinding.SmallHeaderContainerBinding
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class SmallHeaderContainer : AbstractConstraintLayoutTemplate {
    private lateinit var smallHeaderBinding: SmallHeaderContainerBinding


    /**
     * This constructor is used when the view class is instantiated via
     * code. It simply provides a Context on which to construct the View.
     *
     * @param context A Context instance to use to create the view.
     **/
    constructor (context: Context) : super(context)

    /**
     * This constructor is used by the layout inflation mechanism to instantiate
     * a view class from an xml layout file. The attrs parameter is required
     * in order to properly handle the styleable tag within the xml layout.
     *
     * @param context  A Context instance to use to create the view.
     * @param attrs    A set of XML attributes that specify the initial values
     * to be assigned to the view.
     **/
    constructor (context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * This constructor is also used by the layout inflation mechanism.
     *
     * @param attributeSetId Specifies the attribute resource ID of a set of tag
     * attributes in the tag that defined the layout for this container.
     */
    constructor (context: Context, attrs: AttributeSet?, attributeSetId: Int) : super(
        context,
        attrs,
        attributeSetId
    )

    override fun getStyleable(): IntArray {
        return R.styleable.SmallHeaderContainer
    }

    override fun getLayout() = R.layout.small_header_container

    override fun initViews(stylesAttributes: TypedArray) {
        // Must run before setViewModel, which reads this lateinit binding.
        smallHeaderBinding = dataBinding as SmallHeaderContainerBinding
    }

    /**
     * Sets the container view model.
     *
     * @param vm the [SmallHeaderContainerViewModel] used
     * to control the container's behavior.
     */
    fun setViewModel(vm: SmallHeaderContainerViewModel) {
        // Subscriptions are set up before the other bindings. The subjects are BehaviorSubjects,
        // so the latest value emitted before this call is replayed. Delivery is posted to the main
        // thread, so it lands after this method returns.
        addObservables(vm)

        smallHeaderBinding.smallHeaderContainerToolbar.setViewModel(vm.toolbar)
        // A zero id loads nothing and leaves the illustration as laid out.
        setHeaderBackground(vm.headerBackground)

        // A zero resource id means no subtitle
        vm.subTitle?.takeIf { it != 0 }?.let { smallHeaderBinding.subTitle.setText(it) }

        smallHeaderBinding.primaryButton.setViewModel(vm.primaryButton)

        // With no list, no adapter is set and the recycler view stays empty.
        vm.switchCellList?.let { setComponentListAdapter(smallHeaderBinding.switchCellRecyclerView, it) }
        vm.seekBarCell?.let { smallHeaderBinding.seekBarCell.setViewModel(it) }
            ?: kotlin.run { smallHeaderBinding.seekBarCell.visibility = View.GONE }
    }


    private fun addObservables(vm: SmallHeaderContainerViewModel) {
        disposable.clear()
        disposable.add(
            vm.childView
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Each emission appends another view and none is removed, so emitting twice
                    // leaves both children in the container.
                    smallHeaderBinding.containerView.apply { addView(it) }
                }
        )

        disposable.add(
            vm.isLoading
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { isLoading ->
                    smallHeaderBinding.shcCircularLoadingCell.apply {
                        // The loading cell and the primary button are never visible together.
                        // INVISIBLE keeps their layout space, so toggling does not shift the other
                        // views.
                        visibility = if (isLoading) View.VISIBLE else View.INVISIBLE
                    }

                    smallHeaderBinding.primaryButton.apply {
                        visibility = if (isLoading) View.INVISIBLE else View.VISIBLE
                    }
                }
        )

        disposable.add(
            vm.isOptionsVisible
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { isVisible ->
                    smallHeaderBinding.containerView.visibility =
                        if (isVisible) View.VISIBLE else View.INVISIBLE
                    // The seek bar cell follows the options flag only when a seek bar model was
                    // given; otherwise it keeps the GONE set in setViewModel.
                    if (vm.seekBarCell != null) {
                        smallHeaderBinding.seekBarCell.visibility =
                            if (isVisible) View.VISIBLE else View.INVISIBLE
                    }
                }
        )
    }

    private fun setHeaderBackground(@DrawableRes imageRsc: Int?) {
        // A zero resource id means no header image
        imageRsc?.takeIf { it != 0 }?.let {
            val options: RequestOptions =
                RequestOptions()
                    .fitCenter()
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
            Glide.with(context)
                .load(it)
                .apply(options)
                .into(smallHeaderBinding.illustration)
        }
    }
}
