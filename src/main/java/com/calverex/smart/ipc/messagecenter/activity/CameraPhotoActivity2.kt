/*
 * Shows one camera message photo in a zoomable Fresco view and lets the user share it, download it
 * or open bird recognition for it. onCreate reads the intent, and initZoomableImageView builds the
 * ImageRequest: a file path, a URL whose "@" suffix is an AES/CBC key, or a plain URI. The request
 * goes into mRequest and the source strings into mOriginUrl and mFetchUrl, which share and
 * download reuse later. When the device's Smart Image Quality cache is enabled for the message
 * scope, enhanceAndShowImage runs on a shared single-thread executor: it fetches the bitmap,
 * writes it to the cache folder, runs the store's AI model on that file in place and swaps the
 * view to the result, while currentEnhancingUrl lets a stale job stop. The cloud button's
 * visibility depends on the presenter's cloud status callback and on screen orientation.
 */
package com.calverex.smart.ipc.messagecenter.activity

import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.alibaba.fastjson.JSONObject
import com.facebook.common.executors.CallerThreadExecutor
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.AbstractDraweeController
import com.facebook.drawee.interfaces.DraweeController
import com.facebook.imagepipeline.core.DefaultExecutorSupplier
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.listener.BaseRequestListener
import com.facebook.imagepipeline.listener.RequestListener
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.calverex.imagepipeline.okhttp3.DecryptImageRequest
import com.calverex.smart.android.camera.sdk.ThingIPCSdk
import com.calverex.smart.android.camera.sdk.bean.CloudStatusBean
import com.calverex.smart.android.common.utils.HexUtil
import com.calverex.smart.api.router.UrlBuilder
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.camera.devicecontrol.mode.CameraFlipMode
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraDialogUtil
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil
import com.calverex.smart.camera.uiview.extend.visible
import com.calverex.smart.camera.utils.BitmapUtils
import com.calverex.smart.camera.utils.IPCCameraUtils
import com.calverex.smart.camera.utils.L
import com.calverex.smart.camera.utils.MD5Utils
import com.calverex.smart.camera.utils.MediaScannerUtils
import com.calverex.smart.camera.utils.SmartImageQualityRecordHelper
import com.calverex.smart.ipc.camera.ttt.cameramanager.SmartImageQualityScene
import com.calverex.smart.ipc.camera.ttt.cameramanager.SmartImageQualityTTTStore
import com.calverex.smart.ipc.camera.ui.R
import com.calverex.smart.ipc.camera.ui.databinding.CameraActivityPicMessageNewBinding
import com.calverex.smart.ipc.messagecenter.CameraPostprocessor
import com.calverex.smart.ipc.messagecenter.FlipUtils
import com.calverex.smart.ipc.messagecenter.helper.ScreenChangeHelper
import com.calverex.smart.ipc.messagecenter.presenter.CameraPhotoPresenter
import com.calverex.smart.ipc.messagecenter.utils.DownloadUtil
import com.calverex.smart.ipc.messagecenter.utils.ShareUtil
import com.calverex.smart.ipc.messagecenter.utils.ThingConfigUtils
import com.calverex.smart.ipc.messagecenter.view.ICameraPhotoView
import com.calverex.smart.ipc.panel.api.dialog.IDialog
import com.calverex.smart.ipc.panel.api.recognition.bean.RecognitionServiceEnum
import com.calverex.smart.video.weiget.draweeview.AnimatedZoomableControllerSupport
import com.calverex.smart.video.weiget.draweeview.DoubleTapGestureListener
import com.calverex.smart.video.weiget.draweeview.ZoomableController
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class CameraPhotoActivity2 : BaseCameraMediaActivity2(), ICameraPhotoView {
    /**
     * Built lazily and sized to the CPU count. Its background executor runs the share and download
     * subscribers, so the bitmap is written to disk off the UI thread.
     */
    private val mExecutorSupplier: DefaultExecutorSupplier by lazy {
        DefaultExecutorSupplier(
            Runtime.getRuntime().availableProcessors()
        )
    }
    private var mPresenter: CameraPhotoPresenter? = null
    private var loadingDialog: IDialog? = null
    private var mOriginUrl = ""
    private var mFetchUrl = ""
    /**
     * The initial request and loadLocalEnhancedImage use this same instance, so the enhanced image
     * gets the same custom resources and mirroring as the original.
     */
    private var postprocessor = CameraPostprocessor()

    /**
     * Set only in cloudServiceStatus. Until then updateVideoToCloudVisible keeps the cloud button
     * hidden, even in portrait.
     */
    private var requestCloudServiceStatusSuccess = false
    private var screenChangeHelper: ScreenChangeHelper? = null

    /**
     * Both bindings refer to binding.newuiMessageVideo. photoBinding is assigned first in onCreate
     * and serves the bird-agent views; messageVideoBinding is assigned in initZoomableImageView
     * and serves the image and cloud views.
     */
    private lateinit var messageVideoBinding: CameraActivityPicMessageNewBinding
    private lateinit var photoBinding: CameraActivityPicMessageNewBinding

    /**
     * Smart Image Quality (SIQ) feature store
     * Only initialized when SmartImageQualityRecordHelper.shouldUseEnhancedRecord returns true
     */
    private var siqStore: SmartImageQualityTTTStore? = null

    /**
     * Track current enhancing URL to check if user still on the same image
     */
    @Volatile
    private var currentEnhancingUrl: String? = null

    /**
     * Passed to the mini-app route. It starts empty and becomes null if the intent lacks the
     * "birdName" extra and the JSON extra does not supply one.
     */
    private var birdName:String? = "";

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigned before initListener and birdAgentEntrance touch the bird-agent layout.
        photoBinding = binding.newuiMessageVideo
        screenChangeHelper = ScreenChangeHelper(this)
        // Must be read before initZoomableImageView, which can fall back to the device's stored
        // flip type, and before the store below is created for this device.
        mDevId = intent.getStringExtra("extra_camera_uuid")
        initZoomableImageView()
        initPresenter()
        val showShare = intent.getBooleanExtra("showShare", true)
        binding.albumShare.visibility = if (showShare) View.VISIBLE else View.GONE
        binding.albumShare.setOnClickListener {
            // mRequest stays null when initZoomableImageView found no media URL, and in that case
            // a share click does nothing.
            if (mRequest != null) {
                if (TextUtils.isEmpty(mOriginUrl)) {
                    L.e(TAG, "ima url is empty")
                } else {
                    var url = mOriginUrl
                    if (url.contains("?")) {
                        url = url.substring(0, url.lastIndexOf('?'))
                    }
                    // Appending flipTypeStr gives each flip mode its own name, since the fetched
                    // bitmap carries the postprocessor's mirroring. With CLOSE the suffix is
                    // empty.
                    val shareName = MD5Utils.str2md5(url + flipTypeStr) + ".jpg"
                    ShareUtil.shareCameraMedia(
                        this, shareName,
                        { callback ->
                            showLoadingDialog()
                            // Fetches the same mRequest that is on screen. The bitmap is only
                            // valid inside onNewResultImpl, so it is written to disk there before
                            // callback.onSuc.
                            Fresco.getImagePipeline()
                                .fetchDecodedImage(mRequest, this@CameraPhotoActivity2)
                                .subscribe(object : BaseBitmapDataSubscriber() {
                                    // On failure only the dialog is hidden and the share callback
                                    // is never called.
                                    override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                                        hideLoadingDialog()
                                    }

                                    override fun onNewResultImpl(bitmap: Bitmap?) {
                                        hideLoadingDialog()
                                        if (bitmap != null) {
                                            BitmapUtils.savePhotoToSDCard(bitmap, IPCCameraUtils.CACHE_PATH, shareName)
                                            callback.onSuc()
                                        }
                                    }
                                }, mExecutorSupplier.forBackgroundTasks())
                        },
                        true, null
                    )
                }
            }
        }
        binding.albumDownload.visibility = View.VISIBLE
        binding.albumDownload.setOnClickListener {
            if (TextUtils.isEmpty(mOriginUrl)) {
                L.e(TAG, "ima url is empty")
            } else {
                var url = mOriginUrl
                if (url.contains("?")) {
                    url = url.substring(0, url.lastIndexOf('?'))
                }
                val shareName = MD5Utils.str2md5(url + flipTypeStr) + ".jpg"
                // Enhanced download needs both the in-message feature and the export flag;
                // otherwise the displayed request is saved as it is.
                if (isSmartImageQualityOn() && isExportEnabled()) {
                    downloadWithEnhanced(shareName)
                } else {
                    downloadOriginal(shareName)
                }
            }
        }

        initData()
        // Initialize Smart Image Quality feature
        if (SmartImageQualityRecordHelper.shouldUseEnhancedRecord(mDevId)) {
            siqStore = SmartImageQualityTTTStore(mDevId, SmartImageQualityScene.IN_MESSAGE)
            // Only an enabled cache is passed back to the store through its setter; a disabled or
            // missing cache leaves the store as constructed.
            siqStore?.getAIFrameFeatureCache()?.run {
                if (isEnabled) {
                    siqStore?.setAIFrameFeatureCache(this)
                }
            }
        }
        if (isSmartImageQualityOn() && mOriginUrl.isNotEmpty()) {
            // mFetchUrl is preferred because it keeps the "@key" suffix needed to decrypt. For
            // file and plain URLs it is empty, so mOriginUrl is used.
            enhanceAndShowImage(mFetchUrl.ifEmpty { mOriginUrl })
        }
        // Bound last, after initData has filled birdName.
        initListener();
    }

    /**
     * birdName comes first from the "birdName" extra. A "birdName" key inside the JSON
     * "message_media_extend" extra then overrides it whenever the key is present, even when its
     * value is null.
     */
    private fun initData(){
        birdName = intent.getStringExtra("birdName");
        intent.getStringExtra("message_media_extend")?.let {
            JSONObject.parseObject(it)?.run {
                if(containsKey("birdName")) birdName = this.getString("birdName");
            }
        }
    }

    /**
     * Called through ICameraPhotoView to show or hide the bird-agent entry.
     */
    override fun birdAgentEntrance(visiable : Boolean){
        if(visiable) {
            photoBinding.layoutBirdAgent.layoutBirdAgentContent.visibility = View.VISIBLE;
        }else {
            photoBinding.layoutBirdAgent.layoutBirdAgentContent.visibility = View.GONE;
        }
    }

    private fun initListener(){
        photoBinding.layoutBirdAgent.layoutBirdAgentContent.setOnClickListener {
            //判断服务的购买状态，根据购买状态跳转到小程序或者购买页面
            if(birdIdentifyService != RecognitionServiceEnum.RUNNING){
                goBuyBirdIdentify()
            }else{
                // With the service running, the mini-app route receives the page URL and the
                // current birdName in a Bundle.
                val builder = Bundle()
                builder.putString("url","godzilla://your_mini_app_id/pages/home/index")
                builder.putString("birdName",birdName)
                UrlRouter.execute(
                    UrlBuilder(this, "miniApp")
                        .putExtras(builder)
                )
            }
        }
    }

    /**
     * Posts to the UI thread so background subscribers can call it. Each call creates a new dialog
     * and overwrites loadingDialog, so hideLoadingDialog dismisses only the latest one.
     */
    internal fun showLoadingDialog() {
        runOnUiThread {
            loadingDialog = CameraDialogUtil.getInstance().getLoadingDialog(this@CameraPhotoActivity2, "", "", true, false)
            loadingDialog?.show()
        }
    }

    /**
     * Dismisses whatever loadingDialog currently holds, and does nothing when no dialog has been
     * shown.
     */
    internal fun hideLoadingDialog() {
        loadingDialog?.dismiss()
    }

    /**
     * The empty body replaces the base class check, so no device id check happens here.
     */
    override fun checkDevId() {

    }

    /**
     * The presenter gets this activity as both context and view; its cloud status answer arrives
     * through cloudServiceStatus, which reveals the cloud button.
     */
    private fun initPresenter() {
        mPresenter = CameraPhotoPresenter(this, this)
        mPresenter?.getCloudBannerInfo(mDevId);
        mPresenter?.queryCloudServiceStatus(mDevId);
    }

    /**
     * flip direction
     */
    private var flipTypeStr: String = ""

    /**
     * Request for the displayed image, reused by share and plain download. It is null when no
     * media URL was given.
     */
    internal var mRequest: ImageRequest? = null
    private fun initZoomableImageView() {
        messageVideoBinding = binding.newuiMessageVideo
        val uriString = intent.getStringExtra("message_media_url")
        val scheme = intent.getStringExtra("message_media_scheme")
        val customRes = intent.getIntArrayExtra("customRes")
        // The intent's flip value is used only when the intent carries the "ipc_player_flip"
        // category; otherwise the device's stored flip type applies.
        val mode = if (intent.hasCategory("ipc_player_flip")) {
            CameraFlipMode.parse(intent.getStringExtra("ipc_player_flip"))
        } else {
            FlipUtils.getDeviceFlipType(mDevId)
        }
        if (mode != CameraFlipMode.CLOSE) {
            flipTypeStr = mode.dpValue
        }
        // Configured before any request is built, because the request branches below that set a
        // postprocessor all use this instance.
        postprocessor.setCustomRes(customRes)
        postprocessor.setMirror(mode)
        visible(messageVideoBinding.rvPic)
        messageVideoBinding.ivPic.setOnClickListener(null)
        // When "message_media_url" is empty, the "hexUrl" extra is turned into bytes and read as
        // UTF-8. If that extra is missing too, mediaUrl keeps uriString, possibly null, and no
        // image is loaded.
        var mediaUrl = if (!TextUtils.isEmpty(uriString)) uriString else {
            intent.getStringExtra("hexUrl")?.takeIf { it.isNotEmpty() }?.let { HexUtil.hexStringToBytes(it) }?.let { String(it, Charsets.UTF_8) } ?: uriString
        }
        L.d(TAG, "uriString = $mediaUrl scheme = $scheme")

        if (mediaUrl != null) {
            val rotateOptions = FlipUtils.getRotateOptions(mode)
            // Pinch zoom is capped at three times the fitted size.
            val controller: ZoomableController =
                AnimatedZoomableControllerSupport.newInstance()
                .apply { setMaxScaleFactor(3f) }
            // Shows a load-error toast on the UI thread. It is attached in the file and encrypted
            // branches.
            val listener: RequestListener = object : BaseRequestListener() {
                override fun onRequestFailure(
                    request: ImageRequest,
                    requestId: String,
                    throwable: Throwable,
                    isPrefetch: Boolean,
                ) {
                    super.onRequestFailure(request, requestId, throwable, isPrefetch)
                    runOnUiThread {
                        CameraToastUtil.showToast(this@CameraPhotoActivity2, R.string.load_error)
                    }
                }
            }
            var controllerTemp: DraweeController?
            when {
                "file" == scheme -> {
                    val uri = Uri.Builder()
                        .scheme("file")
                        .path(mediaUrl)
                        .build()
                    mOriginUrl = (mediaUrl)

                    val builder = Fresco.newDraweeControllerBuilder()
                    val builderController = ImageRequestBuilder
                        .newBuilderWithSource(uri)
                        .setPostprocessor(postprocessor)
                        .setRequestListener(listener)
                    if (rotateOptions != null) {
                        builderController.setRotationOptions(rotateOptions)
                    }
                    builder.setImageRequest(builderController.build())
                    // Taken from the builder so share and download fetch exactly the request on
                    // screen, including postprocessor and rotation.
                    mRequest = builder.imageRequest
                    controllerTemp = builder.build()
                }
                mediaUrl.contains("@") -> {
                    val index = mediaUrl.lastIndexOf("@")
                    try {
                        val decryptKey = mediaUrl.substring(index + 1)
                        mFetchUrl = mediaUrl
                        mediaUrl = mediaUrl.substring(0, index)
                        mOriginUrl = (mediaUrl)

                        var imageRequestBuilder: ImageRequestBuilder =
                            ImageRequestBuilder.newBuilderWithSource(Uri.parse(mediaUrl))
                                .setPostprocessor(postprocessor)
                                .setRequestListener(listener)
                                .disableDiskCache()
                        if (rotateOptions != null) {
                            imageRequestBuilder = imageRequestBuilder.setRotationOptions(rotateOptions)
                        }
                        // DecryptImageRequest receives the builder, the algorithm name, the cipher
                        // transformation and the key bytes; decryption is left to that class.
                        mRequest = DecryptImageRequest(
                            imageRequestBuilder, "AES", "AES/CBC/PKCS5Padding",
                            decryptKey.toByteArray()
                        )
                        controllerTemp = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(mRequest)
                            .build()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        controllerTemp = null
                    }
                }
                else -> {
                    // Any other value is parsed as a URI. If parsing throws, uri stays null and
                    // the request is built from that null source.
                    var uri: Uri? = null
                    try {
                        uri = Uri.parse(mediaUrl)
                        L.d(TAG, "uri = $uri")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    mOriginUrl = mediaUrl

                    val builder = Fresco.newDraweeControllerBuilder()
                    val builderController =
                        ImageRequestBuilder.newBuilderWithSource(uri)
                            .setPostprocessor(postprocessor)
                    if (rotateOptions != null) {
                        builderController.setRotationOptions(rotateOptions)
                    }
                    builder.setImageRequest(builderController.build())
                    mRequest = builder.imageRequest
                    controllerTemp = builder.build()
                }
            }
            // A width-to-height ratio of 1.77, about 16:9, so a 1080 px wide view is about 610 px
            // tall.
            messageVideoBinding.ivPic.setAspectRatio(1.77f)
            messageVideoBinding.ivPic.setZoomableController(controller)
            // Assigned only when a controller was built, so a failed decrypt leaves the view
            // without an image.
            controllerTemp?.let {
                messageVideoBinding.ivPic.controller = it
            }
            messageVideoBinding.ivPic.setTapListener(DoubleTapGestureListener(messageVideoBinding.ivPic))
            visible(messageVideoBinding.rvPic)

            // Smart Image Quality: try to load enhanced image if feature is on
            if (isSmartImageQualityOn() && mOriginUrl.isNotEmpty()) {
                enhanceAndShowImage(mOriginUrl)
            }
        }

        messageVideoBinding.ivVideoToCloud.setOnClickListener {
            // Until a cloud status bean exists, the click only shows a toast.
            if (cloudStatusBean == null) {
                showToast(R.string.thing_smart_scene_device_null)
                return@setOnClickListener
            }
            // The message date extra defaults to 0 and is converted to Int for the cloud router.
            val date = intent.getLongExtra("message_media_date", 0L)
            cloudHelper?.gotoCloudRouter(this@CameraPhotoActivity2, mDevId, cloudStatusBean, date.toInt())
        }
    }

    private fun isSupportVideoMessageMediaPlayerCloudByNG(): Boolean {
        return ThingConfigUtils.isSupportVideoMessageMediaPlayerCloudByNG()
    }

    /**
     * The button is requested only in portrait, after the cloud status query has answered, and for
     * non-NVR devices; every other case requests GONE.
     */
    private fun updateVideoToCloudVisible() {
        if (screenChangeHelper?.isPortrait == true && requestCloudServiceStatusSuccess) {
            if (!isNVRDevice(mDevId)) {
                setIvVideoToCloudVisiable(View.VISIBLE);
            } else {
                setIvVideoToCloudVisiable(View.GONE);
            }
        } else {
            setIvVideoToCloudVisiable(View.GONE);
        }
    }

    /**
     * The argument is the requested visibility. It is applied only when the SDK reports cloud
     * storage support and the NG player config flag is on; a missing cloud service counts as
     * unsupported.
     */
    private fun setIvVideoToCloudVisiable(gone: Int) {
        val isSupportCloud = ThingIPCSdk.getCloud()?.isSupportCloudStorage(mDevId) ?: false

        val isSupportVideoMessageMediaPlayerCloudByNG = isSupportVideoMessageMediaPlayerCloudByNG()
        if (isSupportVideoMessageMediaPlayerCloudByNG && isSupportCloud) {
            messageVideoBinding.ivVideoToCloud.visibility = gone
        } else {
            messageVideoBinding.ivVideoToCloud.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        screenChangeHelper?.onResume()
        // Paired with destroyBirdService in onPause, so the bird service is set up on every resume
        // and torn down on every pause.
        initBirdService()
    }

    override fun onPause() {
        super.onPause()
        screenChangeHelper?.onPause()
        destroyBirdService()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        screenChangeHelper?.onConfigurationChanged(newConfig)
        // Rotation changes the portrait condition, so visibility is recomputed after the helper
        // has seen the new configuration.
        updateVideoToCloudVisible()
    }

    override fun onDestroy() {
        mPresenter?.onDestroy()
        // A queued enhanced download reads siqStore when it runs and skips enhancement once this
        // is null; a running enhanceAndShowImage job keeps its own local reference.
        siqStore = null
        super.onDestroy()
    }

    override fun deleteMessage(id: String?) {
        // A null id is ignored.
        id?.let { mPresenter?.deleteMessage(it) }
    }

    override fun cloudServiceStatus(cloudStatusBean: CloudStatusBean?) {
        // The flag is set before the visibility update because updateVideoToCloudVisible checks
        // it.
        requestCloudServiceStatusSuccess = true
        updateVideoToCloudVisible()
        updateCloudServiceStatus(messageVideoBinding.ivVideoToCloud, cloudStatusBean)
    }

    // ============================================================
    // Smart Image Quality (SIQ) core methods
    // ============================================================

    /**
     * Check if Smart Image Quality is enabled for this device and scene
     */
    private fun isSmartImageQualityOn(): Boolean {
        // Every link must be present: store, cache, enabled flag true, feature config and
        // in-message scope. For example, an enabled cache whose scope is not in-message returns
        // false.
        val store = siqStore ?: return false
        val aiCache = store.aiFrameFeatureCache ?: return false
        if (aiCache.isEnabled != true) return false
        val config = aiCache.aiFrameFeature ?: return false
        return config.scope?.isInMessage() == true
    }

    /**
     * Check if export is enabled
     */
    private fun isExportEnabled(): Boolean {
        // Does not check isEnabled. The download click pairs it with isSmartImageQualityOn.
        val store = siqStore ?: return false
        val aiCache = store.aiFrameFeatureCache ?: return false
        val config = aiCache.aiFrameFeature ?: return false
        return config.isExportEnabled
    }

    /**
     * Fetch bitmap -> save to file -> enhance -> show enhanced image
     * If enhancement fails, original image is already displayed, no action needed
     */
    private fun enhanceAndShowImage(imageUrl: String) {
        L.d(TAG, "enhanceAndShowImage url=$imageUrl")
        // Set before anything else so a job already queued for another URL sees the change at its
        // checks and stops.
        currentEnhancingUrl = imageUrl
        val store = siqStore ?: return
        // The shared single-thread executor runs jobs one at a time in call order, and it keeps
        // fetchBitmapSync's blocking wait off the UI thread.
        sEnhanceExecutor.execute {
            try {
                val aiCache = store.aiFrameFeatureCache ?: return@execute

                val enhanceDir = File(IPCCameraUtils.CACHE_PATH)
                if (!enhanceDir.exists()) enhanceDir.mkdirs()
                // The name depends only on the URL hash, "siq_<md5>.jpg", so opening the same
                // image again overwrites the same file.
                val fileName = "siq_${MD5Utils.str2md5(imageUrl)}.jpg"
                val enhancedFilePath = enhanceDir.absolutePath + "/" + fileName

                // Fetch bitmap synchronously via Fresco
                val bitmap = fetchBitmapSync(imageUrl)
                if (bitmap == null) {
                    L.e(TAG, "enhanceAndShowImage fetchBitmap failed")
                    return@execute
                }

                // Save bitmap to file
                val saved = BitmapUtils.savePhotoToSDCard(bitmap, enhanceDir.absolutePath, fileName)
                // The bitmap is a private copy from fetchBitmapSync, so recycling it leaves
                // Fresco's own bitmap alone.
                bitmap.recycle()
                if (!saved) {
                    L.e(TAG, "enhanceAndShowImage save failed")
                    return@execute
                }

                // stop if another image is being enhanced now
                if (imageUrl != currentEnhancingUrl) return@execute

                // Native enhance (in-place, overwrites the same file)
                val result = store.handleImageWithAIModel(enhancedFilePath, aiCache)
                L.i(TAG, "handleImageWithAIModel result=$result, path=$enhancedFilePath")
                // A non-negative result counts as success. The URL is checked here and again on
                // the UI thread because the user can move on while the model runs.
                if (result >= 0 && imageUrl == currentEnhancingUrl) {
                    runOnUiThread {
                        if (imageUrl == currentEnhancingUrl) {
                            loadLocalEnhancedImage(enhancedFilePath)
                        }
                    }
                }
            } catch (e: Exception) {
                L.e(TAG, "enhanceAndShowImage error: ${e.message}")
            }
        }
    }

    /**
     * Build ImageRequest from URL (handles both remote @key encrypted and file URLs)
     */
    private fun buildImageRequest(imageUrl: String): ImageRequest? {
        return try {
            when {
                imageUrl.startsWith("file://") || imageUrl.startsWith("/") -> {
                    // 本地文件：确保使用 file:// 前缀
                    val fileUri = if (imageUrl.startsWith("/")) {
                        "file://$imageUrl"
                    } else {
                        imageUrl
                    }
                    ImageRequestBuilder.newBuilderWithSource(Uri.parse(fileUri)).build()
                }
                imageUrl.contains("@") -> {
                    val index = imageUrl.lastIndexOf("@")
                    val realUrl = imageUrl.substring(0, index)
                    val decryptKey = imageUrl.substring(index + 1)
                    val imgBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(realUrl))
                        .disableDiskCache()
                    DecryptImageRequest(
                        imgBuilder,
                        "AES", "AES/CBC/PKCS5Padding",
                        decryptKey.toByteArray()
                    )
                }
                else -> {
                    ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl)).build()
                }
            }
        } catch (e: Exception) {
            // Any build error is logged and gives null, which fetchBitmapSync passes on as null.
            L.e(TAG, "buildImageRequest error: ${e.message}")
            null
        }
    }

    /**
     * Fetch bitmap from Fresco synchronously (blocks calling thread)
     */
    private fun fetchBitmapSync(imageUrl: String): Bitmap? {
        val request = buildImageRequest(imageUrl) ?: return null
        // A one-element array lets the anonymous subscriber hand the bitmap back to this method.
        val resultBitmap = arrayOfNulls<Bitmap>(1)
        val latch = CountDownLatch(1)

        Fresco.getImagePipeline()
            .fetchDecodedImage(request, this@CameraPhotoActivity2)
            .subscribe(object : BaseBitmapDataSubscriber() {
                override fun onNewResultImpl(bitmap: Bitmap?) {
                    if (bitmap != null) {
                        // Copied because Fresco's bitmap is only valid during this callback. The
                        // mutable copy belongs to the caller, which must recycle it.
                        resultBitmap[0] = bitmap.copy(bitmap.config!!, true)
                    }
                    latch.countDown()
                }

                override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                    L.e(TAG, "fetchBitmapSync failed")
                    latch.countDown()
                }
            }, CallerThreadExecutor.getInstance())

        try {
            // Waits at most 15 seconds. After a timeout or interruption it returns whatever was
            // stored, usually null.
            latch.await(15, TimeUnit.SECONDS)
        } catch (e: InterruptedException) {
            L.e(TAG, "fetchBitmapSync interrupted")
        }
        return resultBitmap[0]
    }

    /**
     * Load enhanced image from local file path and display
     */
    private fun loadLocalEnhancedImage(localPath: String) {
        L.d(TAG, "loadLocalEnhancedImage path=$localPath")
        val uri = Uri.parse("file://$localPath")
        // Rotation here follows the device's stored flip type, not the intent's flip value.
        val flipMode = FlipUtils.getDeviceFlipType(mDevId)
        val rotateOptions = FlipUtils.getRotateOptions(flipMode)
        // Uses the same postprocessor as the original. No listener is set, so a failed load shows
        // no toast.
        val imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(uri)
            .setPostprocessor(postprocessor)
        if (rotateOptions != null) {
            imageRequestBuilder.setRotationOptions(rotateOptions)
        }
        val controller: AbstractDraweeController<*, *> = Fresco.newDraweeControllerBuilder()
            .setImageRequest(imageRequestBuilder.build())
            .build()
        // Replacing the controller swaps the displayed image, while the zoomable controller set
        // earlier stays in place.
        messageVideoBinding.ivPic.controller = controller
    }

    /**
     * Download without enhancement (original image)
     */
    private fun downloadOriginal(shareName: String) {
        DownloadUtil.downloadCameraMedia(
            this@CameraPhotoActivity2, shareName, IPCCameraUtils.DOWNLOAD_PATH, { callback ->
                showLoadingDialog()
                val imagePipeline = Fresco.getImagePipeline()
                // Fetches mRequest again, so the saved file matches the image on screen, with
                // postprocessor and rotation applied.
                val dataSource = imagePipeline.fetchDecodedImage(mRequest, this@CameraPhotoActivity2)
                dataSource.subscribe(object : BaseBitmapDataSubscriber() {
                    // On failure only the dialog is hidden; the download callback is never called.
                    override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                        hideLoadingDialog()
                    }

                    override fun onNewResultImpl(bitmap: Bitmap?) {
                        hideLoadingDialog()
                        if (bitmap != null) {
                            BitmapUtils.savePhotoToSDCard(bitmap, IPCCameraUtils.DOWNLOAD_PATH, shareName)
                            callback.onSuc()
                        }
                    }
                }, mExecutorSupplier.forBackgroundTasks())
            }, true, null
        )
    }

    /**
     * Smart Image Quality: download enhanced image
     * Saves both original and enhanced copies to download directory
     * Falls back to original image if enhancement fails
     */
    private fun downloadWithEnhanced(shareName: String) {
        DownloadUtil.downloadCameraMedia(
            this@CameraPhotoActivity2, shareName, IPCCameraUtils.DOWNLOAD_PATH, { callback ->
                showLoadingDialog()
                sEnhanceExecutor.execute {
                    try {
                        val store = siqStore
                        // fetchBitmapSync applies no postprocessor or rotation, which is why
                        // flipping is done by hand below.
                        val bitmap = fetchBitmapSync(mFetchUrl.ifEmpty { mOriginUrl })
                        if (bitmap == null) {
                            runOnUiThread { hideLoadingDialog() }
                            return@execute
                        }

                        // Apply flip if needed
                        val flipMode = FlipUtils.getDeviceFlipType(mDevId)
                        // The original is saved under shareName after being flipped to match the
                        // device's flip type.
                        val originalBitmap = applyFlipToBitmap(bitmap, flipMode)
                        BitmapUtils.savePhotoToSDCard(originalBitmap, IPCCameraUtils.DOWNLOAD_PATH, shareName)
                        // Recycled only when a new bitmap was made, because the unflipped bitmap
                        // is still needed for the enhanced copy.
                        if (originalBitmap != bitmap) originalBitmap.recycle()

                        if (store != null) {
                            val aiCache = store.aiFrameFeatureCache
                            if (aiCache != null) {
                                val enhancedName = "enhanced_$shareName"
                                val enhancedPath = IPCCameraUtils.DOWNLOAD_PATH + "/" + enhancedName

                                // The unflipped bitmap is written first because
                                // handleImageWithAIModel works on a file in place. The result is
                                // then decoded, flipped and written back over the same file.
                                BitmapUtils.savePhotoToSDCard(bitmap, IPCCameraUtils.DOWNLOAD_PATH, enhancedName)

                                val result = store.handleImageWithAIModel(enhancedPath, aiCache)
                                if (result >= 0) {
                                    val enhancedBitmap = BitmapFactory.decodeFile(enhancedPath)
                                    if (enhancedBitmap != null) {
                                        val flipped = applyFlipToBitmap(enhancedBitmap, flipMode)
                                        BitmapUtils.savePhotoToSDCard(flipped, IPCCameraUtils.DOWNLOAD_PATH, enhancedName)
                                        if (flipped != enhancedBitmap) flipped.recycle()
                                        enhancedBitmap.recycle()
                                    }
                                    runOnUiThread {
                                        // The enhanced file is announced to the media scanner on
                                        // the UI thread.
                                        MediaScannerUtils(this@CameraPhotoActivity2).notifyAlbum(enhancedPath, "image/jpg")
                                    }
                                } else {
                                     // When enhancement fails, the unenhanced copy is deleted so
                                     // only the original remains.
                                     File(enhancedPath).delete()
                                }
                            }
                        }
                        bitmap.recycle()

                        // callback.onSuc runs even without a store or after a failed enhancement,
                        // because the original has already been saved.
                        runOnUiThread {
                            hideLoadingDialog()
                            callback.onSuc()
                        }
                    } catch (e: Exception) {
                        // Any exception is logged and the dialog hidden, without calling the
                        // callback.
                        L.e(TAG, "downloadWithEnhanced error: ${e.message}")
                        runOnUiThread {
                            hideLoadingDialog()
                        }
                    }
                }
            }, true, null
        )
    }

    /**
     * Apply flip/mirror transform to a bitmap
     */
    private fun applyFlipToBitmap(src: Bitmap, flipMode: CameraFlipMode): Bitmap {
        // CLOSE and any unmatched mode return src itself; callers compare identity to decide
        // whether to recycle.
        if (flipMode == CameraFlipMode.CLOSE) return src

        // Scales and rotations use the bitmap's center as pivot. For 90 and 270,
        // Bitmap.createBitmap maps the bounds, so a 1920x1080 source becomes 1080x1920.
        val matrix = Matrix()
        when (flipMode) {
            CameraFlipMode.HORIZONTAL -> {
                // 水平镜像
                matrix.setScale(-1f, 1f, src.width / 2f, src.height / 2f)
            }
            CameraFlipMode.VERTICAL -> {
                // 垂直镜像
                matrix.setScale(1f, -1f, src.width / 2f, src.height / 2f)
            }
            CameraFlipMode.ROTATE90 -> {
                // 旋转 90 度
                matrix.setRotate(90f, src.width / 2f, src.height / 2f)
            }
            CameraFlipMode.ROTATE180 -> {
                // 旋转 180 度
                matrix.setRotate(180f, src.width / 2f, src.height / 2f)
            }
            CameraFlipMode.ROTATE270 -> {
                // 旋转 270 度
                matrix.setRotate(270f, src.width / 2f, src.height / 2f)
            }
            else -> return src
        }

        return try {
            // Filtering is on for smoother resampling, and a null result or an exception falls
            // back to src.
            val flipped = Bitmap.createBitmap(src, 0, 0, src.width, src.height, matrix, true)
            if (flipped != null) flipped else src
        } catch (e: Exception) {
            L.e(TAG, "applyFlipToBitmap error: ${e.message}")
            src
        }
    }

    companion object {
        const val TAG = "CameraPhotoActivity"
        /**
         * Static, so one worker thread is shared by every instance of this activity; enhancements
         * and enhanced downloads queue behind each other in order.
         */
        private val sEnhanceExecutor = Executors.newSingleThreadExecutor()
    }
}
