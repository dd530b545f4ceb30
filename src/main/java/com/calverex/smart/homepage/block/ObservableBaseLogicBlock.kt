package com.calverex.smart.homepage.block

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService
import com.calverex.smart.homepage.api.BaseLogicBlock

/**
 * A logic block that observes its owner's lifecycle and tells the observers of its name the data
 * it dealt with ([T]).
 */
abstract class ObservableBaseLogicBlock<T>(owner: LifecycleOwner, blockName: String) :
    BaseLogicBlock(owner, blockName), DefaultLifecycleObserver {

    init {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            owner.lifecycle.addObserver(this)
        } else {
            Handler(Looper.getMainLooper()).post { owner.lifecycle.addObserver(this) }
        }
    }

    /** The observers of [blockName] hear [data]. */
    fun dispatchDataChange(data: T) {
        serviceOf<AbsHomeCommonLogicService>()?.postData(blockName, data)
    }
}
