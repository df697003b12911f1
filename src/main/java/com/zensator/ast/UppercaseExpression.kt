/*
 * Expression node that wraps the one target expression to uppercase, with its source line.
 */
package com.zensator.ast

data class UppercaseExpression(val target: ExpressionNode, val line: Int = 0) : ExpressionNode()
