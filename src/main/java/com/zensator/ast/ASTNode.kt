package com.zensator.ast

/**
 * Base sealed class for all AST nodes
 */
sealed class ASTNode
