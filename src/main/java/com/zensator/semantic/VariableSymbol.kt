package com.zensator.semantic

/**
 * Variable symbol.
 */
data class VariableSymbol(
    override val name: String,
    override val type: BahasaType,
    val isArray: Boolean = false,
    val arraySize: Int = 0,
    val mutable: Boolean = true
) : Symbol(name, type)
