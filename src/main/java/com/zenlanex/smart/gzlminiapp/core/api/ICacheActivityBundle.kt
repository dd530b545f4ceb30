package com.zenlanex.smart.gzlminiapp.core.api

import android.os.Bundle
import com.zenlanex.smart.gzlminiapp.core.utils.PageBean

/**
 * A page screen whose pages a cached mini-app keeps.
 */
interface ICacheActivityBundle {

    fun getPageBeanList(): List<PageBean>

    fun getTabBundle(): Bundle?
}
