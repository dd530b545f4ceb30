/*
 * Compresses a batch of image files into JPEG files in one output folder, each fitted to a target
 * width and height and re-encoded toward a target size in KB. compressImages checks its arguments,
 * gives each input a unique output name and queues one pool task per image. Each task runs
 * compressSingleImage, which decodes with a sample size, rescales with a matrix, steps JPEG
 * quality in compressByApproach and writes the bytes. Results are posted to the main thread, where
 * the counters grow and checkCompletion decides when onAllCompleted fires, at most once per batch.
 * The volatile cancel flag is shared by cancelAllTasks, the workers and the quality loop;
 * cancelAllTasks shuts the pool down, and the next compressImages builds a new one.
 */
package com.calverex.smart.plugin.tuniutilsmanager.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Handler
import android.os.Looper
import com.calverex.smart.android.common.utils.L
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.max
import kotlin.math.min

/**
 * 功能描述：图片批量压缩工具类
 **/
class BatchImageCompressor {

    private val TAG = "BatchImageCompressor"

    /**
     * 压缩结果与目标大小之间允许的误差（Byte）
     */
    private var SIZE_TOLERANCE_BYTES: Long = 0

    /**
     * 图片压缩状态回调
     */
    interface CompressCallback {
        /**
         * 单张图片压缩成功
         * @param imagePath 原图路径
         * @param compressImagePath 压缩后图片路径
         */
        fun onCompressSuccess(imagePath: String, compressImagePath: String)

        /**
         * 单张图片压缩失败
         * @param imagePath 原图路径
         * @param error 失败异常信息
         */
        fun onCompressFailure(imagePath: String, error: Exception)

        /**
         * 所有图片压缩完成（成功 + 失败 = 总任务数）
         * @param successCount 压缩成功数
         * @param failureCount 压缩失败数
         */
        fun onAllCompleted(successCount: Int, failureCount: Int)
    }

    /**
     * 构造方法：初始化线程池和主线程Handler
     */
    private val DEFAULT_THREAD_COUNT = 3
    private val BITMAP_CONFIG = Bitmap.Config.ARGB_8888 // 统一Bitmap译码质量，平衡画质与内存

    /**
     * Every result callback is posted through this handler, so the counters change and the
     * callbacks run only on the main looper, one at a time.
     */
    private val mMainHandler = Handler(Looper.getMainLooper())
    /**
     * Pool size is the larger of cores + 1 and 3: 8 cores give 9 threads, 1 core gives 3.
     */
    private var mExecutorService: ExecutorService? = Executors.newFixedThreadPool(
        Math.max(
            Runtime.getRuntime().availableProcessors() + 1,
            DEFAULT_THREAD_COUNT
        )
    )

    //是否取消压缩任务的标识
    @Volatile
    private var mIsCanceled: Boolean = false

    // 各种常量
    /**
    1. 最高/最低压缩质量
    2. 压缩次数上限
    3. 压缩质量调整步长
     */
    private val MAX_QUALITY = 100
    /**
     * Floor for the quality loop; once quality is clamped here, compressByApproach stops and keeps
     * that result even if it is still over the target.
     */
    private val MIN_QUALITY = 10
    /**
     * Caps the re-encodes per image after the first encode at quality 100, so at most 51 encodes
     * are done.
     */
    private val MAX_ITERATION = 50
    private val QUALITY_STEP_DOWN = 5     // 比target大时下降质量的步长
    private val QUALITY_STEP_UP = 2      // 比target小时提升质量的步长

