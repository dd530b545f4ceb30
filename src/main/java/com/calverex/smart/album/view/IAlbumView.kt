package com.calverex.smart.album.view

import com.calverex.smart.album.bean.MediaBean

/**
 * The album screen as its presenter sees it.
 */
interface IAlbumView {
    /** The album's items, newest first. */
    fun onMediaLoaded(list: List<MediaBean>)

    fun onMediaDeleted(bean: MediaBean)

    fun onDeleteFailed(bean: MediaBean)
}
