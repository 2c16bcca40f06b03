/*
 * Reuses the filter-values screen for tags. After the parent has set up the list, it observes the
 * tag result and requests all tags with the master token. The static handler then turns the answer
 * into the attribute's values and redraws the rows.
 */
package com.obvomex.app826201.ui.fragments

import android.os.Bundle
import android.view.View
import com.obvomex.app826201.network.APIData
import com.obvomex.app826201.network.Resource
import com.obvomex.app826201.network.response.Tags
import com.obvomex.app826201.network.response.Values

/** The tag choices of the filter, their list fetched from the server first. */
class PostFilterTagFragment : PostFilterCategoryFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.getAllTags.observe(viewLifecycleOwner, FragmentResultRouter(this, 12)::invoke)
        viewModel.getAllTags(APIData.getInstance().getMasterToken(requireContext()))
    }

    companion object {
        @JvmStatic
        fun onFilterTagsLoaded(fragment: PostFilterTagFragment, result: Resource<*>) {
            // A result that is not a success, or whose value is not a list, returns early and
            // keeps the current rows; elements that are not Tags are dropped.
            val tags = ((result as? Resource.Success<*>)?.value as? List<*>)?.filterIsInstance<Tags>() ?: return
            fragment.attribute.attributeList.apply {
                clear()
                // Each tag becomes a Values carrying only its id and name, replacing the old rows
                // in place.
                tags.mapTo(this) { tag -> Values().also { it.id = tag.id; it.name = tag.name } }
            }
            fragment.showValues()
        }
    }
}