    /**
     * 批量压缩图片核心方法
     * @param imagePathList 待压缩图片绝对路径列表
     * @param outputPath 压缩文件夹路径
     * @param targetWidth 目标压缩宽度（像素）
     * @param targetHeight 目标压缩高度（像素）
     * @param targetSize 目标文件大小（KB）
     * @param callback 压缩结果回调
     */
    fun compressImages(
        imagePathList: List<String>,
        outputPath: String,
        targetWidth: Int,
        targetHeight: Int,
        targetSize: Int,
        callback: CompressCallback
    ) {
        // 重置取消标记
        mIsCanceled = false
        // The `!= false` test is true both when the pool is null and when it is shut down, e.g.
        // after cancelAllTasks, so a new pool is made in either case.
        if (mExecutorService?.isShutdown != false) {
            mExecutorService = Executors.newFixedThreadPool(max(Runtime.getRuntime().availableProcessors() + 1, DEFAULT_THREAD_COUNT))
        }
        // A cancelled batch's pool stays shut down, so its tasks still see the cancel after a new
        // batch resets mIsCanceled.
        val executor = mExecutorService!!
        // 保证 onAllCompleted 在一次批量压缩中只回调一次（含提前 return 分支）
        val onAllCompletedInvoked = AtomicBoolean(false)
        // Workers and main-thread reports may both try to finish the batch; compareAndSet lets
        // only the first caller post onAllCompleted, with the counts it passed.
        val fireOnAllCompletedOnce = { success: Int, fail: Int ->
            if (onAllCompletedInvoked.compareAndSet(false, true)) {
                mMainHandler.post { callback.onAllCompleted(success, fail) }
            }
        }

        // 参数校验
        if (imagePathList.isEmpty()) {
            // Each failed argument check still reports completion with 0/0 before returning, so
            // the caller is never left waiting.
            fireOnAllCompletedOnce(0, 0)
            L.e(TAG, "No images to compress")
            return
        }

        if (outputPath.isEmpty()) {
            fireOnAllCompletedOnce(0, 0)
            L.e(TAG, "Output path is empty")
            return
        }

        val outputDir = File(outputPath)
        if (!outputDir.exists()) {
            // mkdirs also creates missing parent folders; when it returns false, no image is
            // queued.
            val created = outputDir.mkdirs()
            if (!created) {
                fireOnAllCompletedOnce(0, 0)
                L.e(TAG, "Failed to create output directory: $outputPath")
                return
            }
            L.d(TAG, "Output directory created: $outputPath")
        }

        // Dimensions must be positive, since calculateScaleRatio and calculateInSampleSize divide
        // by them.
        if (targetWidth <= 0 || targetHeight <= 0) {
            fireOnAllCompletedOnce(0, 0)
            L.e(TAG, "Invalid target dimensions: ${targetWidth}x${targetHeight}")
            return
        }

        if (targetSize <= 0) {
            fireOnAllCompletedOnce(0, 0)
            L.e(TAG, "Invalid target size: $targetSize byte")
            return
        }

        // 转换目标大小 KB -> byte
        val targetSizeBytes = targetSize * 1024L
        // Only main-thread posts change these counters; workers read them only when reporting a
        // cancelled batch.
        var successCount = AtomicInteger(0)
        var failCount = AtomicInteger(0)
        // Output names already given in this batch; a later input with a taken name gets a number
        // in front, so images of the same name from different folders do not overwrite each other.
        val usedNames = HashSet<String>()

        // 提交异步压缩任务到线程池
        for (imagePath in imagePathList) {
            // On a cancel during submission, the images not yet queued are never submitted, and
            // completion is reported with the counts reached so far.
            if (mIsCanceled) {
                fireOnAllCompletedOnce(successCount.get(), failCount.get())
                return
            }
            // Worked example: three inputs all named a.jpg give a.jpg, 1_a.jpg and 2_a.jpg; n
            // restarts at 1 for each input. A file of that name already in the folder is replaced,
            // since FileOutputStream truncates it.
            val name = File(imagePath).name
            var outputName = name
            var n = 1
            while (!usedNames.add(outputName)) outputName = "${n++}_$name"

            executor.execute {
                // A task that starts after a cancel or a shutdown does no work and tries to report
                // completion instead.
                if (mIsCanceled || executor.isShutdown) {
                    fireOnAllCompletedOnce(successCount.get(), failCount.get())
                    return@execute
                }

                // Any exception, such as the missing-file or decode errors thrown by
                // compressSingleImage, becomes a per-image failure and does not stop the other
                // tasks.
                try {
                    // 压缩单张图片
                    val compressedImagePath = compressSingleImage(
                        imagePath = imagePath,
                        outputPath = outputPath,
                        targetWidth = targetWidth,
                        targetHeight = targetHeight,
                        targetSizeBytes = targetSizeBytes,
                        outputName = outputName
                    )

                    // 主线程回调成功
                    mMainHandler.post {
                        // The counter rises before the callback, so the checks below see this
                        // image counted.
                        successCount.incrementAndGet()
                        callback.onCompressSuccess(imagePath, compressedImagePath)
                        // Once the batch is cancelled, the first result posted ends the batch with
                        // partial counts; later results still get their per-image callback.
                        if (mIsCanceled || executor.isShutdown) fireOnAllCompletedOnce(successCount.get(), failCount.get())
                        checkCompletion(successCount.get(), failCount.get(), imagePathList.size, fireOnAllCompletedOnce)
                    }
                } catch (e: Exception) {
                    // 主线程回调失败
                    mMainHandler.post {
                        failCount.incrementAndGet()
                        callback.onCompressFailure(imagePath, e)
                        if (mIsCanceled || executor.isShutdown) fireOnAllCompletedOnce(successCount.get(), failCount.get())
                        checkCompletion(successCount.get(), failCount.get(), imagePathList.size, fireOnAllCompletedOnce)
                    }
                    // Logged on the worker thread, so it can appear before the posted failure
                    // callback runs.
                    L.e(TAG, "Compress image failed: $imagePath", e)
                }
            }
        }
    }

