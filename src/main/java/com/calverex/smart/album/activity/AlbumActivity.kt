/*
 * Shows local media in two layers that work from one list. A four-column grid is always there, and
 * a horizontal pager layer is made visible over it when an item is picked. A subclass makes the
 * presenter in initPresenter. The presenter loads and deletes media and reports back through
 * onMediaLoaded, onMediaDeleted and onDeleteFailed. On a delete, the activity removes the item
 * from the grid list and from the pager adapter's list. shownPosition records the settled pager
 * page, so the page left behind can be told it scrolled away and the title can show name and
 * index. Back closes the pager before it leaves the activity.
 */
package com.calverex.smart.album.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import com.calverex.smart.album.R
import com.calverex.smart.album.adapter.AlbumContentAdapter
import com.calverex.smart.album.adapter.IMediaViewHolder
import com.calverex.smart.album.adapter.RoundAlbumContentAdapter
import com.calverex.smart.album.bean.MediaBean
import com.calverex.smart.album.extend.parseDuration
import com.calverex.smart.album.presenter.AlbumPresenter
import com.calverex.smart.album.utils.AlbumRoundUtils
import com.calverex.smart.album.view.IAlbumView
import com.calverex.stencil.base.activity.BaseActivity
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.core.MemoryChunkType
import com.facebook.drawee.view.SimpleDraweeView

/**
 * Local album: a grid of the photos and videos that the presenter finds; a picked item opens the
 * pager on it, where pages can be swiped and the shown item deleted (after a confirmation). Files
 * named as round-lens captures ("rtsp_…") get the round pages. Extras: album (bucket) names
 * [EXTRA_ALBUM_NAMES] and folders [EXTRA_ABSOLUTE_PATHS] to show.
 */
open class AlbumActivity : BaseActivity(), IAlbumView {

    protected var mPresenter: AlbumPresenter? = null
    protected var mExtraAlbumNames: ArrayList<String>? = null
    protected var mExtraAbsolutePaths: ArrayList<String>? = null

