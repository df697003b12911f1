package com.zensator.ast

/**
 * Clear statement
 */
data class ClearStatement(val dummy: Boolean = true, val line: Int = 0) : StatementNode()
