package com.zensator.ast

// Write statement node: the expression to write and its source line
data class WriteStatement(
    val expression: ExpressionNode,
    val line: Int = 0
) : StatementNode()
