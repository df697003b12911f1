/*
 * Sealed base for all statement nodes, so a when over statements can be checked exhaustively.
 */
package com.zensator.ast

sealed class StatementNode : ASTNode()
