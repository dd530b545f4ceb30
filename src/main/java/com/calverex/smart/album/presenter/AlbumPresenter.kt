package com.calverex.smart.album.presenter

import com.calverex.smart.album.bean.MediaBean

/**
 * Finds and deletes the album's media; answers go to the screen's [com.calverex.smart.album.view.IAlbumView].
 */
abstract class AlbumPresenter {
    abstract fun queryMedia()

    abstract fun deleteMedia(bean: MediaBean)

    open fun onDestroy() {}
}
