/*
 * Shared string constants for scene routing: route names, mini-app page paths, extra-property
 * keys, creation types, and condition or action identifiers. Two helpers read the "mini_" prefix
 * convention: isMiniAppSource only tests for the prefix, while miniAppSourceData also returns the
 * type with that prefix removed. Several constants in different groups hold the same value, so a
 * string alone cannot tell those meanings apart.
 */
package com.calverex.smart.scene.business.extensions

//场景通用根跳转schema
internal const val ROUTER_ADD_SCENE_GUIDE = "thing_add_scene"

/**
 * The route names are all distinct, but "createScene" (ROUTER_CREATE_ZIGBEE_SCENE) is a prefix of
 * "createScene_allDevices", so only a whole-string comparison separates those two.
 */
internal const val ROUTER_ADD_SCENE = "addScene"

internal const val ROUTER_CREATE_AUTOMATION = "createAuto"

internal const val ROUTER_CREATE_AUTOMATION_WITH_CONDITION = "createAutoWithCondition"

internal const val ROUTER_CREATE_BIZ_SCENE = "createBizScene"

internal const val ROUTER_CREATE_BIZ_SCENE_2 = "createBizScene2"

internal const val ROUTER_RN_EDIT = "createRNSceneTask"

internal const val ROUTER_CREATE_LOCAL_SCENE = "createScene_allDevices"

internal const val ROUTER_DEVICE_SCENES = "devManualAndSmart"

internal const val ROUTER_LOG_LIST = "scene_log_list"

internal const val ROUTER_RECOMMEND_DETAIL = "recommend_smart_detail"

internal const val ROUTER_LOG_EXECUTE_FAILURE = "executeFail"

internal const val ROUTER_EDIT_AUTOMATION = "editSmartScene"

internal const val ROUTER_EDIT_MANUAL = "editScene"

internal const val ROUTER_CREATE_MANUAL = "createSmartScene"

internal const val ROUTER_CREATE_ZIGBEE_SCENE = "createScene"

//场景V2灯光库类型匹配小程序
internal const val IDENTIFIER_LIGHT_LIBRARY_FEATURE = "lightLibraryFeature"
//跳转扩展小程序
internal const val IDENTIFIER_OPEN_EXT_MINI = "openExtMini"
//跳转到打开红外界面
internal const val IDENTIFIER_OPEN_IR_PANEL = "openIRPanel"
/**
 * These extra-property keys are public, unlike the internal route names above, so code outside
 * this module can read them too.
 */
const val EXTRA_PROPERTY_KEY_JUMP_URL = "jumpUrl"
const val EXTRA_PROPERTY_KEY_PATH = "path"

//设备id
const val DEVICE_ID = "devId"

/** 小程序类型前缀 */
const val UNIFIED_MINIAPP_PREFIX = "mini_"

//第一判断是否为小程序类型，第二得出该类型来源于哪个小程序，规则默认 mini_ 开头

fun isMiniAppSource(type: String) : Boolean{
    // Returns true for "mini_energy" or "mini_select_smart"; returns false for "miniDelay", which
    // lacks the underscore, and for an empty string.
    return type.startsWith(UNIFIED_MINIAPP_PREFIX)
}

fun miniAppSourceData(type: String) : Pair<Boolean, String>{
    // String.replace removes every occurrence of the prefix, not only a leading one:
    // "mini_severe_weather" gives (true, "severe_weather"), while "a_mini_b" gives (false, "a_b").
    return Pair(type.startsWith(UNIFIED_MINIAPP_PREFIX), type.replace(UNIFIED_MINIAPP_PREFIX, ""))
}

/**
 * Creation type values; of these, only CREATE_TYPE_MINI_SELECT_SMART starts with "mini_" and so
 * passes isMiniAppSource.
 */
