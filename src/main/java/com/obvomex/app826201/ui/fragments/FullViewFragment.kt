/*
 * Shows a list of image addresses full screen in a Compose horizontal pager on black, starting at
 * the given page, with each page loaded by Coil's AsyncImage. A vertical drag whose net distance
 * over one gesture is more than a fifth of the pager's height closes the screen. The title bar's
 * left button closes it too, and both paths go through onSwipeCloseDetected.
 */
package com.obvomex.app826201.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.core.os.bundleOf
import coil.compose.AsyncImage
import com.obvomex.app826201.base.BaseFragment
import com.obvomex.app826201.databinding.FragmentFullViewBinding
import com.obvomex.app826201.network.ApiInterface
import com.obvomex.app826201.repository.SplashRepository
import com.obvomex.app826201.ui.interfaces.GalleryInterface
import com.obvomex.app826201.ui.viewmodel.SplashViewModel
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import kotlin.math.abs

/** A detail's images full screen, one per page; a vertical swipe closes it. */
class FullViewFragment : BaseFragment<SplashViewModel, FragmentFullViewBinding, SplashRepository>(),
    GalleryInterface, AMSTitleBarListener {

    override fun getViewModel() = SplashViewModel::class.java

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentFullViewBinding.inflate(inflater, container, false)

    override fun getFragmentRepository() = SplashRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments give no images and page 0; with an empty list the pager has no pages.
        val images = arguments?.getStringArrayList(IMAGES).orEmpty()
        val start = arguments?.getInt(POSITION) ?: 0
        binding.titleBar.setTitleBarListener(this)
        binding.galleryView.setContent {
            // A plain variable rather than Compose state, because only the gesture handlers read
            // and write it and it never drives drawing.
            var drag = 0f
            HorizontalPager(
                rememberPagerState(start) { images.size },
                Modifier.fillMaxSize().background(Color.Black).pointerInput(Unit) {
                    detectVerticalDragGestures(
                        onDragStart = { drag = 0f },
                        onDragEnd = { if (abs(drag) > size.height / 5) onSwipeCloseDetected() }
                    ) { _, dy -> drag += dy }
                }
            ) { AsyncImage(images[it], null, Modifier.fillMaxSize()) }
        }
    }

    override fun onSwipeCloseDetected() {
        FragmentSupplier(this, 0).invoke()
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) = onSwipeCloseDetected()

    companion object {
        private const val IMAGES = "images"
        private const val POSITION = "position"

        fun newInstance(images: List<String>, position: Int) = FullViewFragment().apply {
            // Copied into an ArrayList because the bundle stores string lists in that form; a
            // negative position becomes 0.
            arguments = bundleOf(IMAGES to ArrayList(images), POSITION to position.coerceAtLeast(0))
        }

        @JvmStatic
        fun handleAction(fragment: FullViewFragment): Any {
            // The close is carried out as a BACK press on the title bar.
            fragment.leftButtonHandle(AMSTitleBar.LeftButtonType.BACK, fragment)
            return Unit
        }
    }
}
