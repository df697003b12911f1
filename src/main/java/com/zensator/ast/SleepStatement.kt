/*
 * Statement node whose duration expression gives the sleep length, plus a source line.
 */
package com.zensator.ast

data class SleepStatement(val duration: ExpressionNode, val line: Int = 0) : StatementNode()
