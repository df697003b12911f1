/*
 * Expression node holding a Double literal value and its line number.
 */
package com.zensator.ast

data class FloatLiteral(val value: Double, val line: Int = 0) : ExpressionNode()
