package com.zensator.semantic

/**
 * Base Symbol class
 */
sealed class Symbol(open val name: String, open val type: BahasaType, open val scope: Scope? = null)
