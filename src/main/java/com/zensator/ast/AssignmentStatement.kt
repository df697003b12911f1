package com.zensator.ast

/**
 * Assignment statement
 * Can also have an index to assign to an array element
 */
data class AssignmentStatement(val name: String, val value: ExpressionNode, val index: ExpressionNode? = null, val line: Int = 0) : StatementNode()
