package com.calverex.smart.plugin.tunidlipcmanager

private const val TAG = "DiffLayerIPCView"
private const val PARAMS_KEY_CLARITY = "clarity"
private const val PARAMS_KEY_DEVICE_ID = "deviceId"
private const val PARAMS_KEY_MUTED = "muted"
private const val PARAMS_KEY_AUTO_PAUSE_WHEN_NAVIGATE = "autoPauseIfNavigate"
private const val PARAMS_KEY_AUTO_PAUSE_WHEN_NAVIGATE_NATIVE = "autoPauseIfOpenNative"
private const val PARAMS_KEY_AUTO_PLAY = "autoplay"
private const val PARAMS_KEY_FIT_MODE = "objectFit"
private const val PARAMS_KEY_SCALABLE = "scalable"
private const val PARAMS_KEY_ORIENTATION = "orientation"
private const val PARAMS_KEY_ROTATE_Z = "rotateZ"
private const val PARAMS_KEY_SCALE_MULTIPLE = "scaleMultiple"
private const val PARAMS_KEY_DOUBLE_CLICK = "doubleClick"
private const val PARAMS_KEY_SOUND_MODE = "soundMode"
private const val PARAMS_DEFAULT_VALUE_SCALABLE = true
private const val PARAMS_DEFAULT_VALUE_SCALE_MULTIPLE = 1.0f
private const val PARAMS_DEFAULT_VALUE_ROTATE_Z = 0
private const val CLARITY_DEFAULT = "normal"
private const val CLARITY_HD = "hd"

private const val CLARITY_MODE_SS = 1
private const val CLARITY_MODE_STANDARD = 2
private const val CLARITY_MODE_HIGH = 4
private const val CLARITY_MODE_UD = 8
private const val CLARITY_MODE_SSP = 16
private const val CLARITY_MODE_AUTO = 32
private const val CLARITY_MODE_AUDIO = 65535
internal val CLARITY_MODE_MAP = mapOf(
    "ss" to CLARITY_MODE_SS,
    "normal" to CLARITY_MODE_STANDARD,
    "hd" to CLARITY_MODE_HIGH,
    "ud" to CLARITY_MODE_UD,
    "ssp" to CLARITY_MODE_SSP,
    "auto" to CLARITY_MODE_AUTO,
    "audio" to CLARITY_MODE_AUDIO
)
