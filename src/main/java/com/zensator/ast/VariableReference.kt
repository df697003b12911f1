package com.zensator.ast

/**
 * Node: namaVariabel
 */
data class VariableReference(val name: String, val line: Int = 0) : ExpressionNode()