const val CREATE_TYPE_SMART = "smart"
const val CREATE_TYPE_ARMED = "armed"
const val CREATE_TYPE_DEVICE = "device"
const val CREATE_TYPE_DELAY = "delay"
const val CREATE_TYPE_REMIND = "remind"
const val CREATE_TYPE_THIRD_SERVICE = "third_app_action"
const val CREATE_TYPE_STANDARD_CONTROL = "standardControl"
const val CREATE_TYPE_GOOGLE_EMAIL = "googleMail"
const val CREATE_TYPE_GOOGLE_CALENDAR = "googleCalendar"
const val CREATE_TYPE_SPACE_CONTROL = "spaceControl"
const val CREATE_TYPE_SPACE_SNAPSHOT = "spaceSnapshot"
const val CREATE_TYPE_AI_ACTION = "aiAction"
const val CREATE_TYPE_AI_TASK = "aiTaskAction"
const val CREATE_TYPE_RULE_LIGHT_TRIGGER = "ruleLightTrigger"
const val CREATE_TYPE_SPEAKER_COMMAND = "speakerCommand"
const val CREATE_TYPE_SPEAKER_BROADCAST = "speakerBroadcast"
const val CREATE_TYPE_MINI_DELAY = "miniDelay"
const val CREATE_TYPE_MINI_SELECT_SMART = "mini_select_smart"
const val CREATE_TYPE_BATCH_CONTROL = "batchControl"
const val CREATE_TYPE_SCENARIO_LIB = "scenarioLib"

/**
 * ENERGY_CONDITION and ENERGY_ACTION both hold "energy", and IDENTIFIER_LIGHT_TRIGGER equals
 * CREATE_TYPE_RULE_LIGHT_TRIGGER, so a bare value cannot tell these apart.
 */
const val STRUCT_CONDITION = "struct"
const val ENERGY_CONDITION = "energy"
const val ENERGY_ACTION = "energy"
const val DEVICE_CHOOSE_CONDITION = "conditionDevice"
const val IDENTIFIER_LIGHT_TRIGGER = "ruleLightTrigger"

const val SMART_TYPE_SCENE = "scene"
const val SMART_TYPE_AUTO = "auto"

const val TIMER_CONDITION = "schedule"

const val ARMED_ALARM = "alarm"
const val ARMED_SECURITY_CONDITION = "securityCondition"

/**
 * These values use underscores, while CREATE_TYPE_GOOGLE_EMAIL and CREATE_TYPE_GOOGLE_CALENDAR are
 * camel case, so the two sets never compare equal.
 */
const val GMAIL = "google_mail"
const val GCALENDAR = "google_calendar"

const val EVENT_GLOBAL_USER  = "global_user_event"

/**
 * Both values carry the "mini_" prefix, so miniAppSourceData maps them to "energy" and
 * "severe_weather"; the first result then equals ENERGY_CONDITION and ENERGY_ACTION.
 */
const val ENERGY = "mini_energy"
const val SEVERE_WEATHER = "mini_severe_weather"

//空间管理
const val SCENARIO_V2_SPACE_STATUS_DEVICE = "space_status_device"
const val SCENARIO_V2_SPACE_STATUS_WEATHER = "space_status_weather"
const val SCENARIO_V2_SPACE_DEVICE = "space_device"
const val SCENARIO_V2_SPACE_TIMER = "space_timer"
const val SCENARIO_V2_SPACE_ENV = "space_env"

//标准能力
const val SCENARIO_V2_STANDARD_STATUS_DEVICE = "standard_status_device"
const val SCENARIO_V2_STANDARD_DEVICE = "standard_device"

/**
 * Mini-app page paths for creating conditions; the device and multi-device paths equal the
 * matching action paths below, so a path alone does not show whether a condition or an action is
 * being built.
 */
internal const val SCENARIO_V2_MINI_APP_PAGE_CREATE_TIMER_COND = "/pages/duration/index"
internal const val SCENARIO_V2_MINI_APP_PAGE_CREATE_WEATHER_COND = "/pages/envs/index"
internal const val SCENARIO_V2_MINI_APP_PAGE_CREATE_DEVICE_COND = "/pages/device/index"
internal const val SCENARIO_V2_MINI_APP_PAGE_CREATE_MULTI_DEVICE_COND = "/pages/ability/index"

