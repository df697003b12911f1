/*
 * Wraps one target expression and a line number that defaults to 0.
 */
package com.zensator.ast

data class LengthExpression(val target: ExpressionNode, val line: Int = 0) : ExpressionNode()
