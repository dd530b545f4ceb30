package com.zenlanex.smart.gzlminiapp.core.launcher.pipeline

import java.io.File

/**
 * A script file of a mini-app's package.
 */
class FileJsLoadable(override val name: String, val file: File) : JsLoadable
