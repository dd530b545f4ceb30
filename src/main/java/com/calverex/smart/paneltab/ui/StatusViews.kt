/*
 * Inflates the tab's loading, exception and empty views from their own layouts; each gets the
 * parent only for its layout parameters and is left unattached, so the caller adds it where it
 * belongs.
 */
package com.calverex.smart.paneltab.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calverex.smart.panelcaller.R

internal fun createLoadingView(context: Context, parent: ViewGroup): View =
    LayoutInflater.from(context).inflate(R.layout.paneltab_loading, parent, false)

internal fun createExceptionView(context: Context, parent: ViewGroup): View =
    LayoutInflater.from(context).inflate(R.layout.paneltab_exception, parent, false)

internal fun createEmptyView(context: Context, parent: ViewGroup): View =
    LayoutInflater.from(context).inflate(R.layout.paneltab_empty, parent, false)
