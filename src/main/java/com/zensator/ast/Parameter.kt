/*
 * Pairs a name with a BahasaType, which is INT when the type is omitted.
 */
package com.zensator.ast

import com.zensator.semantic.BahasaType

data class Parameter(val name: String, val type: BahasaType = BahasaType.INT)
