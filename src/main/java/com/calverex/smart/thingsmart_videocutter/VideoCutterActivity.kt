/*
 * Lets the user pick a time range of one video, preview it, and cut that range into a new MP4 in
 * the cache directory, which is returned to the caller as JSON. The first entry of the
 * videoListJson extra gives the source URI and an optional length limit in seconds, which is
 * copied into Config before ClipManager loads the video. When ClipManager publishes the video
 * info, the thumbnails, the player and ClipContainer are set up. From then on, a main-thread
 * handler re-runs updatePlayPosition every 20 ms to keep playback inside the selected range.
 * Pressing the next button stops that loop and cuts the range on an IO thread after 200 ms, and
 * gotoFinish then builds the result and closes the page.
 */
package com.calverex.smart.thingsmart_videocutter

import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.asynclib.schedulers.ThreadEnv
import com.calverex.smart.thingsmart_videocutter.databinding.ActivityVideoClipBinding
import com.calverex.smart.thingsmart_videocutter.helper.ThumbUtil
import com.calverex.smart.thingsmart_videocutter.helper.VideoMergeUtil
import com.calverex.smart.thingsmart_videocutter.helper.getFile
import com.calverex.smart.thingsmart_videocutter.helper.makeFilePath
import com.calverex.smart.thingsmart_videocutter.listener.MergeVideoListener
import com.calverex.smart.thingsmart_videocutter.player.VideoPlayerOfExoPlayer
import com.calverex.smart.thingsmart_videocutter.ui.ClipContainer
import com.calverex.smart.thingsmart_videocutter.ui.ClipManager
import com.calverex.smart.uispecs.component.loadingButton.LoadingButton
import com.calverex.stencil.base.activity.BaseActivity
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.json.JSONArray
import org.json.JSONObject

class VideoCutterActivity : BaseActivity() {

    lateinit var binding: ActivityVideoClipBinding
    var button: LoadingButton? = null
    /**
     * These helpers are built when the activity object is created, but the player is only
     * initialised later, in settingPlayer from onCreate.
     */
    private val videoPlayer = VideoPlayerOfExoPlayer(this)
    private val clipManager = ClipManager(this)
    private val thumbUtil = ThumbUtil(this)
    override fun getPageName(): String {
        return "VideoCutterActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVideoClipBinding.inflate(LayoutInflater.from(this))
        binding.clipContainer.setViewLayout(binding)
        this.setContentView(binding.root)
        initToolbar()
        this.setDisplayHomeAsUpEnabled()
        // If the extra is missing or empty, or the array has no entries, no player set-up or
        // listeners run, so the page loads nothing. Only element 0 is read, and getString throws
        // if videoUri is absent.
        val videoListJsonStr = intent.getStringExtra("videoListJson")
        if (!videoListJsonStr.isNullOrEmpty()) {
            val array = JSONArray(videoListJsonStr)
            if (array.length() > 0) {
                val videoDataObject = array.getJSONObject(0)
                val videoUri = videoDataObject.getString("videoUri")
                if (videoDataObject.has("maxClipDuration")) {
                    //限制最大裁剪尺寸时长
                    Config.maxClipSectionMSec = videoDataObject.getLong("maxClipDuration") * 1000
                    L.i("VideoCutterActivity", "maxClipSectionMSec=${Config.maxClipSectionMSec}")
                }
                clipManager.setData(videoUri)
                settingPlayer()
                initListener()
            }
        }
    }

