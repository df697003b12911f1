package com.zensator.ast

/**
 * Node: !Expr or (-Expr)
 */
data class UnaryExpression(val operator: UnaryOperator, val operand: ExpressionNode, val line: Int = 0) : ExpressionNode()
