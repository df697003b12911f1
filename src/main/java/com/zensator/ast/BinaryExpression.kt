package com.zensator.ast

/**
 * Binary expression: left op right
 */
data class BinaryExpression(
    val left: ExpressionNode,
    val operator: BinaryOperator,
    val right: ExpressionNode,
    val line: Int = 0
) : ExpressionNode()
