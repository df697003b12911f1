/*
 * Statement node holding a path expression and a content expression.
 */
package com.zensator.ast

data class FileWriteStatement(
    val path: ExpressionNode,
    val content: ExpressionNode,
    val line: Int = 0
) : StatementNode()
