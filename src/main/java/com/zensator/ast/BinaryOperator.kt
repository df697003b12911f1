/*
 * Pairs each binary operator with its source symbol, the logical ones being words, and finds an
 * operator from its symbol.
 */
package com.zensator.ast

enum class BinaryOperator(val symbol: String?) {
    ADD("+"),
    SUBTRACT("-"),
    MULTIPLY("*"),
    DIVIDE("/"),
    MODULO("%"),
    GREATER(">"),
    LESS("<"),
    GREATER_EQUAL(">="),
    LESS_EQUAL("<="),
    EQUAL("=="),
    NOT_EQUAL("!="),
    AND("dan"),
    OR("atau");

    companion object {
        fun fromSymbol(symbol: String): BinaryOperator? {
            // Exact, case-sensitive match; an unknown symbol gives null.
            return entries.find { it.symbol == symbol }
        }
    }
}
