/*
 * Shows one product as a scrolling Compose column above a full-width Android button.
 * setProductDetail replaces the column content and gives the button a new AdapterClickListener
 * made from the code 6, this view and the value. onProductDetailClick takes that same view and
 * value and passes the value to onAddToCart. Until setProductDetail is called, the button has no
 * click listener.
 */
package com.obvomex.baselibrary.product

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Button
import android.widget.LinearLayout
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.text.HtmlCompat
import coil.compose.AsyncImage
import com.obvomex.app826201.ui.adapters.AdapterClickListener
import com.obvomex.baselibrary.R
import com.obvomex.baselibrary.utils.ProvideThemeTextColor

/** A product's image, name, price and description over an "add to cart" button. */
class AMSProductDetailsComposeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private val composeView = ComposeView(context)
    private val button = Button(context)
    /**
     * Read on each click, so it may be assigned after setProductDetail; while it is null, clicks
     * do nothing.
     */
    var onAddToCart: ((AMSProductDetailValue) -> Unit)? = null

    init {
        orientation = VERTICAL
        // Height 0 with weight 1 gives the details all the space above the button.
        addView(composeView, LayoutParams(MATCH_PARENT, 0, 1f))
        addView(button, LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        button.setText(R.string.amsc_add_to_cart)
    }

    fun setProductDetail(value: AMSProductDetailValue) {
        button.setOnClickListener(AdapterClickListener(6, this, value))
        composeView.setContent { ProvideThemeTextColor {
            Column(Modifier.verticalScroll(rememberScrollState()).padding(16.dp)) {
                AsyncImage(value.imageUrl, null, Modifier.fillMaxWidth().height(260.dp), contentScale = ContentScale.Crop)
                // A null title, price or description shows as empty text.
                Text(value.title.orEmpty(), Modifier.padding(top = 12.dp), fontSize = 20.sp, fontWeight = FontWeight.Bold)
                Text(value.price.orEmpty(), fontSize = 18.sp)
                // The description is parsed as HTML with flags 0, and only its plain text is kept,
                // so links and styling are dropped.
                Text(HtmlCompat.fromHtml(value.description.orEmpty(), 0).toString(), Modifier.padding(top = 12.dp))
            }
        } }
    }

    companion object {
        @JvmStatic
        fun onProductDetailClick(view: AMSProductDetailsComposeView, item: AMSProductDetailValue, clicked: View) {
            view.onAddToCart?.invoke(item)
        }
    }
}