    /**
     * 压缩单张图片
     * @param imagePath 原路径
     * @param outputPath 输出路径
     * @param targetWidth 目标宽度
     * @param targetHeight 目标高度
     * @param targetSizeBytes 目标文件大小（Byte）
     * @param outputName 输出文件名
     */
    @Throws(IOException::class)
    fun compressSingleImage(
        imagePath: String,
        outputPath: String,
        targetWidth: Int,
        targetHeight: Int,
        targetSizeBytes: Long,
        outputName: String = File(imagePath).name
    ): String {
        val srcFile = File(imagePath)
        // The existence check turns a bad path into a failure with a readable message, before any
        // decoding.
        if (!srcFile.exists()) {
            throw IllegalArgumentException("image file does not exist: $imagePath")
        }

        // 第一步：读取图片尺寸，计算inSampleSize
        val options = BitmapFactory.Options()
        // Bounds-only decode allocates no pixels and just fills outWidth and outHeight for the
        // sample-size step.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(imagePath, options)

        // 计算采样率
        options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, targetWidth, targetHeight)
        // The second decode must return pixels, so the bounds-only flag is cleared before it.
        options.inJustDecodeBounds = false
        options.inPreferredConfig = BITMAP_CONFIG

        // 第二步：采样解码Bitmap
        val sampledBitmap = BitmapFactory.decodeFile(imagePath, options)
            ?: throw IllegalStateException("Failed to decode bitmap: $imagePath")

        // 第三步：精准缩放至目标尺寸
        val scaledBitmap = scaleBitmap(sampledBitmap, targetWidth, targetHeight)
        // createBitmap may return the source bitmap itself, e.g. when the ratio is exactly 1, so
        // the sampled bitmap is recycled only when a new one was made.
        if (scaledBitmap !== sampledBitmap) sampledBitmap.recycle() // 释放采样后Bitmap内存

        // 第四步：按目标大小压缩质量
        val compressData = compressByApproach(scaledBitmap, targetSizeBytes)

        // 写入输出文件
        val outputFile = File(outputPath, outputName)
        try {
            // `use` closes the stream even if the write throws, and the finally block still
            // recycles the scaled bitmap.
            FileOutputStream(outputFile).use { fos ->
                fos.write(compressData)
            }
        } finally {
            scaledBitmap.recycle() // 释放缩放后Bitmap内存
        }