    private fun initListener(){
        // Runs on each value that ClipManager publishes. It starts thumbnail generation, loads and
        // plays the media, sizes the list, and starts the position loop.
        clipManager.videoInfoLD.observe(this){ videoInfo ->
            thumbUtil.getThumb(videoInfo.mMediaPath, videoInfo.thumbGap, videoInfo.thumbCount) {bitmap, index ->
                mHandler.post {
                    // Posted to the main looper, so the view is only touched on the UI thread,
                    // whatever thread the thumbnail callback comes from.
                    binding.clipContainer.addThumbnail(index, bitmap)
                }
            }
            videoPlayer.setMediaSource(videoInfo.mMediaPath)
            videoPlayer.startPlayer()
            //初始化recycle list,设置缩略图总数
            binding.clipContainer.initRecyclerList(videoInfo.thumbCount)

            //初始化clipContainer view，传递总时长和总缩略图
            binding.clipContainer.post {
                // Posted, so it runs on a later main-thread pass, after initRecyclerList above has
                // run.
                binding.clipContainer.updateInfo(videoInfo.duration, videoInfo.thumbCount)
            }

            // Starts the 20 ms loop that keeps playback within the clip range.
            updatePlayPosition()
        }
        clipManager.videoClipLD.observe(this){clipInfo ->
            val formatter = SimpleDateFormat("mm:ss", Locale.getDefault())
            // UTC keeps the millisecond value as elapsed time with no local offset, so 75000 ms
            // shows as 01:15.
            formatter.timeZone = TimeZone.getTimeZone("UTC")

            val startText = formatter.format(Date(clipInfo.startClipMillSec))
            val endText = formatter.format(Date(clipInfo.endClipMillSec))
            binding.toastMsgTv.text = "$startText - $endText"
        }
        binding.clipContainer.setCallback(object : ClipContainer.Callback {
            override fun onSelectionChang(
                startMilliSec: Long,
                endMilliSec: Long,
                isDone: Boolean
            ) {
                //剪切视频区间发生变化回调
                changeVideoArea(startMilliSec, isDone)
                val videoClip = clipManager.videoClip
                videoClip?.let {
                    it.startClipMillSec = startMilliSec
                    it.endClipMillSec = endMilliSec
                }
                videoClip?.apply {
                    // Runs only when a clip exists, and pushes the updated range to the label
                    // observer above.
                    clipManager.videoClipLD.postValue(videoClip)
                }
            }

            override fun onPreviewChang(
                startMilliSec: Long,
                isDone: Boolean
            ) {
                //预览缩略图当中某一帧
                changeVideoArea(startMilliSec, isDone)

            }

        })

        button = findViewById(R.id.tv_next)
        // 按钮状态：0 正常，1 加载中
        button?.state = 0
        button?.setOnClickListener {
            // A tap while state is 1 returns at once, so a second cut cannot start while one is
            // running.
            if (button?.state == 1) return@setOnClickListener
            button?.state = 1
            // 停止缩略图生成和播放
            thumbUtil.stop()
            videoPlayer.pausePlayer()
            // Stops the position loop so it cannot seek the player while the cut runs.
            mHandler.removeCallbacksAndMessages(null)
            //延迟执行视频裁剪
            ThreadEnv.io().executeDelay({
                val videoInfo = clipManager.videoInfo
                val videoClip = clipManager.videoClip

                // The nested run blocks make videoInfo supply mMediaPath and videoClip supply the
                // start and end times. If either is null, or there is no external cache directory,
                // nothing is cut.
                videoInfo?.run {
                    videoClip?.run {
                        getExternalCacheDir()?.let { cacheDir ->
                            val videoDirPath = cacheDir.getAbsolutePath() + "/video_cutter"
                            val videoDst = makeFilePath(
                                videoDirPath,
                                "/VIDEO" + System.currentTimeMillis() + ".mp4"
                            )
                            // The file name is VIDEO plus the current milliseconds with .mp4,
                            // placed under video_cutter in the cache directory. A null result from
                            // makeFilePath gives an empty output path.
                            val outPutPath = videoDst?.path ?: ""
                            val videoMergeUtil = VideoMergeUtil()

                            videoMergeUtil.mergeVideo(mMediaPath, outPutPath,
                                startClipMillSec, endClipMillSec, object : MergeVideoListener{
                                    override fun success() {
                                        //成功，返回结果并关闭页面
                                        L.i(getPageName(), "VideoMergeUtil success")
                                        // gotoFinish reads the metadata on the thread that calls
                                        // it, and moves only the result building onto the UI
                                        // thread.
                                        gotoFinish(outPutPath)

                                    }

                                    override fun failure(type: Int) {
                                        L.i(getPageName(), "VideoMergeUtil failure: $type")
                                        // Runs on the button's thread. It re-enables the button,
                                        // maps failure type 1 to the video track message, 2 to the
                                        // audio track message and any other code to the general
                                        // merge message.
                                        button?.post{
                                            button?.state = 0
                                            val toastText = when (type) {
                                                1-> { getString(R.string.get_video_track_index_fail) }
                                                2-> { getString(R.string.get_audio_track_index_fail) }
                                                else-> { getString(R.string.merge_video_fail) }
                                            }
                                            showToast(toastText)
                                        }
                                    }
                                })
                        }
                    }
                }
            },200)
        }

    }

