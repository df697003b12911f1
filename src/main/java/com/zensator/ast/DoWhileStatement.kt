/*
 * Statement node pairing a body statement list with a condition expression.
 */
package com.zensator.ast

data class DoWhileStatement(
    val body: List<StatementNode>,
    val condition: ExpressionNode,
    val line: Int = 0
) : StatementNode()
