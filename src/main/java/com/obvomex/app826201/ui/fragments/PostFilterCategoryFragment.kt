/*
 * Binds a check-box list to an AttributeValues taken from the filter listener, so the listener and
 * this screen share one selection list. Setup in onViewCreated runs in a fixed order: fetch the
 * attribute, title the bar by its label, wire taps, then draw the rows. Drawing checks a row when
 * its id appears among the selected values. A tap reads every checked position, so the selection
 * is rebuilt whole rather than toggled one value at a time.
 */
package com.obvomex.app826201.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.obvomex.app826201.base.BaseFragment
import com.obvomex.app826201.databinding.FragmentPostFilterCategoryBinding
import com.obvomex.app826201.network.API
import com.obvomex.app826201.network.ApiInterface
import com.obvomex.app826201.network.models.AttributeValues
import com.obvomex.app826201.repository.SplashRepository
import com.obvomex.app826201.ui.listener.FilterListener
import com.obvomex.app826201.ui.viewmodel.SplashViewModel
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener

/**
 * The values of one filter attribute (its id in API.CATEGORY_ID) with check boxes. Each change is
 * written into the filter listener's selection and handed back through its updateData.
 */
open class PostFilterCategoryFragment :
    BaseFragment<SplashViewModel, FragmentPostFilterCategoryBinding, SplashRepository>(), AMSTitleBarListener {

    /**
     * Null until setFilterListener runs; every use goes through ?.let, so without a listener the
     * attribute stays the empty default and nothing is reported.
     */
    private var filterListener: FilterListener? = null
    /**
     * Starts as an empty AttributeValues and is replaced by the listener's object in
     * onViewCreated; subclasses may refill its attributeList and redraw.
     */
    protected var attribute = AttributeValues()

    override fun getViewModel() = SplashViewModel::class.java

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentPostFilterCategoryBinding.inflate(inflater, container, false)

    override fun getFragmentRepository() = SplashRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    /** Must be called before the fragment is added. */
    fun setFilterListener(filterListener: FilterListener) {
        this.filterListener = filterListener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must come before the title and list setup below, since both read attribute.
        filterListener?.let { attribute = it.getAttributeListFilter(arguments?.getString(API.CATEGORY_ID).orEmpty()) }
        binding.titleBarFilterCategory.setTitleBarListener(this)
        binding.titleBarFilterCategory.setTitleBarHeading(attribute.aLabel.orEmpty())
        // The click arguments are ignored; onValuesChecked reads all checked positions from the
        // list itself.
        binding.filterValuesList.setOnItemClickListener { _, _, _, _ -> onValuesChecked() }
        showValues()
    }

    /**
     * Re-run whenever attributeList changes, so that rows, their order and their checks match the
     * data again.
     */
    protected fun showValues() {
        val list = binding.filterValuesList
        list.adapter = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_list_item_multiple_choice,
            attribute.attributeList.map { it.name }
        )
        // Row i is checked when any selected value has the same id; a selected id that matches no
        // row is left out.
        attribute.attributeList.forEachIndexed { i, value ->
            list.setItemChecked(i, attribute.selectedAttributeList.any { it.id == value.id })
        }
    }

    private fun onValuesChecked() {
        val checked = binding.filterValuesList.checkedItemPositions
        // Matches by index, so the adapter rows must follow attributeList order; for example,
        // checked rows 0 and 2 of [A, B, C] select A and C.
        val selected = attribute.attributeList.filterIndexed { i, _ -> checked[i] }
        // The selection's own list, so the filter screen sees the change.
        attribute.selectedAttributeList.apply { clear(); addAll(selected) }
        // Hands over the listener's complete attribute list, not only this attribute; when that
        // list is null, updateData is not called.
        filterListener?.let { listener -> listener.valueListFilter.attributeList?.let(listener::updateData) }
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        leftButtonHandle(leftButton, this)
    }
}
