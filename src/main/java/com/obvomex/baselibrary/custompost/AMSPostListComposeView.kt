/*
 * Post list screen: a sort and filter header above a frame that holds a Compose list and a timeout
 * overlay. All list data is Compose snapshot state, so setPostList and setMetaVisibility only
 * change the state and the list recomposes by itself. For paging, setPostList with hasMore true
 * arms one request. When the last row is composed, a LaunchedEffect clears hasMore and calls
 * onLoadMore, and the caller appends the next page with append true, setting hasMore again.
 * showTimeOut disarms paging and shows the overlay, whose retry goes to onRefreshButtonClick.
 */
package com.obvomex.baselibrary.custompost

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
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
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.isVisible
import coil.compose.AsyncImage
import com.obvomex.baselibrary.R
import com.obvomex.baselibrary.custompages.AMSCustomPageListener
import com.obvomex.baselibrary.custompages.AMSTimeoutView
import com.obvomex.baselibrary.custompages.bookmarkMark
import com.obvomex.baselibrary.utils.ProvideThemeTextColor

/** Compose post list under sort and filter buttons; reaching its end asks for the next page. */
class AMSPostListComposeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private var listener: AMSCustomPageListener? = null
    private val posts = mutableStateListOf<AMSPostListValue>()
    /**
     * One-shot flag: set by setPostList and cleared when onLoadMore fires or on timeout.
     */
    private var hasMore by mutableStateOf(false)
    /**
     * False until the first setPostList, so the no-data text doesn't appear before any data has
     * arrived.
     */
    private var loaded by mutableStateOf(false)
    private var showDate by mutableStateOf(true)
    private var showAuthor by mutableStateOf(true)
    /**
     * Header taps reach the companion's onPrimaryClick for sort and onSecondaryClick for filter.
     */
    private val header = sortFilterBar(context, AMSPostListComposeClickListener(this, 0), AMSPostListComposeClickListener(this, 1))
    private val timeout = AMSTimeoutView(context) { listener?.onRefreshButtonClick() }

    init {
        orientation = VERTICAL
        addView(header)
        addView(FrameLayout(context).apply {
            addView(ComposeView(context).apply { setContent { ProvideThemeTextColor { PostList() } } })
            addView(timeout)
        }, LayoutParams(MATCH_PARENT, 0, 1f))
    }

    @Composable
    private fun PostList() {
        // Shown only after data arrived and the list is empty; the LazyColumn is still composed,
        // empty.
        if (loaded && posts.isEmpty()) {
            Box(Modifier.fillMaxSize(), Alignment.Center) { Text(stringResource(R.string.amsc_no_data)) }
        }
        LazyColumn(Modifier.fillMaxSize()) {
            items(posts.size) { index ->
                val item = posts[index]
                // Keyed on the item, so a new post object starts from its own isBookmarked flag
                // while the same post keeps its local mark across recompositions.
                var marked by remember(item) { mutableStateOf(item.isBookmarked) }
                Row(Modifier.fillMaxWidth().clickable { listener?.onItemPostClick(item) }.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                    if (!item.imageUrl.isNullOrEmpty()) {
                        AsyncImage(item.imageUrl, null, Modifier.size(60.dp), contentScale = ContentScale.Crop)
                    }
                    Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
                        Text(item.title.orEmpty(), fontSize = 16.sp)
                        val meta = item.meta(showDate, showAuthor)
                        if (meta.isNotEmpty()) Text(meta, fontSize = 13.sp)
                    }
                    Text(bookmarkMark(marked), fontSize = 20.sp, modifier = Modifier.clickable {
                        listener?.onBookmarkClicked(item.id.orEmpty(), !marked) { done ->
                            if (done) this@AMSPostListComposeView.post { item.isBookmarked = !marked; marked = item.isBookmarked }
                        }
                    })
                }
                // The request is considered only while the last row is composed and paging is
                // armed.
                if (index == posts.lastIndex && hasMore) {
                    // Keyed on the list size, so it runs once per size, and clearing hasMore first
                    // stops repeats. With 20 posts, row 19 triggers onLoadMore; after appending 20
                    // more with hasMore true, row 39 triggers the next.
                    LaunchedEffect(posts.size) {
                        hasMore = false
                        listener?.onLoadMore()
                    }
                }
            }
        }
    }

    fun setPageListener(l: AMSCustomPageListener) {
        listener = l
    }

    /** Shows [list], after the posts already shown when [append]; [hasMore] asks for more at the end. */
    fun setPostList(list: List<AMSPostListValue>, hasMore: Boolean, append: Boolean = false) {
        // Replaces the list unless appending a further page.
        if (!append) posts.clear()
        posts.addAll(list)
        // Passing false marks the end of the posts; no further onLoadMore follows.
        this.hasMore = hasMore
        loaded = true
        // New data hides any timeout overlay.
        timeout.visibility = GONE
    }

    fun setMetaVisibility(showDate: Boolean, showAuthor: Boolean) {
        this.showDate = showDate
        this.showAuthor = showAuthor
    }

    fun showSortFilter(show: Boolean) {
        header.isVisible = show
    }

    fun showTimeOut(noInternet: Boolean = false) {
        // Disarmed so reaching the last row during an error asks for no more pages.
        hasMore = false
        timeout.show(noInternet)
    }

    companion object {
        @JvmStatic
        fun onPrimaryClick(view: AMSPostListComposeView, clicked: View) {
            view.listener?.onSortClick()
        }

        @JvmStatic
        fun onSecondaryClick(view: AMSPostListComposeView, clicked: View) {
            view.listener?.onFilterClick()
        }
    }
}
