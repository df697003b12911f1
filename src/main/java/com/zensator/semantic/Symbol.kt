package com.zensator.semantic

/**
 * Types supported by ZensaTor
 */
enum class BahasaType {
    INT,
    FLOAT,
    STRING,
    BOOLEAN,
    FUNCTION, // For functions/procedures
    UNKNOWN
}

/**
 * Base Symbol class
 */
sealed class Symbol(open val name: String, open val type: BahasaType)
