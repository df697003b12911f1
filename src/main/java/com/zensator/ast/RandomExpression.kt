/*
 * Expression node that holds the min and max bound expressions, with an optional source line.
 */
package com.zensator.ast

data class RandomExpression(val minValue: ExpressionNode, val maxValue: ExpressionNode, val line: Int = 0) : ExpressionNode()
