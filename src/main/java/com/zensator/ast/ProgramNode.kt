/*
 * Root node holding the ordered top-level statement list; unlike the other nodes, it has no line
 * field.
 */
package com.zensator.ast

data class ProgramNode(val statements: List<StatementNode>) : ASTNode()
