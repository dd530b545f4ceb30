/*
 * A RecyclerView cell shows the current user's avatar and a trailing arrow, and is registered by
 * annotation under its cell name. Binding loads the user's head picture with Glide as a circle
 * crop. When there is no picture, it shows a theme-swapped default icon or the bundled one. What a
 * tap does depends on the configured avatar mode, and the work is handed to a presenter. That
 * presenter exists only if onCreate receives an Activity, and activity results, permission results
 * and destruction are forwarded to it.
 */
package com.calverex.smart.personal.account.info.plug.cell.avatar

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.personal.account.info.plug.cell.base.BaseArcherCell
import com.calverex.smart.personal.account.info.plug.proxy.UserProxy
import com.calverex.smart.personal.core.PersonalCore
import com.calverex.smart.personal.core.config.UserAvatarMode
import com.calverex.smart.personal.setting.plug.R
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.theme.dynamic.resource.api.AbsDynamicDrawableService
import com.calverex.smart.uispecs.component.util.TextViewDrawableShader

@ArcherCell(
    name = "personal_account_info_avatar",
    type = CellType.DEFAULT
)
class PersonalInfoAvatarCell : BaseArcherCell<PersonalInfoAvatarCell.ViewHolder>(), View.OnClickListener,
    PersonalInfoAvatarContract.IView {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.personal_item_info_head, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder) {
        // The cell is its own click listener, so onClick decides per avatar mode what a tap does.
        viewHolder.itemView.setOnClickListener(this)
        val headPic = UserProxy.getUserInstance()?.user?.headPic
        viewHolder.headViewIcon?.let {
            val options = RequestOptions.circleCropTransform()
                .placeholder(R.drawable.personal_user_icon_default)
                .error(R.drawable.personal_user_icon_default)
            // TextUtils.isEmpty is true for both null and "", so a missing user, a missing picture
            // or an empty string all show a default icon.
            if (TextUtils.isEmpty(headPic)) {
                // Prefer the theme's dynamic replacement of the default avatar, if there is one
                var iconUrl: Uri? = null
                // The service is nullable; when it is absent, iconUrl stays null and the bundled
                // drawable is used.
                dynamicDrawableS?.let {
                    iconUrl = it.swapRes2Uri(R.drawable.personal_user_icon_default)
                }
                // A swapped URI loads with the placeholder and error options, while the fallback
                // bundled drawable gets only the circle crop.
                iconUrl?.let { uri -> Glide.with(it).load(uri).apply(options).into(it) }
                    ?: Glide.with(it).load(R.drawable.personal_user_icon_default).apply(
                        RequestOptions.circleCropTransform()
                    ).into(it)
            } else {
                Glide.with(it).load(headPic).apply(options).into(it)
            }
            // This is inside the headViewIcon let, so it runs only when that view was found;
            // INVISIBLE keeps the arrow's layout space.
            viewHolder.ivArrow?.visibility =
                if (userAvatarMode == UserAvatarMode.DISABLE) View.INVISIBLE else View.VISIBLE
        }
    }

    /**
     * Created once on first use, then reused by later binds.
     */
    private val dynamicDrawableS: AbsDynamicDrawableService? by lazy { createDynamicDrawableService() }

    /**
     * Read on every access, so a change in PersonalCore takes effect on the next bind or tap.
     */
    private val userAvatarMode: UserAvatarMode
        get() = PersonalCore.userAvatarMode

    /**
     * Null until onCreate gets an Activity; every use goes through ?., so calls are skipped while
     * it is null.
     */
    private var mPresenter: PersonalInfoAvatarContract.IPresenter? = null

    override fun onClick(v: View?) {
        val mode: UserAvatarMode = userAvatarMode
        // Modes other than TAKE_PHOTO and DEFAULT_ICON, such as DISABLE, make a tap do nothing.
        if (mode == UserAvatarMode.TAKE_PHOTO) {
            mPresenter?.updateAvatarFromPic()
        } else if (mode == UserAvatarMode.DEFAULT_ICON) {
            mPresenter?.goPersonalIconChooseActivity(v!!.context)
        }
    }

    override fun onCreate(context: Context?) {
        super.onCreate(context)
        if (context is Activity) {
            mPresenter = PersonalInfoAvatarPresenter(context, this)
        }
    }

    /**
     * Every result is passed on with no requestCode check here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mPresenter?.onActivityResult(requestCode, resultCode, data)
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        mPresenter?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.onDestroy()
    }

    /**
     * Passes this cell to the container's updateCell so the row can refresh with new avatar data.
     */
    override fun updateCell() {
        containerControl.updateCell(this)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * findViewById may return null, so headViewIcon and ivArrow are used with ?. in binding.
         */
        val headViewIcon= itemView.findViewById<ImageView>(R.id.iv_head_icon)
        val ivArrow = itemView.findViewById<View>(R.id.iv_arrow)
        val subTitle: TextView  = itemView.findViewById(R.id.iv_arrow)!!

        init {
            // Puts the "more" drawable in the third of four slots and tints it with the theme's B6
            // n6 color, once per holder.
            TextViewDrawableShader.setDrawable(
                subTitle,
                arrayOf(
                    null, null,
                    ContextCompat.getDrawable(
                        itemView.context,
                        com.calverex.smart.uispecs.R.drawable.baselist_text_more
                    ), null
                ),
                ColorStateList.valueOf(ThingTheme.B6().n6)
            )
        }
    }
}
