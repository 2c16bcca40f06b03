package com.obvomex.baselibrary.viewFragment

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.obvomex.baselibrary.R

/**
 * Hosts the pages of an [AMSViewFragmentAdapter], one shown at a time, each with its own stack of
 * sub-fragments on top of its root. The back key pops the current page's stack while it has one.
 */
class AMSViewFragment @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private var adapter: AMSViewFragmentAdapter? = null
    private val stacks = HashMap<Int, ArrayList<Fragment>>()
    private var current = 0
    private val back = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            stacks[current]?.lastOrNull()?.let { removeSubFragment(it) }
        }
    }

    fun setViewAdapter(adapter: AMSViewFragmentAdapter) {
        if (id == NO_ID) id = generateViewId()
        this.adapter?.let { old ->
            commit { (old.pages.values + stacks.values.flatten()).filter { it.isAdded }.forEach { remove(it) } }
        }
        stacks.clear()
        back.isEnabled = false
        if (this.adapter == null) (context as? ComponentActivity)?.let { it.onBackPressedDispatcher.addCallback(it, back) }
        this.adapter = adapter
    }

    /** Shows page [position], adding its root the first time, and hides the others. */
    fun showViewFragment(position: Int) {
        val pages = adapter?.pages ?: return
        current = position
        val root = pages[position]
        val top = stacks[position]?.lastOrNull() ?: root
        commit {
            if (root != null && !root.isAdded) add(id, root)
            (pages.values + stacks.values.flatten()).filter { it.isAdded && it !== top }.forEach { hide(it) }
            top?.let { show(it) }
        }
    }

    fun setCurrentItem(position: Int, smoothScroll: Boolean) = showViewFragment(position)

    fun getCurrentFragment(position: Int) = adapter?.pages?.get(position)

    fun getTopChildFragment(position: Int) = stacks[position]?.lastOrNull()

    /** Pushes [fragment] on the current page, sliding it in when [animate]. */
    fun addSubFragment(fragment: Fragment, type: Int, animate: Boolean) {
        val stack = stacks.getOrPut(current) { ArrayList() }
        val below = stack.lastOrNull() ?: getCurrentFragment(current)
        stack += fragment
        commit {
            if (animate) setCustomAnimations(R.anim.ams_slide_in, 0)
            add(id, fragment)
            below?.takeIf { it.isAdded }?.let { hide(it) }
        }
    }

    /** Pops [fragment]; throws when it is no page's sub-fragment. */
    fun removeSubFragment(fragment: Fragment) {
        val position = stacks.entries.firstOrNull { fragment in it.value }?.key
            ?: throw IllegalStateException("$fragment is not a sub-fragment")
        val stack = stacks.getValue(position)
        val wasTop = stack.last() === fragment
        stack.remove(fragment)
        commit {
            remove(fragment)
            if (wasTop && position == current) (stack.lastOrNull() ?: getCurrentFragment(position))?.let { show(it) }
        }
    }

    /** Pops every sub-fragment of page [position]. */
    fun removeAllSubViewFragment(position: Int) {
        val stack = stacks.remove(position) ?: return
        commit {
            stack.filter { it.isAdded }.forEach { remove(it) }
            if (position == current) getCurrentFragment(position)?.takeIf { it.isAdded }?.let { show(it) }
        }
    }

    private fun commit(block: FragmentTransaction.() -> Unit) {
        val fm = adapter?.fragmentManager ?: return
        fm.beginTransaction().apply(block).commitNowAllowingStateLoss()
        back.isEnabled = !stacks[current].isNullOrEmpty()
    }
}
