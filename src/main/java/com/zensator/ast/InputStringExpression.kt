/*
 * Expression node with no payload beyond a flag defaulting to true and a line.
 */
package com.zensator.ast

data class InputStringExpression(val dummy: Boolean = true, val line: Int = 0) : ExpressionNode()
