/*
 * Expression node holding a path expression and a line number.
 */
package com.zensator.ast

data class FileReadExpression(
    val path: ExpressionNode,
    val line: Int = 0
) : ExpressionNode()
