/*
 * Carries an Int value and its line; a line left unset is 0.
 */
package com.zensator.ast

data class IntegerLiteral(val value: Int, val line: Int = 0) : ExpressionNode()
