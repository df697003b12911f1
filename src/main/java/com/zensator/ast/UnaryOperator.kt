/*
 * A closed set of the two unary operators, NOT and MINUS.
 */
package com.zensator.ast

enum class UnaryOperator {
    NOT,
    MINUS
}
