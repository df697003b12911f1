/*
 * Loop statement node that holds a condition expression, an ordered list of body statements and a
 * line.
 */
package com.zensator.ast

data class WhileStatement(
    val condition: ExpressionNode,
    val body: List<StatementNode>,
    val line: Int = 0
) : StatementNode()
