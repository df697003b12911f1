package com.zensator.ast

// ===== AST nodes =====

sealed class ExpressionNode : ASTNode()
