/*
 * Declares the four events a file transfer session reports: session status changes, overall
 * download progress, per-file progress and per-file completion, each with its matching bean.
 */
package com.calverex.smart.sweepe.p2p.callback

import com.calverex.filetransfersession.bean.ThingDownloadComplete
import com.calverex.filetransfersession.bean.ThingDownloadProgress
import com.calverex.filetransfersession.bean.ThingDownloadTotalProgress
import com.calverex.filetransfersession.bean.ThingSessionStatus

interface SweeperFileTransListener {
    fun onSessionStatusChanged(status: ThingSessionStatus)
    fun onFileTotalProgress(totalProgress: ThingDownloadTotalProgress)
    fun onFileFinished(complete: ThingDownloadComplete)
    fun onFileProgress(progress: ThingDownloadProgress)
}
