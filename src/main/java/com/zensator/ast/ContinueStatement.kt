package com.zensator.ast

/**
 * Continue statement
 */
data class ContinueStatement(val line: Int = 0) : StatementNode()
