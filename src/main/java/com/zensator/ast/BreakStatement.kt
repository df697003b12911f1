package com.zensator.ast

/**
 * Break statement
 */
data class BreakStatement(val line: Int = 0) : StatementNode()
