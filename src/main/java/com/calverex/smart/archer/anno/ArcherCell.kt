package com.calverex.smart.archer.anno

/**
 * Names a cell of a list page: the page config lists cells by this name.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class ArcherCell(val name: String, val type: CellType = CellType.DEFAULT)
