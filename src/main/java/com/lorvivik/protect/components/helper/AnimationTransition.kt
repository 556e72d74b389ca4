/*
 * Holds the three strings that describe a shared-element transition, plus an optional Glide
 * image-load listener, and makes them Parcelable so they can travel in an Intent or Bundle. The
 * strings round-trip through a Parcel in a fixed order, but the listener is never written.
 */
package com.lorvivik.protect.components.helper

import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable

import com.bumptech.glide.request.RequestListener

class AnimationTransition(): Parcelable {
    var transitionUrlResource : String? = null
    var transitionName : String? = null
    var transitionPlaceHolderResource : String? = null
    /**
     * Not written to the parcel, so an instance rebuilt from a Parcel always has null here.
     */
    var requestListener : RequestListener<Drawable>? = null

    /**
     * Reads must follow the order writeToParcel writes: URL, placeholder, then name. Swapping two
     * reads would silently swap those two values.
     */
    constructor(parcel: Parcel) : this() {
        transitionUrlResource = parcel.readString()
        transitionPlaceHolderResource = parcel.readString()
        transitionName = parcel.readString()
    }

    constructor(transitionUrlResource : String? , transitionPlaceHolderResource: String?, transitionName: String?) : this() {
        this.transitionUrlResource = transitionUrlResource
        this.transitionName = transitionName
        this.transitionPlaceHolderResource = transitionPlaceHolderResource
        this.requestListener = null
    }

    companion object CREATOR : Parcelable.Creator<AnimationTransition> {
        @JvmField
        val ANIMATION_TRANSITION = "sharedAnimation"

        override fun createFromParcel(input: Parcel): AnimationTransition {
            return AnimationTransition(input)
        }

        override fun newArray(size: Int): Array<AnimationTransition?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(output: Parcel, p1: Int) {
        output.writeString(transitionUrlResource)
        output.writeString(transitionPlaceHolderResource)
        output.writeString(transitionName)
    }

    override fun describeContents(): Int {
        return 0
    }
}
