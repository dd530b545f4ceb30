package com.calverex.smart.ai.assistant.view

import android.content.Context
import android.widget.FrameLayout

/**
 * The view of an AI bar that the assistant service hands out.
 */
abstract class AIBarView(context: Context) : FrameLayout(context), IAIBarViewGroup
