/*
 * Holds the display and routing fields of a product AI agent and lets them travel between Android
 * components as a Parcel. writeToParcel writes the six strings in declaration order and CREATOR
 * reads them back in that same order, so the two must change together.
 */
package com.calverex.smart.panel.common.ai

import android.os.Parcel
import android.os.Parcelable

data class ProductAIAgentInfoBean(
    val miniProgramId: String,
    val aiPtChannel: String? = null,
    val icon: String? = null,
    val name: String? = null,
    val link: String? = null,
    val agentKey: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order of these writes is the parcel layout, so any new field must be written and read at
     * the same position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.miniProgramId)
        parcel.writeString(this.aiPtChannel)
        parcel.writeString(this.icon)
        parcel.writeString(this.name)
        parcel.writeString(this.link)
        parcel.writeString(this.agentKey)
    }

    companion object CREATOR : Parcelable.Creator<ProductAIAgentInfoBean> {
        override fun createFromParcel(parcel: Parcel): ProductAIAgentInfoBean {
            // The !! on the first read matches the non-null miniProgramId written first; a parcel
            // with null there throws.
            return ProductAIAgentInfoBean(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ProductAIAgentInfoBean?> {
            return arrayOfNulls(size)
        }
    }
}
