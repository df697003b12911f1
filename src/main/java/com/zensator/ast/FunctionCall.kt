/*
 * Expression node carrying a callee name and its ordered argument expressions.
 */
package com.zensator.ast

data class FunctionCall(
    val name: String,
    val arguments: List<ExpressionNode>,
    val line: Int = 0
) : ExpressionNode()
