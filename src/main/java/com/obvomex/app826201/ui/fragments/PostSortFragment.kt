/*
 * Shows a sort-choice screen for posts with three options: featured, latest (DESC) and oldest
 * (ASC). The current order arrives as a serialized SORTING value in the arguments, falling back to
 * DESC, and its label is drawn in the medium font. Row taps go to PostSortClickListener objects
 * built with this fragment and an index. The companion select functions write the chosen order to
 * APIData's shared postSorting, pass it to the activity-scoped FilterViewModel through latestSort,
 * and then remove this fragment from HomeActivity.
 */
package com.obvomex.app826201.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.obvomex.app826201.R
import com.obvomex.app826201.base.BaseFragment
import com.obvomex.app826201.base.utils.AMSUtils
import com.obvomex.app826201.databinding.FragmentPostSortBinding
import com.obvomex.app826201.network.API
import com.obvomex.app826201.network.APIData
import com.obvomex.app826201.network.ApiInterface
import com.obvomex.app826201.repository.SplashRepository
import com.obvomex.app826201.ui.activities.HomeActivity
import com.obvomex.app826201.ui.viewmodel.FilterViewModel
import com.obvomex.app826201.ui.viewmodel.SplashViewModel
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener

class PostSortFragment : BaseFragment<SplashViewModel, FragmentPostSortBinding, SplashRepository>(),
    AMSTitleBarListener {

    /**
     * This DESC default stays in place when the arguments hold no SORTING entry or it cannot be
     * read.
     */
    private var sortingValue: APIData.SORTING = APIData.SORTING.DESC

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentPostSortBinding = FragmentPostSortBinding.inflate(inflater, container, false)

    override fun getFragmentRepository(): SplashRepository = SplashRepository(
        remoteDataSource.buildApi(ApiInterface::class.java)
    )

    /**
     * Scoped to the activity, so other fragments in the same activity that request FilterViewModel
     * get the instance that latestSort updates.
     */
    private val filterViewModel by activityViewModels<FilterViewModel>()

    override fun getViewModel(): Class<SplashViewModel> = SplashViewModel::class.java

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        leftButtonHandle(leftButton, this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.titleBarSort.setTitleBarListener(this)

        binding.titleBarSort.setTitleBarHeading("Sort By")

        // Subtitle lines under each option stay hidden on this screen.
        binding.txtSubFeat.visibility = View.GONE
        binding.txtSubLatest.visibility = View.GONE
        binding.txtSubOldest.visibility = View.GONE

        // get arguments
        arguments?.let {
            try {
                if (it.containsKey(API.SORTING)) {
                    // A null or non-SORTING value makes the cast throw, which the catch logs while
                    // leaving the DESC default in place.
                    sortingValue = it.getSerializable(API.SORTING) as APIData.SORTING
                }
            } catch (e: Exception) {
                AMSUtils.showException(e)
            }
        }

        // All three enum values are covered, and only the active option's label gets the medium
        // font.
        when (sortingValue) {
            APIData.SORTING.FEATURE -> {
                binding.txtFeat.typeface = resources.getFont(R.font.medium_app)
            }

            APIData.SORTING.ASC -> {
                binding.txtOldest.typeface = resources.getFont(R.font.medium_app)
            }

            APIData.SORTING.DESC -> {
                binding.txtLatest.typeface = resources.getFont(R.font.medium_app)
            }
        }

        binding.layoutFeature.setOnClickListener(SortClickListener(0))
        binding.layoutLatest.setOnClickListener(PostSortClickListener(this, 0))
        binding.layoutOldest.setOnClickListener(PostSortClickListener(this, 1))


        binding.layoutFeature.setOnClickListener(PostSortClickListener(this, 2))


    }

    companion object {
        @JvmStatic
        fun selectFeatureSort(view: View) {
            APIData.getInstance().postSorting = APIData.SORTING.FEATURE
        }

        @JvmStatic
        fun selectLatestSort(fragment: PostSortFragment, view: View) = with(fragment) {
            APIData.getInstance().postSorting = APIData.SORTING.DESC
            filterViewModel.latestSort(APIData.SORTING.DESC)
            (requireActivity() as HomeActivity).removeSubFragment(
                this
            )
        }

        @JvmStatic
        fun selectOldestSort(fragment: PostSortFragment, view: View) = with(fragment) {
            APIData.getInstance().postSorting = APIData.SORTING.ASC
            filterViewModel.latestSort(APIData.SORTING.ASC)
            (requireActivity() as HomeActivity).removeSubFragment(
                this
            )
        }

        @JvmStatic
        fun selectFeatureSortClick(fragment: PostSortFragment, view: View) = with(fragment) {
            APIData.getInstance().postSorting = APIData.SORTING.FEATURE
            filterViewModel.latestSort(APIData.SORTING.FEATURE)
            (requireActivity() as HomeActivity).removeSubFragment(
                this
            )
        }
    }
}
