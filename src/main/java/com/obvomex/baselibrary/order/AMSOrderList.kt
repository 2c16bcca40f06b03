/*
 * Shows orders as cards in a lazy column. While loading, or when there are no orders, a single
 * centred box shows a spinner or the empty text instead. Each card lists the order's products with
 * an optional image, id and payment line. A tap on the card passes the whole order to onItemClick.
 */
package com.obvomex.baselibrary.order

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
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.obvomex.baselibrary.utils.ProvideThemeTextColor

/** The orders as cards (number, date, status, total, products); a spinner while [isLoading]. */
@Composable
fun AMSOrderList(orders: List<AMSOrderListItem>, isLoading: Boolean, emptyText: String, onItemClick: (AMSOrderListItem) -> Unit) =
    ProvideThemeTextColor {
    // Loading wins over empty: with isLoading true and no orders, the spinner shows, not
    // emptyText.
    if (isLoading || orders.isEmpty()) {
        Box(Modifier.fillMaxSize(), Alignment.Center) { if (isLoading) CircularProgressIndicator() else Text(emptyText) }
        // Leaves early so no list is composed under the box.
        return@ProvideThemeTextColor
    }
    LazyColumn(Modifier.fillMaxSize()) {
        items(orders) { order ->
            Card(Modifier.fillMaxWidth().padding(12.dp, 6.dp).clickable { onItemClick(order) }, elevation = 2.dp) {
                Column(Modifier.padding(12.dp)) {
                    Row {
                        Text(order.idText, Modifier.weight(1f), fontWeight = FontWeight.Bold)
                        Text(order.status)
                    }
                    Text(order.date, fontSize = 13.sp)
                    // A plain loop rather than a lazy list, so every product row of an order is
                    // composed with its card.
                    for (product in order.products) {
                        Row(Modifier.padding(top = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                            // With a null or empty URL no space is held for an image, so the text
                            // starts at the left edge.
                            if (!product.imageUrl.isNullOrEmpty()) {
                                AsyncImage(product.imageUrl, null, Modifier.size(48.dp).padding(end = 8.dp), contentScale = ContentScale.Crop)
                            }
                            Column(Modifier.weight(1f)) {
                                Text(product.title)
                                // Blank id and payment lines are skipped rather than shown as
                                // empty text.
                                if (product.idText.isNotBlank()) Text(product.idText, fontSize = 12.sp)
                                if (product.paymentMethodTitle.isNotBlank()) Text(product.paymentMethodTitle, fontSize = 12.sp)
                            }
                            Text(product.amount)
                        }
                    }
                    // Right-aligned under the products.
                    Text(order.total, Modifier.align(Alignment.End).padding(top = 8.dp), fontWeight = FontWeight.Bold)
                }
            }
        }
    }
}
