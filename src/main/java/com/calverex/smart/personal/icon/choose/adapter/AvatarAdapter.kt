/*
 * Shows avatar images in a RecyclerView and tracks at most one selected position. Each bound row
 * loads a circle-cropped image with Glide from a URL built from the item's domain and path. It
 * shows the selection mark only on the row at currentSelectIndex and sets a click listener that
 * toggles the selection and rebinds every row through updateList.
 */
package com.calverex.smart.personal.icon.choose.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.calverex.smart.personal.core.bean.AvaterBeanResult
import com.calverex.smart.personal.setting.plug.R

class AvatarAdapter(val context: Context) : RecyclerView.Adapter<AvatarAdapter.AvatarViewHolder>() {

    private val inflater: LayoutInflater by lazy {
        LayoutInflater.from(context)
    }

    var list: List<AvaterBeanResult.AvatarBean> = ArrayList()

    /**
     * A value of -1 means no row is selected. The value is a list position, so replacing the list
     * with updateList does not reset it.
     */
    var currentSelectIndex = -1

    fun updateList(list: List<AvaterBeanResult.AvatarBean>) {
        this.list = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AvatarViewHolder {
        return AvatarViewHolder(inflater.inflate(R.layout.personal_icon_avatar_item, parent, false))
    }

    override fun onBindViewHolder(holder: AvatarViewHolder, position: Int) {
        holder.update(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class AvatarViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        var ivSelected: ImageView = view.findViewById(R.id.iv_select)!!
        var ivIcon: ImageView = view.findViewById(R.id.iv_icon)!!

        fun update(avatarBean: AvaterBeanResult.AvatarBean) {
            if (currentSelectIndex == layoutPosition) {
                ivSelected.visibility = View.VISIBLE
            } else {
                ivSelected.visibility = View.GONE
            }
            Glide.with(ivIcon)
                .load("https://${avatarBean.appDomain}${avatarBean.uri}")
                .apply(RequestOptions.circleCropTransform()
                    .placeholder(R.drawable.personal_user_icon_default)
                    .error(R.drawable.personal_user_icon_default))
                .into(ivIcon)
            setOnItemClick()
        }

        private fun setOnItemClick() {
            // 点击已选中项取消选中，否则选中当前项
            itemView.setOnClickListener {
                if(layoutPosition == currentSelectIndex) {
                    currentSelectIndex = -1
                } else {
                    currentSelectIndex = layoutPosition
                }
                // Passing the same list only calls notifyDataSetChanged, so every visible row
                // rebinds and the old mark is hidden. For example, tapping position 2 while 2 is
                // selected sets the index to -1, and then no row shows the mark.
                updateList(list)
            }
        }
    }
}
