/*
 * Edits a filter selection held as a ValueListFilter and renders it as AMSFilterModel rows in
 * categoryItems. onViewCreated takes the FilterListener's valueListFilter as the base and keeps a
 * deepCopy of it as the working selection, which valueListFilter and getAttributeListFilter expose
 * to the value screen opened from a row. Clearing reloads from the listener's mainValueListFilter
 * instead. Apply turns the displayed rows back into AttributeValues, passes them to the listener's
 * updateData and removes this screen from HomeActivity. onResume and onStop hide and restore the
 * bottom bar.
 */
package com.obvomex.app826201.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obvomex.app826201.base.BaseFragment
import com.obvomex.app826201.base.utils.AMSUtils
import com.obvomex.app826201.databinding.FragmentFilterBinding
import com.obvomex.app826201.network.API
import com.obvomex.app826201.network.ApiInterface
import com.obvomex.app826201.network.models.AttributeValues
import com.obvomex.app826201.network.models.ValueListFilter
import com.obvomex.app826201.network.response.Values
import com.obvomex.app826201.repository.SplashRepository
import com.obvomex.app826201.ui.activities.HomeActivity
import com.obvomex.app826201.ui.listener.FilterListener
import com.obvomex.app826201.ui.viewmodel.SplashViewModel
import com.obvomex.baselibrary.posts.AMSFilterComposeListener
import com.obvomex.baselibrary.posts.AMSFilterMainListListener
import com.obvomex.baselibrary.posts.AMSFilterModel
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener

