/*
 * Statement node holding exactly one expression, with a line that defaults to 0.
 */
package com.zensator.ast

data class PrintStatement(val expression: ExpressionNode, val line: Int = 0) : StatementNode()
