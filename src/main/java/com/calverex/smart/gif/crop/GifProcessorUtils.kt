/*
 * Re-encodes an animated GIF with Glide's StandardGifDecoder for reading and a hand-written GIF89a
 * writer. processGifBlocking checks its inputs, reads the whole source file into memory and
 * decodes it. Each frame is cropped, turned and scaled into a bitmap, which writeFrame writes out.
 * writeHeader runs once before the frames and a trailer byte follows them. writeFrame maps pixels
 * onto a 3-3-2 palette and compresses the indices with lzw, which keeps its own code table and bit
 * buffer for each frame. The result gives the frame count or the step that failed.
 */
package com.calverex.smart.gif.crop

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import com.bumptech.glide.gifdecoder.GifDecoder
import com.bumptech.glide.gifdecoder.StandardGifDecoder
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter
import com.bumptech.glide.load.resource.gif.GifBitmapProvider
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

/** How a GIF job ended: success, the frames written, and the reason of a failure. */
data class GifProcessResult(val isSuccess: Boolean, val frameCount: Int, val error: String? = null)

/**
 * Crops every frame of an animated GIF to the region, turns it by rotate degrees, scales it to the
 * target size and writes the frames, with their delays, as a looping GIF (frames read by Glide's GIF
 * decoder; colours on a fixed 256-colour palette). Blocks the calling thread.
 */
fun processGifBlocking(
    srcPath: String,
    dstPath: String,
    region: Rect,
    rotate: Float,
    targetWidth: Int,
    targetHeight: Int
): GifProcessResult {
    /**
     * An empty or inverted region, or a non-positive target, fails before any file is read or
     * written.
     */
    if (region.isEmpty || targetWidth <= 0 || targetHeight <= 0) {
        return GifProcessResult(false, 0, "empty region or size")
    }
    /**
     * BitmapPoolAdapter is Glide's no-op pool, so frame bitmaps are allocated without reuse.
     */
    val decoder = StandardGifDecoder(GifBitmapProvider(BitmapPoolAdapter()))
    if (decoder.read(File(srcPath).readBytes()) != GifDecoder.STATUS_OK || decoder.frameCount <= 0) {
        return GifProcessResult(false, 0, "not a readable GIF")
    }
    /**
     * The region must lie wholly in the GIF: a 100x100 GIF accepts Rect(10,10,60,60) but not
     * Rect(50,50,120,120).
     */
    if (!Rect(0, 0, decoder.width, decoder.height).contains(region)) {
        return GifProcessResult(false, 0, "region outside the image")
    }
    /**
     * The output is opened only after every check passes. A return from inside use still closes
     * the stream, leaving the frames already written and no trailer.
     */
    BufferedOutputStream(FileOutputStream(dstPath)).use { out ->
        writeHeader(out, targetWidth, targetHeight)
        for (i in 0 until decoder.frameCount) {
            // advance must come before nextFrame; the first advance moves the decoder onto frame
            // 0.
            decoder.advance()
            val frame = decoder.nextFrame ?: return GifProcessResult(false, i, "frame $i unreadable")
            val matrix = Matrix()
            // A multiple of 360 keeps the identity matrix.
            if (rotate % 360f != 0f) {
                matrix.postRotate(rotate)
            }
            // The crop is taken in source coordinates and then turned, so at 90 degrees a 200x100
            // region comes out 100x200.
            val cropped = Bitmap.createBitmap(frame, region.left, region.top, region.width(), region.height(), matrix, true)
            // Scaling happens after turning, so the target size applies to the turned picture and
            // may change its aspect ratio.
            val scaled = Bitmap.createScaledBitmap(cropped, targetWidth, targetHeight, true)
            writeFrame(out, scaled, decoder.getDelay(i))
        }
        // 0x3b is the GIF trailer that ends the stream.
        out.write(0x3b)
    }
    return GifProcessResult(true, decoder.frameCount)
}

/**
 * Writes a 16-bit little-endian value, the order GIF uses: 300 is written as 0x2c then 0x01. Bits
 * above 16 are dropped.
 */
private fun writeShort(out: OutputStream, value: Int) {
    out.write(value and 0xff)
    out.write(value shr 8 and 0xff)
}

private fun writeHeader(out: OutputStream, width: Int, height: Int) {
    out.write("GIF89a".toByteArray())
    writeShort(out, width)
    writeShort(out, height)
    // No global colour table, background index 0 and aspect 0; every frame brings its own table.
    out.write(byteArrayOf(0, 0, 0))
    // loop for ever
    out.write(byteArrayOf(0x21, 0xff.toByte(), 0x0b))
    out.write("NETSCAPE2.0".toByteArray())
    // Sub-block length 3, sub-block id 1, a 16-bit count of 0, then the block terminator.
    out.write(byteArrayOf(3, 1, 0, 0, 0))
}