    /**
     * Any message, whatever its what value, re-runs updatePlayPosition, which queues the next
     * message. This makes a loop that only ends when the queued messages are removed.
     */
    val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            updatePlayPosition()
        }
    }

    fun gotoFinish(destPath: String){
        val playerVirUri = Uri.parse(destPath)
        val retriever = MediaMetadataRetriever()
        retriever.setDataSource(this, playerVirUri)
        // The frame at time 0 of the cut file becomes a cover image, saved through getFile.
        val bitmap = retriever.getFrameAtTime(0)
        val cutFile = bitmap?.getFile(this)
        val durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        // The duration is in milliseconds. Null metadata leaves duration out of the result, but a
        // non-numeric string makes toInt throw.
        val duration = durationStr?.toInt()
        //释放内存
        retriever.release()
        runOnUiThread {

            val intent = Intent()
            val videoListJsonArray = JSONArray()
            val videoDataObject = JSONObject()
            // path holds the cover image file as a Uri, and videoUri holds the output path as it
            // was given.
            videoDataObject.put("path", cutFile?.let { Uri.fromFile(it) })
            videoDataObject.put("videoUri",  playerVirUri.toString())
            val file = File(destPath)
            videoDataObject.put("size",  file.length())
            duration?.let {
                // Integer division turns milliseconds into whole seconds, so 12345 ms is reported
                // as 12.
                videoDataObject.put("duration",  it / 1000)
            }

            videoListJsonArray.put(videoDataObject)
            intent.putExtra("videoListJson", videoListJsonArray.toString())
            setResult(RESULT_OK, intent)
            button?.state = 0
            finish()

        }
    }

    private fun changeVideoArea(position: Long, isDone: Boolean) {
        videoPlayer.seekToPosition(position)
        if (isDone)
            videoPlayer.startPlayer()
        else
            videoPlayer.pausePlayer()
    }

    private fun settingPlayer(){
        videoPlayer.initPlayer()
        videoPlayer.setupPlayer()
        videoPlayer.setPlayerView(binding.playerViewExo)

    }
    override fun onPause() {
        super.onPause()
        videoPlayer.pausePlayer()
        mHandler.removeCallbacksAndMessages(null)
    }
    override fun onResume() {
        super.onResume()
        // While a cut is running (state 1), the loop stopped by the button is not restarted.
        if (clipManager.videoInfo != null && button?.state != 1) {
            updatePlayPosition()
        }
    }
    private fun updatePlayPosition() {
        //updatePlayRange 播放指定区域
        val cur = videoPlayer.playerCurrentPosition
        // With no clip, both bounds are 0, so every tick finds cur >= end and seeks to 0.
        val end = clipManager.videoClip?.endClipMillSec ?: 0
        val start = clipManager.videoClip?.startClipMillSec ?: 0
        // For a range of 2000 to 8000 ms, a position of 8000 seeks back to 2000, 1500 seeks
        // forward to 2000, and 5000 only moves the progress marker.
        if (cur >= end) {
            // A negative start is clamped to a seek to 0.
            if (start <= 0) videoPlayer.seekToPosition(0)
            else videoPlayer.seekToPosition(start)
        }else if (cur < start){
            videoPlayer.seekToPosition(start)
        }
        else {
            binding.clipContainer.setProgress(cur.toLong())
        }

        // Removing any pending message before queuing the next keeps at most one tick waiting,
        // even when onResume and the observer both call in.
        mHandler.removeMessages(1)
        mHandler.sendEmptyMessageDelayed(1, 20)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops thumbnail work, frees the player and drops queued ticks, so no callback reaches
        // the destroyed views.
        thumbUtil.release()
        videoPlayer.releasePlayer()
        mHandler.removeCallbacksAndMessages(null)
    }


}
