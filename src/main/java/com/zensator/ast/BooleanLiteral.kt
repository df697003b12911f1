package com.zensator.ast

/**
 * Boolean literal
 */
data class BooleanLiteral(val value: Boolean, val line: Int = 0) : ExpressionNode()