private fun writeFrame(out: OutputStream, frame: Bitmap, delayMs: Int) {
    val width = frame.width
    val height = frame.height
    // Graphic control extension of 4 bytes; packed 0 means no transparency and no disposal method.
    out.write(byteArrayOf(0x21, 0xf9.toByte(), 4, 0))
    // GIF delays are in hundredths of a second: 100 ms becomes 10, and 25 ms truncates to 2.
    writeShort(out, delayMs / 10)
    out.write(byteArrayOf(0, 0))
    // An image descriptor at 0,0 covering the whole frame.
    out.write(0x2c)
    writeShort(out, 0)
    writeShort(out, 0)
    writeShort(out, width)
    writeShort(out, height)
    // local colour table of 256 entries: 3 bits red, 3 green, 2 blue
    out.write(0x87)
    // Entry i spreads its bit fields over 0..255; for example, index 240 is (255, 145, 0).
    for (i in 0 until 256) {
        out.write((i shr 5) * 255 / 7)
        out.write((i shr 2 and 7) * 255 / 7)
        out.write((i and 3) * 255 / 3)
    }
    val pixels = IntArray(width * height)
    frame.getPixels(pixels, 0, width, 0, 0, width, height)
    // Keeps the top 3 red, 3 green and 2 blue bits and drops alpha: 0xFFFF8000 gives 7<<5 | 4<<2 |
    // 0 = 240.
    val indices = IntArray(pixels.size) { p ->
        val c = pixels[p]
        (c shr 21 and 0x7) shl 5 or ((c shr 13 and 0x7) shl 2) or (c shr 6 and 0x3)
    }
    // The LZW minimum code size is 8, one bit per index of the 256-entry table.
    out.write(8)
    val data = lzw(indices, 8)
    var offset = 0
    // The data goes out in sub-blocks of at most 255 bytes, each led by its length, so 600 bytes
    // are written as 255, 255 and 90.
    while (offset < data.size) {
        val n = minOf(255, data.size - offset)
        out.write(n)
        out.write(data, offset, n)
        offset += n
    }
    // A zero-length block ends the image data.
    out.write(0)
}

/** GIF's variable-length LZW of the colour indices. */
private fun lzw(indices: IntArray, minCodeSize: Int): ByteArray {
    // With code size 8, clear is 256 and end is 257, so new codes start at 258 and at 9 bits wide.
    val clear = 1 shl minCodeSize
    val end = clear + 1
    val bytes = ByteArrayOutputStream()
    var bitBuffer = 0
    var bitCount = 0
    var codeSize = minCodeSize + 1
    var next = end + 1
    var clearPending = false
    val table = HashMap<Int, Int>()

    fun output(code: Int) {
        // Codes are packed from the least significant bit up, and whole bytes are flushed as they
        // fill.
        bitBuffer = bitBuffer or (code shl bitCount)
        bitCount += codeSize
        while (bitCount >= 8) {
            bytes.write(bitBuffer and 0xff)
            bitBuffer = bitBuffer ushr 8
            bitCount -= 8
        }
        // The code written right after a table reset is the clear code, after which the width
        // drops back to 9 bits.
        if (clearPending) {
            codeSize = minCodeSize + 1
            clearPending = false
        } else if (next > (1 shl codeSize) - 1 && codeSize < 12) {
            codeSize++
        }
    }

    output(clear)
    // With no pixels only the clear and end codes are written.
    if (indices.isNotEmpty()) {
        var prefix = indices[0]
        for (p in 1 until indices.size) {
            val k = indices[p]
            // The prefix code (at most 4095) and the next index (0-255) are packed into one int,
            // one key per string.
            val key = prefix shl 8 or k
            val code = table[key]
            if (code != null) {
                prefix = code
                continue
            }
            output(prefix)
            // Codes up to 4095 fit; a full table is cleared and the clear code is written after
            // the prefix.
            if (next < 4096) {
                table[key] = next++
            } else {
                table.clear()
                next = end + 1
                clearPending = true
                output(clear)
            }
            prefix = k
        }
        // Writes the string still pending at the end.
        output(prefix)
    }
    output(end)
    // The last partial byte is padded with zero bits.
    if (bitCount > 0) {
        bytes.write(bitBuffer and 0xff)
    }
    return bytes.toByteArray()
}
