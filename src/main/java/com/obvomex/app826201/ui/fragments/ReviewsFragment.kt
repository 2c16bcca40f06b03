/*
 * Renders a Compose view that lists each cart product with its average rating and review count
 * under a bold heading. onCreateView returns a ComposeView whose content hands off to
 * ComposableContentLambda. renderContent builds the column from the cart products read from
 * APIData at that moment.
 */
package com.obvomex.app826201.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.Fragment
import com.obvomex.app826201.ComposableContentLambda
import com.obvomex.app826201.R
import com.obvomex.app826201.network.APIData
import com.obvomex.baselibrary.utils.ProvideThemeTextColor

/** The ratings and review counts of the products in the cart. */
class ReviewsFragment : Fragment() {

    /**
     * Builds the view in code rather than inflating a layout, so inflater and container go unused;
     * a new ComposeView is made each time onCreateView runs.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent { ComposableContentLambda(this@ReviewsFragment, 0, 1).invoke(currentComposer, 0) }
        }

    companion object {
        @JvmStatic
        fun renderContent(fragment: ReviewsFragment, index: Int, composer: Composer, changed: Int?): Any {
            // Read once per render call from stored data and not observed, so later cart changes
            // appear only when the content is rendered again; an empty cart shows only the
            // heading.
            val products = APIData.getInstance().getCartProducts(fragment.requireContext())
            val content: @Composable () -> Unit = {
                ProvideThemeTextColor { Column(Modifier.padding(16.dp)) {
                    Text(stringResource(R.string.reviews), fontSize = 20.sp, fontWeight = FontWeight.Bold)
                    for (product in products) {
                        // One text per product, for example name Mug, rating 4.5 and 12 reviews
                        // give "Mug  ★ 4.5 (12)", each row padded 12dp from the one above.
                        Text("${product.name}  ★ ${product.averageRating} (${product.reviewCount})", Modifier.padding(top = 12.dp))
                    }
                } }
            }
            @Suppress("UNCHECKED_CAST")
            (content as (Composer, Int) -> Unit)(composer, index)
            return Unit
        }
    }
}
