/*
 * Maps page positions to root fragments for AMSViewFragment, which reads pages and fragmentManager
 * to add, show and hide them.
 */
package com.obvomex.baselibrary.viewFragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import java.util.TreeMap

/** The root fragment of each page of an [AMSViewFragment]. */
class AMSViewFragmentAdapter(internal val fragmentManager: FragmentManager) {
    constructor(activity: FragmentActivity) : this(activity.supportFragmentManager)

    /**
     * The TreeMap keeps positions sorted. Adding at a position already in use replaces its
     * fragment, so itemCount counts distinct positions.
     */
    internal val pages = TreeMap<Int, Fragment>()

    val itemCount get() = pages.size

    fun addFragment(position: Int, fragment: Fragment) {
        pages[position] = fragment
    }
}
