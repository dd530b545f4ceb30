/*
 * Turns files received from the device into SweeperP2PBean objects: fileType classifies a name by
 * prefix, and fileToByte reads the file, hex-encodes it with byte2HexStr and stores the text with
 * a type code. The file is deleted after conversion or when no device id is given.
 */
package com.calverex.smart.sweepe.p2p.manager

import android.text.TextUtils
import com.calverex.smart.sweepe.p2p.bean.SweeperP2PBean
import java.io.File
import java.util.Locale

class SweeperP2pUtil {
    companion object {
        val ALBUM_NAME: String = "ipc_sweeper_robot"

        val MAP_TAG: String = "map"
        val CLEANPATH_TAG: String = "cleanPath"
        val NAVPATH_TAG: String = "navPath"

        /**
         * 根据文件名判断文件类型
         * @param name 文件名
         * -1：未知
         * 0：map
         * 1：历史路线
         * 3：导航路线
         */
        @JvmStatic
        fun fileType(name: String): Int {
            var fileType = -1
            // Prefix checks are case-sensitive: cleanPath_1 gives 1, map_2 gives 0, navPath_3
            // gives 3, anything else -1, so 2 is never returned.
            if (name.startsWith(CLEANPATH_TAG)) {
                fileType = 1
            }else if (name.startsWith(MAP_TAG)) {
                fileType = 0
            }
            else if (name.startsWith(NAVPATH_TAG)) {
                fileType = 3
            }
            return fileType
        }

        /**
         * 将传输解码的文件转成bean
         * @param type 1:历史路线  0:地图地址
         * @param file 文件
         */
        @JvmStatic
        fun fileToByte(devId: String, type: Int, file: File?): SweeperP2PBean? {
            if (file == null) return null
            // Without a device id the file is discarded and no bean is built.
            if (TextUtils.isEmpty(devId)) {
                if (file.exists()) {
                    file.delete()
                }
                return null
            }
            // A null read returns early and leaves the file on disk.
            val data = FileUtil.readFile(file) ?: return null
            val content: String = byte2HexStr(data) ?: return null
            val sweeperMapBean = SweeperP2PBean()
            sweeperMapBean.data = content
            sweeperMapBean.type = type

            if (file.exists()) {
                file.delete()
            }
            return sweeperMapBean
        }

        /**
         * 将字节数组转换成十六进制字符串
         */
        @JvmStatic
        fun byte2HexStr(b: ByteArray): String? {
            val hexChars = CharArray(b.size * 2)
            for (j in b.indices) {
                // Masking with 0xFF maps a signed byte to 0..255 before indexing; byte -1 becomes
                // 255, giving FF, and 0x0A gives 0A.
                val v = b[j].toInt() and 0xFF
                hexChars[j * 2] = hexArray[v ushr 4]
                hexChars[j * 2 + 1] = hexArray[v and 0x0F]
            }
            return String(hexChars).uppercase(Locale.ROOT)
        }

        private val hexArray: CharArray =
            "0123456789ABCDEF".toCharArray()
    }

}
