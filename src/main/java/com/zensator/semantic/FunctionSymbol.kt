package com.zensator.semantic

/**
 * Symbol for a declared function.
 */
data class FunctionSymbol(
    override val name: String,
    val parameterTypes: List<BahasaType>,
    var returnType: BahasaType
) : Symbol(name, BahasaType.FUNCTION, null)