        return outputFile.absolutePath
    }

    /**
     * 检查全部任务是否完成，回调成功/失败总数
     * 当 successCount + failCount 达到总图片数时触发回调
     *
     * @param successCount 当前成功数
     * @param failCount 当前失败数
     * @param totalCount 总任务数
     * @param fireOnAllCompletedOnce 全局去重，保证 onAllCompleted 只回调一次
     */
    private fun checkCompletion(
        successCount: Int,
        failCount: Int,
        totalCount: Int,
        fireOnAllCompletedOnce: (Int, Int) -> Unit
    ) {
        // A batch with no images is ended by compressImages directly, so nothing is checked here.
        if (totalCount <= 0) {
            return
        }
        // 防御性边界校验：
        // - 计数为负数时直接忽略
        // - 完成数超过总数时告警，且不触发完成回调，避免误报所有任务已完成
        if (successCount < 0 || failCount < 0) {
            return
        }

        // Worked example: totalCount 3, two successes and one failure give 3 == 3, so (2, 1) is
        // reported.
        val completedCount = successCount + failCount
        if (completedCount > totalCount) {
            L.w(
                TAG,
                "checkCompletion: invalid counts success=$successCount fail=$failCount total=$totalCount"
            )
            return
        }

        if (completedCount == totalCount) {
            fireOnAllCompletedOnce(successCount, failCount)
        }
    }

    /**
     * 取消所有压缩任务
     */
    fun cancelAllTasks() {
        // Running tasks see the flag at their start and inside the quality loop; a loop stopped by
        // cancel still returns and writes its current bytes.
        mIsCanceled = true
        // shutdown lets queued tasks run, and they see the cancel flag and report completion.
        // Nothing here recreates the pool.
        mExecutorService?.shutdown()
    }

    /**
     * 释放全部资源（线程池、Handler）
     */
    fun release() {
        // Clearing all pending posts after the cancel drops result callbacks not yet delivered,
        // including a pending onAllCompleted.
        cancelAllTasks()
        mMainHandler.removeCallbacksAndMessages(null)
    }

    /*******************************************
     *   工具方法，实现压缩核心逻辑
     *******************************************/
    /**
     * 逐步调整质量，将Bitmap压缩到目标字节大小附近
     * 调整策略：压缩结果大于目标时降低质量，小于目标时提高质量，误差在 SIZE_TOLERANCE_BYTES 内判定为达标
     *
     * @param bitmap 待压缩位图
     * @param targetSizeBytes 目标大小（Byte）
     * @return 压缩后字节数组
     */
    private fun compressByApproach(bitmap: Bitmap, targetSizeBytes: Long): ByteArray {
        // The first encode at full quality is the starting point for the loop.
        var currentQuality = MAX_QUALITY
        var compressData = compressToBytes(bitmap, currentQuality)
        var iterationCount = 0

        // 逐步逼近核心循环
        while (iterationCount < MAX_ITERATION && !mIsCanceled) {
            val currentSize = compressData.size.toLong()
            // 大小达标，直接结束
            if (currentSize <= targetSizeBytes + SIZE_TOLERANCE_BYTES && currentSize >= targetSizeBytes - SIZE_TOLERANCE_BYTES) {
                break
            }

            // 调整质量
            if (currentSize > targetSizeBytes + SIZE_TOLERANCE_BYTES) {
                // Worked example with a 200 KB target: a 900 KB result at 100 goes to 95; a later
                // result under target at 95 goes up to 97, so the quality can move up and down
                // until the cap.
                currentQuality = (currentQuality - QUALITY_STEP_DOWN).coerceAtLeast(MIN_QUALITY)
            } else if (currentSize < targetSizeBytes - SIZE_TOLERANCE_BYTES) {
                // When even quality 100 stays under the target, the quality is held at 100 and the
                // loop ends only at MAX_ITERATION or on cancel.
                currentQuality = (currentQuality + QUALITY_STEP_UP).coerceAtMost(MAX_QUALITY)
            }

            //重新执行压缩动作
            compressData = compressToBytes(bitmap, currentQuality)
            iterationCount++

            // 质量已压缩至最低仍不达标，直接输出最小质量结果
            if (currentQuality == MIN_QUALITY) {
                // Integer division rounds the KB figures in the log down.
                L.w(TAG, "Reach min quality, size: ${compressData.size} bytes (${compressData.size / 1024} KB), target: $targetSizeBytes bytes (${targetSizeBytes / 1024} KB)")
                break
            }
        }

        L.d(TAG, "Final quality: $currentQuality, size: ${compressData.size} bytes (${compressData.size / 1024} KB), target: $targetSizeBytes bytes (${targetSizeBytes / 1024} KB)")

        return compressData
    }

    /**
     * 内部工具：Bitmap按指定质量压缩为字节数组
     * @param bitmap 待压缩Bitmap
     * @param quality 压缩质量（0-100）
     * @return 压缩后字节数组
     */
    private fun compressToBytes(bitmap: Bitmap, quality: Int): ByteArray {
        val baos = ByteArrayOutputStream()
        // Output is always JPEG, so any alpha in the source is not kept.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos)
        return baos.toByteArray()
    }

    /**
     * 精准缩放 Bitmap 至目标宽高（保持原始宽高比，避免畸变）
     * @param srcBitmap 原缩放位图
     * @param targetWidth 目标宽度
     * @param targetHeight 目标高度
     * @return 缩放后 Bitmap
     */
    fun scaleBitmap(srcBitmap: Bitmap, targetWidth: Int, targetHeight: Int): Bitmap {
        // One ratio is used on both axes, so the aspect ratio is kept and at most one side equals
        // the target exactly.
        val scaleRatio = calculateScaleRatio(
            srcWidth = srcBitmap.width,
            srcHeight = srcBitmap.height,
            targetWidth = targetWidth,
            targetHeight = targetHeight
        )

        val matrix = Matrix()
        matrix.postScale(scaleRatio, scaleRatio)

        // The filter flag set to true asks for smoothed pixels when the matrix scales.
        return Bitmap.createBitmap(
            srcBitmap,
            0,
            0,
            srcBitmap.width,
            srcBitmap.height,
            matrix,
            true
        )
    }

    /**
     * 计算缩放比例（保证长宽比不变，自适应目标尺寸）
     * 规则：自动放大时取较大比例，缩小时取较小比例
     * @param srcWidth 原宽度
     * @param srcHeight 原高度
     * @param targetWidth 目标宽度
     * @param targetHeight 目标高度
     * @return 缩放比例
     */
    private fun calculateScaleRatio(
        srcWidth: Int,
        srcHeight: Int,
        targetWidth: Int,
        targetHeight: Int
    ): Float {
        val widthRatio = targetWidth.toFloat() / srcWidth
        val heightRatio = targetHeight.toFloat() / srcHeight
        // Shrinking applies when either side is larger than the target; an image that is already
        // small is only enlarged.
        return if (srcWidth > targetWidth || srcHeight > targetHeight) {
            // Worked example: 1333x1000 into 1000x1000 gives min(0.75, 1.0) = 0.75, so the output
            // is 1000x750.
            min(widthRatio, heightRatio) // 取小值，缩小至目标尺寸以内
        } else {
            // Worked example: 500x400 into 1000x1000 gives max(2.0, 2.5) = 2.5, so the output is
            // 1250x1000.
            max(widthRatio, heightRatio)// 取大值，放大至覆盖目标尺寸
        }
    }

    /**
     * 计算inSampleSize，规则：取宽、高缩小倍数中的较小值，原图不大于目标尺寸时为1
     * 作用：降低解码内存
     * @param srcWidth 原宽度
     * @param srcHeight 原高度
     * @param targetWidth 目标宽度
     * @param targetHeight 目标高度
     * @return 采样率
     */
    fun calculateInSampleSize(
        srcWidth: Int,
        srcHeight: Int,
        targetWidth: Int,
        targetHeight: Int
    ): Int {
        var sampleSize = 1
        if (srcWidth > targetWidth || srcHeight > targetHeight) {
            // Integer division rounds down, so the sample never shrinks a side more than the ratio
            // allows.
            val widthTarget = srcWidth / targetWidth
            val heightTarget = srcHeight / targetHeight
            // Worked example: 4000x3000 into 1000x1000 gives min(4, 3) = 3, so scaleBitmap
            // finishes the reduction.
            sampleSize = min(widthTarget, heightTarget)
        }
        return sampleSize
    }
}
