/*
 * Stores a module path as a plain string, with a line that defaults to 0.
 */
package com.zensator.ast

data class ImportStatement(
    val modulePath: String,
    val line: Int = 0
) : StatementNode()
