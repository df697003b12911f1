/*
 * Statement node holding a loop variable name, start and end expressions, and a body list.
 */
package com.zensator.ast

data class ForStatement(
    val variableName: String,
    val startValue: ExpressionNode,
    val endValue: ExpressionNode,
    val body: List<StatementNode>,
    val line: Int = 0
) : StatementNode()
