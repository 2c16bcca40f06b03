/*
 * Holds the shape with 8 dp rounded corners used by the paywall buttons.
 */
package com.obvomex.baselibrary.utils

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

object AMSIconUtils {
    val buttonShape: Shape = RoundedCornerShape(8.dp)
}
