/*
 * Displays the pairing-assistant entry. It inflates its layout into itself and forwards clicks on
 * the root container to whichever listener was last set; with no listener set, a click does
 * nothing. It also tries to give the arrow text view an icon-font glyph. If the font asset cannot
 * be loaded, it logs a warning and the arrow keeps whatever the layout defines.
 */
package com.calverex.smart.activator.ui.kit.widgets.pairingassistant

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.calverex.smart.activator.core.kit.utils.logw
import com.calverex.smart.activator.ui.kit.R

/**
 * 配网小助手入口视图（展示层）：
 * - 只负责文案展示与点击反馈回调，不直接做埋点或跳转。
 * - 点击事件由 [PairingAssistantEntryController] 统一处理（埋点、跳转等）。
 */
class PairingAssistantEntryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    fun interface OnEntryClickListener {
        fun onEntryClicked()
    }

    companion object {
        private const val ICON_FONT_ASSET = "iconfont.ttf"
    }

    /**
     * Null until setOnEntryClickListener is called; a later call replaces the earlier listener.
     */
    private var clickListener: OnEntryClickListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.kit_view_pairing_assistant_entry, this, true)
        // The `!!` makes construction throw if the inflated layout lacks llPairingAssistantRoot.
        findViewById<LinearLayout>(R.id.llPairingAssistantRoot)!!.setOnClickListener {
            clickListener?.onEntryClicked()
        }
        bindArrowIconFont()
    }

    private fun bindArrowIconFont() {
        // If there is no arrow view, font binding is skipped without a warning.
        val arrowView = findViewById<TextView>(R.id.tvPairingAssistantArrow) ?: return
        runCatching {
            val typeface = Typeface.createFromAsset(context.assets, ICON_FONT_ASSET)
            arrowView.typeface = typeface
            // Set after the typeface succeeds, so the glyph is never shown in the default font if
            // loading fails.
            arrowView.text = "\uf34f"
        }.onFailure { error ->
            logw("PairingAssistantEntryView: load iconfont failed, ${error.message}")
        }
    }

    fun setOnEntryClickListener(listener: OnEntryClickListener) {
        clickListener = listener
    }
}
