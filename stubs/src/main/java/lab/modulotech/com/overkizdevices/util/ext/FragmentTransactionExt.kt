// Replacement for slideFragment of the device library lab.modulotech.com.overkizdevices (not
// served): a fragment transaction whose fragments slide in and out.
package lab.modulotech.com.overkizdevices.util.ext

import androidx.fragment.app.FragmentTransaction

fun FragmentTransaction.slideFragment(): FragmentTransaction =
    setCustomAnimations(
        android.R.anim.slide_in_left,
        android.R.anim.slide_out_right,
        android.R.anim.slide_in_left,
        android.R.anim.slide_out_right
    )