internal const val SCENARIO_V2_MINI_APP_PAGE_CREATE_DELAY_ACT = "/pages/delayed/index"
internal const val SCENARIO_V2_MINI_APP_PAGE_CREATE_DEVICE_ACT = "/pages/device/index"
internal const val SCENARIO_V2_MINI_APP_PAGE_CREATE_MULTI_DEVICE_ACT = "/pages/ability/index"
internal const val SCENARIO_V2_MINI_APP_PAGE_CREATE_LINKAGE_ACT = "/pages/scene/select/index"

internal const val SCENARIO_V2_MINI_APP_PAGE_CREATE_LOCK_COND = "/pages/device/home"


internal const val SCENARIO_V2_MINI_APP_PAGE_EDIT_CALENDAR_COND = "/pages/calendar-trigger/index"
internal const val SCENARIO_V2_MINI_APP_PAGE_EDIT_EMAIL_COND = "/pages/email/index"
internal const val SCENARIO_V2_MINI_APP_PAGE_EDIT_LOCK_COND = "/pages/member/select"
internal const val SCENARIO_V2_MINI_APP_PAGE_EDIT_WEATHER_COND = "/pages/envs/detail/index"

/**
 * The edit pages for device and multi-device conditions and actions share two paths, the same
 * split as the create pages.
 */
internal const val SCENARIO_V2_MINI_APP_PAGE_EDIT_DEVICE_COND = "/pages/device/detail/index"
internal const val SCENARIO_V2_MINI_APP_PAGE_EDIT_MULTI_DEVICE_COND = "/pages/ability/detail/index"
internal const val SCENARIO_V2_MINI_APP_PAGE_EDIT_DEVICE_ACT = "/pages/device/detail/index"
internal const val SCENARIO_V2_MINI_APP_PAGE_EDIT_MULTI_DEVICE_ACT = "/pages/ability/detail/index"
internal const val SCENARIO_V2_MINI_APP_PAGE_EDIT_SPACE_SNAPSHOT_ACT = "/pages/snapshot/category"
internal const val SCENARIO_V2_MINI_APP_PAGE_EDIT_LINKAGE_ACT = "/pages/scene/select/rule"
internal const val SCENARIO_V2_MINI_APP_PAGE_EDIT_AI_TASK_ACT = "/pages/ai-task/index"

internal const val SCENARIO_V2_MINI_APP_PAGE_SELECT_SMART_ACT = "pages/scene/list/index"

/**
 * Extension mini-app types, each with a "condition_" or "action_" prefix ahead of the energy or
 * struct name.
 */
const val OPEN_EXT_MINI_TYPE_COND_ENERGY = "condition_energy"
const val OPEN_EXT_MINI_TYPE_COND_STRUCT = "condition_struct"

const val OPEN_EXT_MINI_TYPE_ACT_ENERGY = "action_energy"

const val GROUP_ID = "groupId"

//v2场景
internal const val SCENARIO_V2_EXTRA_PROPERTY_KEY_STANDARD_ABILITY = "standardAbility"
internal const val SCENARIO_LIB_EXTRA_PROPERTY_KEY_SCENE_ID = "sceneId"
internal const val SCENARIO_LIB_EXTRA_PROPERTY_KEY_TYPE = "lightLibraryType"

//小程序灯光库入参
internal const val LIGHT_SCENE_MINIAPP_EXTRA_PROPERTY_KEY_SOURCE = "lightTrigger"
internal const val LIGHT_SCENE_MINIAPP_EXTRA_PROPERTY_KEY_TITLE = "title"
internal const val LIGHT_SCENE_MINIAPP_EXTRA_PROPERTY_KEY_SUBTITLE = "subtitle"
internal const val LIGHT_SCENE_MINIAPP_EXTRA_PROPERTY_KEY_ICON = "icon"
internal const val LIGHT_SCENE_MINIAPP_EXTRA_PROPERTY_KEY_ROOM = "roomID"

//锁成员
internal const val SCENARIO_V2_LOCK_MEMBER = "mini_lock_member"
