package com.zensator.semantic

/**
 * BahasaType -- the type system of the Zensator compiler.
 *
 * Available types:
 * INT     -- integer
 * FLOAT   -- floating point
 * STRING  -- text
 * BOOLEAN -- true/false
 * VOID    -- no return value
 * FUNCTION -- function type
 * ARRAY    -- array type
 * JAVA_OBJECT -- Java object
 * UNKNOWN  -- type that could not be determined
 */
enum class BahasaType {
    INT,
    FLOAT,
    STRING,
    BOOLEAN,
    VOID,
    FUNCTION,
    ARRAY,
    JAVA_OBJECT,
    UNKNOWN
}
