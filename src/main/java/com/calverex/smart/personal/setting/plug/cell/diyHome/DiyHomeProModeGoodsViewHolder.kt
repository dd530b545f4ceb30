/*
 * Fills a LinearLayout with one inflated tile per ProRightDataBean, showing the bean's icon
 * through Glide and its title. Tapping a tile opens a centred dialog with that bean's title,
 * description and image. update empties the container first, so calling it again on a recycled
 * holder replaces the tiles rather than appending to them. Tile width comes from the screen width;
 * dialog width is a 311dp target capped by the screen width.
 */
package com.calverex.smart.personal.setting.plug.cell.diyHome

import android.app.Activity
import android.app.Dialog
import android.app.Service
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.calverex.smart.ThingThemeUtil
import com.calverex.smart.base.utils.ThingScreenUtils
import com.calverex.smart.personal.core.bean.ProRightDataBean
import com.calverex.smart.personal.setting.plug.R
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.theme.config.type.DimenType
import com.calverex.smart.theme.config.util.ColorUtil

class DiyHomeProModeGoodsViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Looked up once in init; if the layout lacks this id it stays null and update adds no tiles.
     */
    private var container: LinearLayout? = null

    init {
        container = itemView.findViewById<LinearLayout>(R.id.container)
    }

    fun update(data: ArrayList<ProRightDataBean>) {
        // Usable width is the screen width minus the thing_mg_32 dimension; for example, 1080px
        // minus 96px gives 984px.
        val screenWidth = ThingScreenUtils.getScreenWidth() - itemView.context?.resources!!.getDimensionPixelSize(com.calverex.smart.base.R.dimen.thing_mg_32)
        // Up to four items split the width into quarters (984/4 = 246px). More items each get two
        // sevenths, with the integer division done first (984/7 = 140, times 2 = 280px), so three
        // and a half tiles span the width.
        val childWidth = if (data.size <= 4) screenWidth / 4 else screenWidth / 7 * 2

        container?.let {
            val childCount: Int = container?.childCount ?: 0
            if (childCount > 0) {
                container?.removeAllViews()
            }
        }

        data.forEach { it ->
            val subView : View = LayoutInflater.from(itemView.context)
                .inflate(R.layout.personal_diy_home_progoods_item_right, null,false)
            subView.layoutParams = ViewGroup.LayoutParams(childWidth, ViewGroup.LayoutParams.MATCH_PARENT)
            subView.tag = it

            val icon = subView.findViewById<ImageView>(R.id.icon)
            icon?.let { imageIcon -> Glide.with(imageIcon).load(it.icon).fitCenter().into(imageIcon) }

            val textView = subView.findViewById<TextView>(R.id.text)
            textView?. let { tv -> tv.text = it.title }
            subView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // it is the bean from this iteration, so each tile opens the dialog for its
                    // own item.
                    showDiyRightDescDialog(v?.context, it)
                }
            })
            container?.addView(subView)
        }
    }

    private fun showDiyRightDescDialog(
        context: Context?,
        proRightDataBean: ProRightDataBean?,
    ) {
        // Any other context, including null, shows nothing; this check also ensures that context!!
        // below is non-null.
        if (context is Activity || context is Service) {

            val view = View.inflate(context, R.layout.layout_content_right_item_img_desc, null)
            val dialog = Dialog(context!!)
            dialog.setContentView(view)
            // Touches outside the dialog do not close it; the close icon wired below dismisses it.
            dialog.setCanceledOnTouchOutside(false)
            val window = dialog.window
            if (null != window) {
                val attributes = window.attributes
                attributes.gravity = Gravity.CENTER
                // Dim strength is the alpha of theme colour n8 scaled to 0..1; for example, alpha
                // 128 gives about 0.5.
                attributes.dimAmount =
                    ColorUtil.alpha(ThingTheme.B1().n8) / 255f
                window.attributes = attributes
                // A transparent window background leaves only the inflated layout visible.
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
            val layoutParams = view.layoutParams
            if (null != layoutParams) {
                val optimalWidth = 311f
                //dp转换为px
                val dialogWidth = ThingThemeUtil.dp2px(context, optimalWidth)
                val padding =
                    ThingThemeUtil.dp2px(context, ThingTheme.getDimen(DimenType.P8))
                //根据屏幕宽度适配dialog的宽度
                val newWidth = dialogWidth.coerceAtMost(
                    context.resources.displayMetrics.widthPixels - padding * 2
                )
                // Width is 311dp unless that exceeds the screen width minus P8 padding on both
                // sides. For example, at 3x density 311dp is 933px, which fits a 1080px screen
                // with 48px padding (limit 984px) but shrinks to 624px on a 720px screen.
                layoutParams.width = newWidth
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }

            val title = view.findViewById<TextView>(R.id.tv_title)
            val discription = view.findViewById<TextView>(R.id.tv_tip)
            // A null bean leaves both texts empty.
            title.text = proRightDataBean?.title
            discription.text = proRightDataBean?.desc

            val imgdesc = view.findViewById<ImageView>(R.id.imgdesc)
            imgdesc?.let { Glide.with(imgdesc).load(proRightDataBean?.descImg).fitCenter().into(imgdesc) }
            val close = view.findViewById<ImageView>(R.id.close)
            close.setOnClickListener(View.OnClickListener { v: View? ->
                dialog.dismiss()
            })

            dialog.show()
        }
    }
}
