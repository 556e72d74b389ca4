/*
 * Empty abstract base that adds nothing to the androidx Fragment it extends.
 */
package com.lorvivik.tahoma.fragment

import androidx.fragment.app.Fragment

abstract class AbstractFragment : Fragment()
