/*
 * Draws a paywall in Compose inside a ComposeView that fills this layout. openPremiumScreen sets
 * the content from an AMSPremiumPurchaseViewValue. The loading flag and the product list are
 * Compose state, so setPurchaseButtonLoading and setProducts redraw the open screen without
 * calling openPremiumScreen again. Button clicks read listener when they happen, so it may be set
 * before or after the screen opens; while it is null, clicks do nothing.
 */
package com.obvomex.baselibrary.premiumpurchaseview

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.obvomex.baselibrary.model.AMSColorItem
import com.obvomex.baselibrary.utils.AMSIconUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils

/** The paywall: background, icon, heading, description, products with prices, purchase and close buttons. */
class AMSPremiumPurchaseView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs) {
    private val composeView = ComposeView(context)
    private var listener: AMSPremiumPurchaseViewListener? = null
    private val loading = mutableStateOf(false)
    /**
     * Pairs of product name and price, in display order; an empty list shows no product rows.
     */
    private val products = mutableStateOf(emptyList<Pair<String, String>>())

    init {
        addView(composeView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setPremiumPurchaseListener(l: AMSPremiumPurchaseViewListener) {
        listener = l
    }

    fun openPremiumScreen(value: AMSPremiumPurchaseViewValue) {
        // Each call replaces the whole content. The loading and product state belong to the view,
        // so they carry over to the new content.
        composeView.setContent { PremiumScreen(value) }
    }

    /** While loading the purchase button shows a spinner and takes no clicks. */
    fun setPurchaseButtonLoading(isLoading: Boolean) {
        loading.value = isLoading
    }

    /** Product names with their prices, shown above the purchase button. */
    fun setProducts(list: List<Pair<String, String>>) {
        products.value = list
    }

    @Composable
    private fun PremiumScreen(v: AMSPremiumPurchaseViewValue) {
        // Wraps a hex colour and an alpha from the value into an AMSColorItem for the theme
        // helpers.
        fun color(hex: String?, alpha: Float) = AMSColorItem().apply { setHex(hex); setAlpha(alpha) }
        val primary = AMSThemeColorUtils.getContentPrimaryColor(color(v.primaryTextColor, v.primaryTextColorAlpha))
        val secondary = AMSThemeColorUtils.getContentSecondaryColor(color(v.secondaryTextColor, v.secondaryTextColorAlpha))
        val buttonText = AMSThemeColorUtils.getContentAcceptTextColor(color(v.buttonTextColor, v.buttonTextColorAlpha))
        // Unlike the text colours, this stays an AMSColorItem. The purchase and close buttons each
        // turn it into a colour through their own helper.
        val buttonBack = color(v.buttonBackgroundColor, v.buttonBackgroundColorAlpha)
        val shape = AMSIconUtils.buttonShape
        val button = Modifier.fillMaxWidth().padding(top = 16.dp).clip(shape)
        Box(Modifier.fillMaxSize().background(AMSThemeColorUtils.getContentBackgroundColor())) {
            // The image is drawn only when a URL is set and the theme allows background images;
            // otherwise the theme background colour shows through.
            if (v.background != null && AMSThemeColorUtils.displayBackgroundImage()) {
                AsyncImage(v.background, null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
            }
            Column(
                Modifier.fillMaxWidth().padding(24.dp).align(
                    when (v.alignment) { "up" -> Alignment.TopCenter; "down", "bottom" -> Alignment.BottomCenter; else -> Alignment.Center }
                ),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                if (v.icon != null) {
                    // iconBlack tints the whole icon black; otherwise the icon keeps its own
                    // colours.
                    AsyncImage(v.icon, null, Modifier.size(72.dp), colorFilter = if (v.iconBlack) ColorFilter.tint(Color.Black) else null)
                }
                Text(v.heading, color = primary, fontSize = 24.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
                Text(v.description, Modifier.padding(top = 10.dp, bottom = 10.dp), secondary, 14.sp, textAlign = TextAlign.Center)
                // Reading products.value here makes this part recompose whenever setProducts is
                // called.
                for ((name, price) in products.value) {
                    Row(Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
                        Text(name, Modifier.weight(1f), primary)
                        Text(price, color = primary, fontWeight = FontWeight.Bold)
                    }
                }
                Box(
                    button.background(AMSThemeColorUtils.getContentButtonBackColor(buttonBack), shape)
                        .clickable(!loading.value) { listener?.onPurchaseBtnClick() }.padding(13.dp),
                    Alignment.Center
                ) {
                    // The spinner uses the button text colour, so it stands out against the button
                    // background just as the label does.
                    if (loading.value) CircularProgressIndicator(Modifier.size(22.dp), buttonText, 2.dp)
                    else Text(v.purchaseButtonText, color = buttonText, fontSize = 16.sp)
                }
                Box(
                    button.background(AMSThemeColorUtils.getContentCloseBackColor(buttonBack).copy(alpha = 0.1f), shape)
                        .clickable { listener?.onCloseBtnClick() }.padding(13.dp),
                    Alignment.Center
                ) {
                    // The close text uses the secondary text colour at full alpha and ignores
                    // secondaryTextColorAlpha.
                    Text(v.closeButtonText, color = AMSThemeColorUtils.getContentCloseTextColor(color(v.secondaryTextColor, 1f)))
                }
            }
        }
    }
}
