package com.calverex.smart.album.utils

/**
 * What a round-lens file name says (see [AlbumRoundUtils]): whether it is such a file, whether
 * the picture is mirrored, its rotation in degrees and whether the ear tip is hidden.
 */
class AlbumRoundBean {
    var isRtsp = false
    var isMirror = false
    var rotation = 0f
    var isHideTip = false
}
