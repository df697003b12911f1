/*
 * Statement node that holds the expression a return yields, and its source line.
 */
package com.zensator.ast

data class ReturnStatement(val value: ExpressionNode, val line: Int = 0) : StatementNode()
