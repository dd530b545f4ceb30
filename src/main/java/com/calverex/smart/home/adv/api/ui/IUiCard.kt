/*
 * Describes one kind of home card: its integer type, factories for its data source, view
 * controller and style source, and its style. Type ids and style ids are plain Int constants in
 * the companion. They are checked only at compile time, through the source-retained @CardType and
 * @Style IntDef annotations. The two id sets are separate numbering spaces, so one number can mean
 * different things in each. getNameByType turns a type id into a short lowercase name for display
 * or logging.
 */
package com.calverex.smart.home.adv.api.ui

import androidx.annotation.IntDef
import com.calverex.smart.home.adv.api.base.BaseViewController
import com.calverex.smart.home.adv.api.datasource.ICardDataSource

interface IUiCard {

    fun getCardType(): Int

    fun createDataSource(): ICardDataSource?

    fun createController(controller: ICardActionController?, editMode: Boolean): BaseViewController?

    @Style
    fun getStyles(): Int

    fun createCardStyleSource(): ICardStyle

    @IntDef(
        WEATHER,
        DEVICES_ENTRY,
        ROOMS_ENTRY,
        SCENE,
        MINI_PROGRAM,
        ROOM,
        DEVICE,
        GROUP,
        DP_DASHBOARD,
        PRIVACY_SHIELDING,
        MESSAGE_DISTURB,
        AI_THIRD_BUDS,
        AI_ASSISTANT,
        FAMILY_SCHEDULE,
        AI_CALORIES,
        AI_TRANSLATE,
        AI_PODCAST,
        AI_VIBE_CODING,
        LOADING,
        ERROR,
        EMPTY,
        FOOTER,
        MESSAGE,
        EMPTY_SPACE,
        GHA_SPACE,
        FIND_MORE,
        PIT_PRODUCT
    )
    @Target(
        AnnotationTarget.VALUE_PARAMETER,
        AnnotationTarget.FIELD,
        AnnotationTarget.FUNCTION
    )
    /**
     * With SOURCE retention the annotation is gone after compilation and only guides lint checks
     * on parameters, fields and functions.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class CardType

    /**
     * STYLE_LOCAL is allowed although its value lies outside the 0x01–0x09 run of the other
     * styles.
     */
    @IntDef(
        STYLE_SMALL,
        STYLE_MEDIUM,
        STYLE_LARGE,
        STYLE_SUPER,
        STYLE_ADAPT,
        STYLE_LOCAL,
        STYLE_AI_TOY_MEDIUM,
        STYLE_AI_TOY_LARGE,
        STYLE_FIT,
        STYLE_AI_THIRD_BUDS_LARGE
    )
    @Target(
        AnnotationTarget.VALUE_PARAMETER,
        AnnotationTarget.FIELD,
        AnnotationTarget.FUNCTION
    )
    @Retention(AnnotationRetention.SOURCE)
    annotation class Style

    companion object {
        const val WEATHER: Int = 0x01
        const val DEVICES_ENTRY: Int = 0x02
        const val ROOMS_ENTRY: Int = 0x03
        const val SCENE: Int = 0x04

        const val MINI_PROGRAM: Int = 0x05
        const val ROOM: Int = 0x06
        const val DEVICE: Int = 0x07
        const val GROUP: Int = 0x08
        const val DP_DASHBOARD: Int = 0x09
        /**
         * The values 0x0A and 0x0B are not assigned in this table.
         */
        const val PRIVACY_SHIELDING: Int = 0x0C
        const val MESSAGE_DISTURB: Int = 0x0D
        const val AI_THIRD_BUDS: Int = 0x0E
        const val AI_ASSISTANT: Int = 0x0F
        const val FAMILY_SCHEDULE = 0x10
        const val AI_CALORIES = 0x11
        const val AI_TRANSLATE = 0x12
        const val AI_PODCAST = 0x13
        const val AI_VIBE_CODING = 0x14
        const val ACTIVATION = 0x5E
        const val ADVERTISE_BANNER = 0x5F
        const val HEAD = 0x60
        const val LOADING: Int = 0x61
        const val CDM_UNLINKED = 0x5B
        const val PID_BANNER = 0x5C
        const val ERROR: Int = 0x62
        const val EMPTY: Int = 0x63
        const val FOOTER: Int = 0x64
        const val MESSAGE: Int = 0x65
        const val EMPTY_SPACE: Int = 0x66
        const val GHA_SPACE: Int = 0x67
        const val FIND_MORE: Int = 0x68
        const val PIT_PRODUCT: Int = 0x69

        /**
         * This shares the value 0x63 with the EMPTY type id, so compare styles only against style
         * constants.
         */
        const val STYLE_LOCAL: Int = 0x63

        const val STYLE_SMALL: Int = 0x01
        const val STYLE_MEDIUM: Int = 0x02
        const val STYLE_LARGE: Int = 0x03
        const val STYLE_SUPER: Int = 0x04
        const val STYLE_ADAPT: Int = 0x05
        const val STYLE_AI_TOY_MEDIUM: Int = 0x06
        const val STYLE_AI_TOY_LARGE: Int = 0x07
        const val STYLE_FIT: Int = 0x08

        const val STYLE_AI_THIRD_BUDS_LARGE: Int = 0x09

        /**
         * Names 15 of the types; for example 0x06 yields "room", while any other id, such as
         * AI_ASSISTANT or EMPTY_SPACE, yields "unknown".
         */
        fun getNameByType(type: Int): String {
            return when (type) {
                WEATHER -> {
                    "weather"
                }

                DEVICES_ENTRY -> {
                    "devices_entry"
                }

                ROOMS_ENTRY -> {
                    "rooms_entry"
                }

                SCENE -> {
                    "scene"
                }

                MINI_PROGRAM -> {
                    "mini_program"
                }

                ROOM -> {
                    "room"
                }

                DEVICE -> {
                    "device"
                }

                GROUP -> {
                    "group"
                }

                DP_DASHBOARD -> {
                    "dp_dashboard"
                }

                PRIVACY_SHIELDING -> {
                    "privacy_shielding"
                }

                LOADING -> {
                    "loading"
                }

                ERROR -> {
                    "error"
                }

                EMPTY -> {
                    "empty"
                }

                FOOTER -> {
                    "footer"
                }

                MESSAGE -> {
                    "message"
                }

                else -> "unknown"
            }
        }
    }
}