    private val mediaList = ArrayList<MediaBean>()
    private val gridAdapter = GridAdapter()
    private var contentAdapter: AlbumContentAdapter? = null
    private lateinit var albumList: RecyclerView
    private lateinit var emptyView: TextView
    private lateinit var viewPager: RecyclerView
    private lateinit var pagerLayout: LinearLayoutManager
    private lateinit var contentLayout: View
    private lateinit var titleView: TextView
    private lateinit var operaBar: View
    /**
     * Adapter position of the page last settled in the pager, or -1 while the pager is closed.
     */
    private var shownPosition = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fresco is set up here only when nothing has set it up already, so an existing
        // configuration stays in place.
        if (!Fresco.hasBeenInitialized()) {
            // no native image code: the pictures are decoded into Java memory
            Fresco.initialize(applicationContext, ImagePipelineConfig.newBuilder(applicationContext)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build(), null, false)
        }
        setContentView(R.layout.activity_local_album)
        mExtraAlbumNames = intent.getStringArrayListExtra(EXTRA_ALBUM_NAMES)
        mExtraAbsolutePaths = intent.getStringArrayListExtra(EXTRA_ABSOLUTE_PATHS)
        mToolBar = findViewById<Toolbar>(R.id.toolbar_top_view)
        setTitle(R.string.ipc_photo_album_title)
        albumList = findViewById<RecyclerView>(R.id.album_list)!!
        albumList.layoutManager = GridLayoutManager(this, SPAN_COUNT)
        albumList.adapter = gridAdapter
        emptyView = findViewById<TextView>(R.id.album_empty)!!
        viewPager = findViewById<RecyclerView>(R.id.album_viewpager2)!!
        // The pager's parent is the layer made visible by openContent and hidden by closeContent.
        contentLayout = viewPager.parent as View
        titleView = findViewById<TextView>(R.id.album_title)!!
        operaBar = findViewById<View>(R.id.album_opera)!!
        findViewById<View>(R.id.album_delete)!!.setOnClickListener { confirmDelete() }
        pagerLayout = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        viewPager.layoutManager = pagerLayout
        // Snapping makes the pager rest on whole pages, which currentPosition relies on when it
        // takes the first completely visible item.
        PagerSnapHelper().attachToRecyclerView(viewPager)
        // onScrolled is also called after a layout pass while the state stays idle, so checking
        // both callbacks settles the page after scrollToPosition as well as after a swipe.
        viewPager.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    onPageShown()
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    onPageShown()
                }
            }
        })
        // The presenter must exist before queryMedia, which does nothing when initPresenter left
        // it null, as in this base class.
        initPresenter()
        queryMedia()
    }

    /** Makes [mPresenter]; the base album has none. */
    protected open fun initPresenter() {
    }

    protected open fun queryMedia() {
        mPresenter?.queryMedia()
    }

    /**
     * Replaces the whole grid list; the empty hint shows only when the result has no items.
     */
    override fun onMediaLoaded(list: List<MediaBean>) {
        mediaList.clear()
        mediaList.addAll(list)
        gridAdapter.notifyDataSetChanged()
        emptyView.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onMediaDeleted(bean: MediaBean) {
        // Looked up by equality, so a bean that was already removed, or never listed, is ignored.
        val index = mediaList.indexOf(bean)
        if (index < 0) {
            return
        }
        mediaList.removeAt(index)
        gridAdapter.notifyItemRemoved(index)
        emptyView.visibility = if (mediaList.isEmpty()) View.VISIBLE else View.GONE
        val adapter = contentAdapter ?: return
        adapter.mediaList.remove(bean)
        // The grid's index is reused for the pager, because openContent builds the pager from
        // mediaList in the same order.
        adapter.notifyItemRemoved(index)
        if (adapter.mediaList.isEmpty()) {
            closeContent()
        } else {
            // The removed page needs no onViewPagerScrolled call; shownPosition takes whichever
            // page is now on screen, and the title's count drops, for example from "/5" to "/4".
            shownPosition = currentPosition()
            showTitle()
        }
    }

    override fun onDeleteFailed(bean: MediaBean) {
        android.widget.Toast.makeText(this, getString(R.string.thing_delete) + ": " + bean.name, android.widget.Toast.LENGTH_SHORT).show()
    }

    /** Opens the pager on the item at [position]. */
    fun openContent(position: Int) {
        // One round-lens file anywhere in the list switches every page to the round adapter, not
        // just that file's page.
        val round = mediaList.any { AlbumRoundUtils.getAlbumRoundBean(it.name).isRtsp }
        val adapter = if (round) RoundAlbumContentAdapter(this) else AlbumContentAdapter(this)
        adapter.onAlbumContentAdapterListener = object : AlbumContentAdapter.OnAlbumContentAdapterListener {
            // A page counts as selected only while it is the item currentItem reports, so
            // off-screen pages see false.
            override fun isSelected(bean: MediaBean): Boolean = currentItem() == bean

            override fun onVideoProgressChanged(progress: Int, duration: Int) {
            }

            override fun onImmersionModeChanged(immersed: Boolean, animate: Boolean) {
                val visibility = if (immersed) View.GONE else View.VISIBLE
                titleView.visibility = visibility
                operaBar.visibility = visibility
            }
        }
        adapter.setData(mediaList)
        contentAdapter = adapter
        viewPager.adapter = adapter
        // Set before the scroll, so the first settle finds no change and tells no page that it was
        // left.
        shownPosition = position
        pagerLayout.scrollToPosition(position)
        contentLayout.visibility = View.VISIBLE
        showTitle()
    }

    /** The item shown in the pager, or null when it is closed. */
    fun currentItem(): MediaBean? {
        val adapter = contentAdapter ?: return null
        return adapter.mediaList.getOrNull(currentPosition())
    }

    /** The page on screen (the pager snaps to whole pages). */
    private fun currentPosition(): Int {
        val first = pagerLayout.findFirstCompletelyVisibleItemPosition()
        // While the pager is mid-swipe or not yet laid out, no page is fully visible and the call
        // returns -1. The last settled page is then used instead, or 0 when no page has settled.
        return if (first >= 0) first else maxOf(shownPosition, 0)
    }

    /** The pager settled: the page left stops its video and the title follows. */
    private fun onPageShown() {
        val position = currentPosition()
        if (position != shownPosition) {
            // Only the page actually left gets the call; if its holder has already been recycled,
            // no page is told.
            pageHolder(shownPosition)?.onViewPagerScrolled()
            shownPosition = position
        }
        showTitle()
    }

    private fun pageHolder(position: Int): IMediaViewHolder? {
        return viewPager.findViewHolderForAdapterPosition(position) as? IMediaViewHolder
    }

    private fun showTitle() {
        val adapter = contentAdapter ?: return
        val position = currentPosition()
        val bean = adapter.mediaList.getOrNull(position) ?: return
        // position is zero-based, so the third of 7 items shows as "name (3/7)".
        titleView.text = "${bean.name} (${position + 1}/${adapter.mediaList.size})"
    }

    private fun confirmDelete() {
        // Nothing happens while the pager is closed. The bean is captured now, so a swipe while
        // the dialog is open does not change which item is deleted.
        val bean = currentItem() ?: return
        AlertDialog.Builder(this)
            .setMessage(R.string.ipc_album_delete_hint)
            .setNegativeButton(R.string.thing_cancel, null)
            .setPositiveButton(R.string.thing_delete) { _, _ -> mPresenter?.deleteMedia(bean) }
            .show()
    }

    private fun closeContent() {
        // The shown page is told it scrolled away before the adapter is dropped, because its
        // holder can't be found afterwards.
        pageHolder(shownPosition)?.onViewPagerScrolled()
        contentLayout.visibility = View.GONE
        viewPager.adapter = null
        contentAdapter = null
        shownPosition = -1
    }

    override fun onRestart() {
        super.onRestart()
        // Only the page on screen hears of the restart; with the pager closed, shownPosition is -1
        // and no holder is found.
        pageHolder(shownPosition)?.onActivityRestart()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // The first back press closes the pager; the next one leaves the activity.
        if (contentAdapter != null) {
            closeContent()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.onDestroy()
    }

    private inner class GridAdapter : RecyclerView.Adapter<GridHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridHolder {
            return GridHolder(LayoutInflater.from(parent.context).inflate(R.layout.photo_thumbnail_item, parent, false))
        }

        override fun onBindViewHolder(holder: GridHolder, position: Int) {
            val bean = mediaList[position]
            holder.image.setImageURI(bean.mediaUri, null)
            holder.time.visibility = if (bean.isVideo) View.VISIBLE else View.GONE
            // The duration text is set for photos too, but it stays hidden for them.
            holder.time.text = bean.duration.parseDuration()
            // The position is read at click time, because deletions shift items without rebinding
            // the holders.
            holder.itemView.setOnClickListener { openContent(holder.bindingAdapterPosition) }
        }

        override fun getItemCount(): Int = mediaList.size
    }

    private class GridHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: SimpleDraweeView = itemView.findViewById(R.id.photo_thumbnail_item)!!
        val time: TextView = itemView.findViewById(R.id.total_time)!!
    }

    companion object {
        const val EXTRA_ALBUM_NAMES = "extra_album_names"
        const val EXTRA_ABSOLUTE_PATHS = "extra_absolute_paths"
        private const val SPAN_COUNT = 4
    }
}