class FilterFragment : BaseFragment<SplashViewModel, FragmentFilterBinding, SplashRepository>(),
    AMSTitleBarListener, AMSFilterMainListListener, FilterListener, AMSFilterComposeListener {
    /**
     * Supplies the data at creation and on clear, and receives the applied result. It must be set
     * before the view is created, because onViewCreated reads it only once.
     */
    private var listFilterListener: FilterListener? = null
    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = FragmentFilterBinding.inflate(inflater, container, false)

    override fun getFragmentRepository() =
        SplashRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    /**
     * Base filter as shown on entry or after a clear, returned by mainValueListFilter.
     */
    private var valueModelFilter: ValueListFilter? = ValueListFilter()

    /**
     * Working selection, kept as a separate deepCopy of the base. It is returned by
     * valueListFilter and searched by getAttributeListFilter.
     */
    private var selectedValueModelFilter: ValueListFilter? = ValueListFilter()

    private var finalValueModelFilter: ValueListFilter? = ValueListFilter()

    /**
     * get clear stored filter
     */
    private fun getClearStoredFilter() {
        // Resets from the listener's mainValueListFilter, not the valueListFilter used at
        // creation. Without a listener, the current base is redrawn and copied again, which
        // discards the working selection.
        if (listFilterListener != null) {
            valueModelFilter = listFilterListener!!.mainValueListFilter
        }
        loadData(valueModelFilter?.attributeList!!)
        selectedValueModelFilter = valueModelFilter!!.deepCopy()
    }

    /**
     * Load data inside filter items.
     */

    private fun loadData(attributes: ArrayList<AttributeValues>) {

        try {
            val listMap: MutableMap<String, AttributeValues> = HashMap()
            val filterModels = ArrayList<AMSFilterModel>()
            for (attribute in attributes) {
                attribute.aId?.let { listMap[it] = attribute }
                val model = AMSFilterModel()
                model.itemId = attribute.aId
                model.itemName = attribute.aLabel
                // size counts the chosen values. For example, values a, b and c with selection [b]
                // give size 1, and only b's child row is marked selected.
                model.size = attribute.selectedAttributeList.size
                val valueModels = ArrayList<AMSFilterModel>()
                for (value in attribute.attributeList) {
                    val valueModel = AMSFilterModel()
                    valueModel.itemId = value.id
                    valueModel.itemName = value.name
                    // A value is selected when any entry of selectedAttributeList has the same id,
                    // so duplicate entries still yield one selected row.
                    val selectedMatches = attribute.selectedAttributeList.filter {
                        it.id == value.id
                    }
                    valueModel.selected = selectedMatches.isNotEmpty()
                    valueModels.add(valueModel)
                }
                model.itemList = valueModels
                // Tag rows are left out when isFormTags is set, and category rows when
                // isFormCategory is set; every other attribute becomes a row.
                if (valueModelFilter?.isFormTags == true && attribute.aId == "post_tag"){
                }else if (valueModelFilter?.isFormCategory == true && attribute.aId == "category"){
                } else {
                    filterModels.add(model)
                }
            }
            // An empty result leaves whatever categoryItems showed before instead of clearing it.
            if (filterModels.size > 0) {
                binding.categoryItems.loadData(filterModels, ArrayList())
            }

        } catch (e: Exception) {
            AMSUtils.showException(e)
        }
    }

    //getting List of attribute Filter
    override fun getAttributeListFilter(value: String): AttributeValues {
        // Builds a new AttributeValues from the working copy's entry whose aId equals value; if
        // several match, the last one wins. With no match or no list, an empty AttributeValues is
        // returned rather than null.
        val values = AttributeValues()
        if (selectedValueModelFilter?.attributeList != null) {
            if (selectedValueModelFilter?.attributeList!!.isNotEmpty()) {
                selectedValueModelFilter?.attributeList!!.forEach {
                    if (it.aId == value) {
                        values.aId = it.aId
                        values.aLabel = it.aLabel
                        values.attributeList = it.attributeList
                        values.selectedAttributeList = it.selectedAttributeList
                    }
                }
            }
        }
        return values
    }

    override val mainValueListFilter: ValueListFilter
        get() = valueModelFilter!!
    override val valueListFilter: ValueListFilter
        get() = selectedValueModelFilter!!

    /** PostFilterCategoryFragment hands back the edited selection. */
    override fun updateData(attList: ArrayList<AttributeValues>) = loadData(attList)

    override fun getViewModel(): Class<SplashViewModel> {
        return SplashViewModel::class.java
    }

    /**
     * Each displayed row becomes an AttributeValues whose attributeList holds every child and
     * whose selectedAttributeList holds the checked ones. The same Values object goes into both
     * lists, so children x (checked) and y give selected [x] and all [x, y].
     */
    override fun onApplyClick(filterModels: MutableList<AMSFilterModel>) {

        finalValueModelFilter = ValueListFilter()
        val attributes = ArrayList<AttributeValues>()
        for (model in filterModels) {
            val attribute = AttributeValues()
            attribute.aId = model.itemId
            attribute.aLabel = model.itemName
            val selectedValues = ArrayList<Values>()
            val allValues = ArrayList<Values>()
            val itemList = model.itemList ?: ArrayList()

            for (valueModel in itemList) {
                val value = Values()
                if (valueModel.selected) {
                    value.id = valueModel.itemId
                    value.name = valueModel.itemName
                    selectedValues.add(value)
                }
                value.id = valueModel.itemId
                value.name = valueModel.itemName
                allValues.add(value)
            }

            attribute.selectedAttributeList = selectedValues
            attribute.attributeList = allValues
            attributes.add(attribute)

        }
        finalValueModelFilter?.attributeList = attributes

        // The listener is updated before this screen is removed. If the host is not a
        // HomeActivity, the cast fails, the error is only reported and the screen stays.
        listFilterListener?.updateData(attributes)
        try {
            (requireActivity() as HomeActivity).removeSubFragment(this)
        } catch (e: Exception) {
            AMSUtils.showException(e)
        }

    }

    override fun onClearClick() {
        getClearStoredFilter()
    }


    /**
     * Opens the value screen for the tapped attribute, passing its id under CATEGORY_ID. It
     * registers this fragment as that screen's FilterListener, so the screen can reach the working
     * copy and call updateData.
     */
    override fun onItemListClick(itemList: AMSFilterModel, isChecked: Boolean) {
        val categoryFragment = PostFilterCategoryFragment()
        val bundle = Bundle()
        bundle.putString(API.CATEGORY_ID, itemList.itemId)
        isFilterMenuClicked = true
        categoryFragment.setFilterListener(this)
        categoryFragment.arguments = bundle
        addFragment(categoryFragment)
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        leftButtonHandle(leftButton, this)
    }

    /**
     * After the base handling, the filter is reset the same way as in onClearClick.
     */
    override fun onRightButtonClick(rightButton: AMSTitleBar.RightButtonType) {
        super.onRightButtonClick(rightButton)

        getClearStoredFilter()
    }

    /**
     * Paired with onResume, which hides the bottom bar, so the bar comes back whenever this screen
     * stops.
     */
    override fun onStop() {
        super.onStop()
        (requireActivity() as HomeActivity).showBottomBar()
    }

    /**
     * The listener's valueListFilter becomes the base and its deepCopy the working copy, and rows
     * are then drawn from the base. Failures such as a null attributeList are reported instead of
     * thrown.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.titleBarFilter.setTitleBarListener(this)
        binding.titleBarFilter.setTitleBarStaticHeading("Filter")
        binding.titleBarFilter.setRightButton(AMSTitleBar.RightButtonType.NONE)
        try {
            if (listFilterListener != null) {
                val valueListFilter = listFilterListener!!.valueListFilter
                valueModelFilter = valueListFilter
                selectedValueModelFilter = valueListFilter.deepCopy()
            }
            if (valueModelFilter != null) {
                binding.categoryItems.setFilterListener(this)
                loadData(valueModelFilter?.attributeList!!)
            }
        } catch (e: Exception) {
            AMSUtils.showException(e)
        }
    }

    override fun onResume() {
        super.onResume()
        (requireActivity() as HomeActivity).hideBottomBar()
    }


    fun setFilterListener(filterListener: FilterListener) {
        listFilterListener = filterListener
    }

    private var isFilterMenuClicked = false


}
