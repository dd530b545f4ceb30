package com.calverex.smart.album.adapter

import com.calverex.smart.album.bean.MediaBean

/**
 * A page of the album pager. The video seek calls and the page events do nothing for a photo.
 */
interface IMediaViewHolder {
    fun onBindViewHolder(bean: MediaBean)

    /** The pager moved away from this page. */
    fun onViewPagerScrolled() {}

    /** The screen came back after being hidden. */
    fun onActivityRestart() {}

    fun onProgressChanged(value: Int) {}

    fun onStartTrackingTouch() {}

    fun onStopTrackingTouch() {}
}
