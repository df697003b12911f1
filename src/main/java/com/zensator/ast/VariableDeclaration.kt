package com.zensator.ast

/**
 * Node: namaVariabel = expr;
 */
data class VariableDeclaration(val name: String, val initializer: ExpressionNode, val line: Int = 0) : StatementNode()
