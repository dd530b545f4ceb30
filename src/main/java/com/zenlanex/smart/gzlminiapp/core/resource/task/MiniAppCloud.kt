/*
 * Blocking cloud helpers for the resource tasks, which call them inside ThreadEnv.io(). request
 * posts each map entry as data of a version 1.0 API call and returns the result object. writeFiles
 * lays a package or framework answer out as files under a folder.
 */
package com.zenlanex.smart.gzlminiapp.core.resource.task

import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import java.io.File

/**
 * The mini-app APIs of the cloud that the resource tasks call (on the task's thread: the calls
 * block).
 */
internal object MiniAppCloud {

    const val API_FRAMEWORK = "thing.m.miniapp.framework.get"
    const val API_INFO = "thing.m.miniapp.info.get"
    const val API_I18N = "thing.m.miniapp.i18n.get"
    const val API_PACKAGE = "thing.m.miniapp.package.get"

    fun request(api: String, data: Map<String, Any?>): JSONObject {
        val params = ApiParams(api, "1.0")
        data.forEach { (k, v) -> params.putPostData(k, v) }
        val result = Business().syncRequest(params, JSONObject::class.java)
        val response = result.bizResponse
        // A failed business response becomes a ResourceTaskException carrying the API name, the
        // message and the cloud's error code. A success with no result gives an empty object, not
        // null.
        if (!response.isSuccess) {
            throw ResourceTaskException("$api: ${response.errorMsg}", response.errorCode)
        }
        return result.bizResult ?: JSONObject()
    }

    /** Writes the files of a package answer ({"files": {relative path: text}}) under dir. */
    fun writeFiles(answer: JSONObject, dir: File) {
        val files = answer.getJSONObject("files") ?: throw ResourceTaskException("package without files")
        for ((path, content) in files) {
            val file = File(dir, path)
            // The canonical check refuses an entry that resolves outside dir, such as one starting
            // with ../. The added separator also refuses a sibling folder whose name only begins
            // with dir's name.
            if (!file.canonicalPath.startsWith(dir.canonicalPath + File.separator)) {
                throw ResourceTaskException("package file outside its folder: $path")
            }
            file.parentFile?.mkdirs()
            // Values that are not strings, such as nested JSON, are written as their JSON text.
            file.writeText(if (content is String) content else JSONObject.toJSONString(content))
        }
    }
}
