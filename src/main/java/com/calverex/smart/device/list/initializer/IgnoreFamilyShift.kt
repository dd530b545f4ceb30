/*
 * Remembers one home id to ignore: familyShifted returns true and clears it when a different id
 * arrives, otherwise false.
 */
package com.calverex.smart.device.list.initializer

object IgnoreFamilyShift {

    @Volatile
    private var familyId: Long = 0

    fun ignoreFamilyShift(ignoreId: Long){
        familyId = ignoreId
    }

    fun familyShifted(currentId: Long): Boolean{
        if (familyId != currentId){
            familyId = 0
            return true
        }
        return false
    }
}
