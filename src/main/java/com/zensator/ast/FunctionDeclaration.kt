/*
 * Statement node holding a name, a parameter list, a statement body and a BahasaType return type,
 * with line set to zero when omitted.
 */
package com.zensator.ast

import com.zensator.semantic.BahasaType

data class FunctionDeclaration(
    val name: String,
    val parameters: List<Parameter>,
    val returnType: BahasaType = BahasaType.INT,  // Default to INT
    val body: List<StatementNode>,
    val line: Int = 0
) : StatementNode()
