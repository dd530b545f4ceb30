package com.calverex.smart.scene.business.constant

// 跳转小程序编码（Mini app entry code）

// v2场景列表编码
const val UNIQUE_CODE_SCENE_V2_MINIAPP = "entryhdnakyo7qphfe"

// AI Action跳转编码
const val UNIQUE_CODE_AI_ACTION_MINIAPP = "entryqg0cgosckgas2"

// AI Task工作情况跳转编码
const val UNIQUE_CODE_AI_TASK_SCENE_LOG_MINIAPP = "entryzopquffhdrxua"

// 能源日志跳转编码
const val UNIQUE_CODE_ENERGY_SCENE_LOG_MINIAPP = "entrytw1qr7edlwcbx"

// 灯光库类型选择编码
const val UNIQUE_CODE_LIGHT_SCENE_CHOOSE_MINIAPP = "entryawjcx9sbuwynp"
