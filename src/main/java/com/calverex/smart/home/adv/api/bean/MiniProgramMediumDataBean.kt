package com.calverex.smart.home.adv.api.bean

/**
 * The content of a medium mini-program card: its code and its detail text. Two contents are the
 * same object when their codes match and have the same content when their details match too.
 */
open class MiniProgramMediumDataBean(private val code: String?, private val detail: String?) : HomeCardDataDiff {

    override fun isSameObject(o: Any?): Boolean = o is MiniProgramMediumDataBean && o.code == code

    override fun hasSameContent(o: Any?): Boolean = isSameObject(o) && (o as MiniProgramMediumDataBean).detail == detail

    override fun diff(o: Any?): Any? = null
}
