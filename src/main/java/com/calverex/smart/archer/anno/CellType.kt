/*
 * Kinds of cell an ArcherCell can declare; DEFAULT is the only one.
 */
package com.calverex.smart.archer.anno

enum class CellType {
    DEFAULT
}
