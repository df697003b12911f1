package com.zensator.ast

/**
 * Array access expression
 */
data class ArrayAccess(val name: String, val index: ExpressionNode, val line: Int = 0) : ExpressionNode()
