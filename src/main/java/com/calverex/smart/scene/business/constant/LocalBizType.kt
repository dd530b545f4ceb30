/*
 * Integer codes for local business device types, plus bit tests that pick out Bluetooth Mesh and
 * Zigbee distributed lights; isSingleRoomDevList combines those tests with an explicit single-room
 * flag.
 */
package com.calverex.smart.scene.business.constant

@JvmField
val LOCAL_BIZ_TYPE_PUBLIC = 0b10000000

/**
 * 标准RGB灯类型
 */
@JvmField
val LOCAL_BIZ_TYPE_LIGHT = 0b10000001

/**
 * 蓝牙Mesh分布式灯类型
 */
@JvmField
val LOCAL_BIZ_TYPE_LIGHT_MESH_DISTRIBUTED = 0b10000010

//蓝牙Mesh
private const val LOCAL_BIZ_TYPE_LIGHT_MESH_DISTRIBUTED_MASK = 0b0010

//Zigbee
private const val LOCAL_BIZ_TYPE_LIGHT_ZIGBEE_DISTRIBUTED_MASK = 0b0100

/**
 * Zigbee分布式灯类型
 */
@JvmField
val LOCAL_BIZ_TYPE_LIGHT_ZIGBEE_DISTRIBUTED = 0b10000100



fun isSingleRoomDevList(
    bizType: Int? = null,
    isSingleRoom: Boolean = false,
): Boolean {
    if (isSingleRoom) {
        return true
    }
    // When the flag is not set, only the mesh or Zigbee bit decides the result: 0b10000100 has
    // 0b0100 set and returns true, while LOCAL_BIZ_TYPE_LIGHT 0b10000001 has neither bit and
    // returns false; a null bizType returns false.
    return if (bizType == null) {
        false
    } else {
        isLightMeshDistributed(bizType) || isLightZigbeeDistributed(bizType)
    }
}

// 蓝牙Mesh分布式灯
fun isLightMeshDistributed(bizType: Int): Boolean {
    return bizType and LOCAL_BIZ_TYPE_LIGHT_MESH_DISTRIBUTED_MASK == LOCAL_BIZ_TYPE_LIGHT_MESH_DISTRIBUTED_MASK
}

// Zigbee分布式灯
fun isLightZigbeeDistributed(bizType: Int): Boolean {
    return bizType and LOCAL_BIZ_TYPE_LIGHT_ZIGBEE_DISTRIBUTED_MASK == LOCAL_BIZ_TYPE_LIGHT_ZIGBEE_DISTRIBUTED_MASK
}
