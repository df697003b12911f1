/*
 * Reports semantic failures, prefixing "Line N: " when line is positive.
 */
package com.zensator.semantic

class SemanticException(message: String, val line: Int = 0) : Exception(
    if (line > 0) "Line $line: $message" else message
)
