/*
 * Static file helpers for reading a whole file into memory, Base64-encoding a file, recursive
 * deletion and creating files or directories. Creation methods return one of three integer flags
 * instead of throwing, and read methods print caught errors and return null, so callers must
 * null-check results.
 */
package com.calverex.smart.sweepe.p2p.manager

import android.content.Context
import android.util.Base64
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.RandomAccessFile

/**
 * 文件工具类
 */
class FileUtil {
    /**
     * Outcome codes returned by CreateFile and createDir: created, already present, or failed.
     */
    companion object {
        val FLAG_SUCCESS: Int = 1
        val FLAG_EXISTS: Int = 2
        val FLAG_FAILED: Int = 3

        fun readFile(file: File?): ByteArray? {
            // Exceptions are caught and printed; one raised before the array is allocated, such as
            // an unopenable file, yields null.
            var raf: RandomAccessFile? = null
            var buffer: ByteArray? = null
            try {
                raf = RandomAccessFile(file, "r")
                val bufferSize = raf.length()
                buffer = ByteArray(bufferSize.toInt())
                raf.readFully(buffer)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                closeQuietly(raf)
            }
            return buffer
        }

        fun closeQuietly(closeable: Closeable?) {
            if (closeable != null) {
                try {
                    closeable.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        fun deleteFile(file: File) {
            // Children go first because a directory is only deletable once empty; a null listing
            // counts as no children, and delete results are ignored.
            if (file.isDirectory) {
                val files = file.listFiles() ?: emptyArray()
                for (f in files) {
                    deleteFile(f)
                }
            }
            file.delete()
        }

        /**
         * 新建文件
         */
        fun CreateFile(filePath: String): Int {
            val file = File(filePath)
            // An existing path returns FLAG_EXISTS before any other check, even one ending in a
            // separator.
            if (file.exists()) {
                return FLAG_EXISTS
            }
            // A trailing separator names a directory, which this method does not create.
            if (filePath.endsWith(File.separator)) {
                return FLAG_FAILED
            }
            //判断文件的父目录是否存在
            if (!file.parentFile.exists()) {
                // Missing parents are created first, since createNewFile needs an existing parent
                // directory.
                val mkResult = file.parentFile.mkdirs()
                if (!mkResult) {
                    return FLAG_FAILED
                }
            }
            return try {
                // createNewFile returns false if the file appeared meanwhile, reported as failure.
                if (file.createNewFile()) FLAG_SUCCESS else FLAG_FAILED
            } catch (e: IOException) {
                e.printStackTrace()
                FLAG_FAILED
            }
        }

        fun createDir(dirPath: String): Int {
            val file = File(dirPath)
            if (file.exists()) {
                return FLAG_EXISTS
            }
            var path = dirPath
            if (!path.endsWith(File.separator)) {
                path = dirPath + File.separator
            }
            return if (file.mkdirs()) FLAG_SUCCESS else FLAG_FAILED
        }

        fun getSDPath(context: Context): String {
            return context.filesDir.toString()
        }

        fun fileToBase64(file: File?): String? {
            var base64: String? = null
            var inputFile: FileInputStream? = null
            try {
                inputFile = FileInputStream(file)
                // available() sizes the buffer and only the count read returns is encoded;
                // Base64.DEFAULT output includes line breaks.
                val buffer = ByteArray(inputFile.available())
                base64 = Base64.encodeToString(buffer, 0, inputFile.read(buffer), Base64.DEFAULT)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                try {
                    inputFile?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            return base64
        }
    }
}
