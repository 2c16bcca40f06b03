/*
 * Builds a cart screen from a classic title bar on top and a ComposeView that takes the rest of
 * the height. createCartView copies the heading and left button from AMSCartValue into the title
 * bar and forwards left-button taps to the cart listener. The Compose content keeps the products
 * in remembered state, seeded from value.cartProducts. A Remove tap asks the listener to remove
 * that product, then replaces the state with the list the listener passes back, so the rows
 * recompose without the caller touching the view. An empty list shows a centred no-data text above
 * the rewards button.
 */
package com.obvomex.baselibrary.cart

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.LinearLayout
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.obvomex.baselibrary.R
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener

/** Title bar over the cart's products, each with a remove button, and a rewards button. */
class AMSCartView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private val titleBar = AMSTitleBar(context, null)
    private val composeView = ComposeView(context)

    init {
        orientation = VERTICAL
        addView(titleBar)
        // Height 0 with weight 1 lets the ComposeView fill exactly the height the title bar leaves
        // free.
        addView(composeView, LayoutParams(MATCH_PARENT, 0, 1f))
    }

    fun createCartView(value: AMSCartValue) {
        // Read once here and captured by every callback below, so a listener set on the value
        // later only reaches this view after another createCartView call.
        val listener = value.cartListener
        titleBar.setTitleBarHeading(value.titleBarHeading)
        titleBar.setLeftButton(value.titleBarLeftButton)
        titleBar.setTitleBarListener(object : AMSTitleBarListener {
            override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
                listener?.onTitleBarLeftButtonClick(leftButton)
            }
        })
        composeView.setContent {
            // After the first composition the rows read only this state. Changes made later to
            // value.cartProducts don't show; only the removeProductFromCart callback replaces the
            // list.
            var products by remember { mutableStateOf(value.cartProducts) }
            Column(Modifier.fillMaxSize()) {
                if (products.isEmpty()) {
                    // Weight 1 keeps the rewards button at the bottom whether the list or the
                    // empty text fills the space.
                    Box(Modifier.weight(1f).fillMaxWidth(), Alignment.Center) { Text(stringResource(R.string.amsc_no_data)) }
                } else LazyColumn(Modifier.weight(1f)) {
                    items(products) { item ->
                        Row(Modifier.fillMaxWidth().padding(12.dp)) {
                            AsyncImage(item.imageUrl, null, Modifier.size(72.dp), contentScale = ContentScale.Crop)
                            Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
                                Text(item.name, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                                if (item.variationName.isNotEmpty()) Text(item.variationName, fontSize = 12.sp)
                                Row {
                                    Text(item.price, fontWeight = FontWeight.Bold)
                                    // The struck-through regular price shows only when it is
                                    // non-empty and differs from the price. For example, price "8"
                                    // with regular "10" shows both, and "8" with "8" shows just
                                    // the price.
                                    if (item.regularPrice.isNotEmpty() && item.regularPrice != item.price) {
                                        Text(item.regularPrice, Modifier.padding(start = 8.dp), Color.Gray, textDecoration = TextDecoration.LineThrough)
                                    }
                                }
                                // Quantity appears only when the item asks for it, formatted into
                                // the amsc_qty string resource.
                                if (item.showQuantity) Text(stringResource(R.string.amsc_qty, item.quantity), fontSize = 13.sp)
                                Text("${item.stockStatus}  ★ ${item.averageRating} (${item.reviewCount})", fontSize = 12.sp)
                            }
                            Text(stringResource(R.string.amsc_remove), Modifier.clickable {
                                // The callback may run at any later time. Assigning the state
                                // recomposes the list, and toList stores a copy, so later edits to
                                // the passed ArrayList don't reach the rows.
                                listener?.removeProductFromCart(item.id) { products = it.toList() }
                            }, Color.Red)
                        }
                    }
                }
                // Shown under both the list and the empty text; taps are ignored while no listener
                // is set.
                Button({ listener?.openRewardsScreen() }, Modifier.fillMaxWidth().padding(12.dp)) {
                    Text(stringResource(R.string.amsc_rewards))
                }
            }
        }
    }
}
