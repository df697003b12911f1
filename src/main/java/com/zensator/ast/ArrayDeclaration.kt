package com.zensator.ast

/**
 * Array declaration with a size and an optional initializer
 */
data class ArrayDeclaration(
    val name: String,
    val size: Int,
    val initializer: ExpressionNode? = null,
    val line: Int = 0
) : StatementNode()
