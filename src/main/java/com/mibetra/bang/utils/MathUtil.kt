package com.mibetra.bang.utils

import java.math.BigDecimal
import java.math.RoundingMode

object MathUtil {
    /** v1 / v2 rounded half-up to two decimals (prices in cents -> yuan). */
    @JvmStatic
    fun div(v1: Double, v2: Double): Double =
        BigDecimal.valueOf(v1).divide(BigDecimal.valueOf(v2), 2, RoundingMode.HALF_UP).toDouble()
}
