package com.zensator.ast

/**
 * Node: "string literal"
 */
data class StringLiteral(val value: String, val line: Int = 0) : ExpressionNode()
