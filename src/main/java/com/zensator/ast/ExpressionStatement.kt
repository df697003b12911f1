/*
 * Statement node wrapping one expression, with line set to zero when omitted.
 */
package com.zensator.ast

data class ExpressionStatement(
    val expression: ExpressionNode,
    val line: Int = 0
) : StatementNode()
