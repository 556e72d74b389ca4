/*
 * Fills a user row from a UserInfoCellViewModel: start icon, name, optional profile text, up to
 * three trailing icons, and either a switch or a chevron at the end. initViews stores the typed
 * binding, and setViewModel writes every field onto it in one pass, so setViewModel must follow
 * initViews.
 */
package com.lorvivik.protect.components.cell.userinfo

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.lorvivik.protect.components.R
import com.lorvivik.protect.components.cell.AbstractConstraintLayoutComponent
import com.lorvivik.protect.components.databinding.UserInfoCellBinding

class UserInfoCell : AbstractConstraintLayoutComponent {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, attributeSetId: Int) : super(
        context,
        attrs,
        attributeSetId
    )

    override fun getLayout(): Int =
        R.layout.user_info_cell
    override fun getStyleable(): IntArray =
        R.styleable.UserInfoCell

    private lateinit var binding: UserInfoCellBinding

    override fun initViews(stylesAttributes: TypedArray) {
        binding = dataBinding as UserInfoCellBinding
    }

    fun setViewModel(vm: UserInfoCellViewModel?) {

        // A null model changes nothing, so the views keep whatever an earlier call set.
        vm?.run {
            setViewIdentifier(binding.userInfoCell, componentIdentifier)
            // backgroundColor holds a drawable resource id, which is resolved here with the view's
            // context.
            binding.userInfoCell.background = ContextCompat.getDrawable(context, backgroundColor)
            setImageInImageView(binding.iconUser, iconStart)
            setTextInTextView(binding.textName, name)
            setTextInTextView(binding.textProfile, profile)
            setImageSrc(firstIcon, binding.firstIcon)
            setViewIdentifier(binding.firstIcon, firstIconIdentifier)
            setImageSrc(secondIcon, binding.secondIcon)
            setViewIdentifier(binding.secondIcon, secondIconIdentifier)
            setImageSrc(thirdIcon, binding.thirdIcon)
            setViewIdentifier(binding.thirdIcon, thirdIconIdentifier)
            // The switch shows only with a switch model and the chevron turned off. With a switch
            // model and the default isChevronVisible of true, the else branch hides the switch and
            // shows the chevron.
            if (titleSwitchCell != null && !isChevronVisible) {
                binding.tscSwitchEnd.setViewModel(titleSwitchCell)
            } else {
                binding.tscSwitchEnd.visibility = View.GONE
                setViewVisible(isChevronVisible, binding.itcChevron)
            }

            // With no action, no listener is set here, and this code does not clear one set by an
            // earlier model.
            onClickAction?.let { setCellClickListener(it) }
        }
    }

}
