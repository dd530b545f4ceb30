package com.calverex.smart.homepage.api

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner

/**
 * A logic block that takes any input; a Bundle goes to runEx as well.
 */
abstract class BaseLogicBlockEx(owner: LifecycleOwner, blockName: String) : BaseLogicBlock(owner, blockName) {

    override fun run(bundle: Bundle?) {
        runEx(bundle)
    }

    abstract override fun runEx(input: Any?)
}
