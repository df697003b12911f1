/*
 * Holds a condition, a then-branch and an else-branch that defaults to empty.
 */
package com.zensator.ast

data class IfStatement(
    val condition: ExpressionNode,
    val thenBranch: List<StatementNode>,
    val elseBranch: List<StatementNode> = emptyList(),
    val line: Int = 0
) : StatementNode()
