// Stand-in for the host app runtime (not the real one): script-style Number arithmetic, Math, Date.now,
// Infinity and isNaN, written from what the project's files call.
package io.dcloud.uts

import java.math.BigDecimal

private fun Number.isWhole() = this is Int || this is Long || this is Short || this is Byte

// A whole value becomes an Int when it fits, else a Long while exact; anything else stays a Double.
internal fun toNumber(d: Double): Number = when {
    d % 1.0 != 0.0 -> d
    d >= Int.MIN_VALUE && d <= Int.MAX_VALUE -> d.toInt()
    kotlin.math.abs(d) <= 9007199254740992.0 -> d.toLong()
    else -> d
}

internal fun toNumber(l: Long): Number = if (l >= Int.MIN_VALUE && l <= Int.MAX_VALUE) l.toInt() else l

internal fun parseNumber(text: String): Number = text.toIntOrNull() ?: text.toLongOrNull() ?: toNumber(text.toDouble())

// Whole operands use exact Long arithmetic (falling back to Double on overflow or a fraction).
private inline fun op(a: Number, b: Number, exact: (Long, Long) -> Long, real: (Double, Double) -> Double): Number {
    if (a.isWhole() && b.isWhole()) {
        try {
            return toNumber(exact(a.toLong(), b.toLong()))
        } catch (e: ArithmeticException) {
        }
    }
    return toNumber(real(a.toDouble(), b.toDouble()))
}

operator fun Number.plus(other: Number): Number = op(this, other, { x, y -> java.lang.Math.addExact(x, y) }, { x, y -> x + y })

operator fun Number.plus(other: String): String = toString(10) + other

operator fun Number.minus(other: Number): Number = op(this, other, { x, y -> java.lang.Math.subtractExact(x, y) }, { x, y -> x - y })

operator fun Number.times(other: Number): Number = op(this, other, { x, y -> java.lang.Math.multiplyExact(x, y) }, { x, y -> x * y })

operator fun Number.div(other: Number): Number =
    op(this, other, { x, y -> if (y != 0L && x % y == 0L) x / y else throw ArithmeticException() }, { x, y -> x / y })

operator fun Number.rem(other: Number): Number = op(this, other, { x, y -> x % y }, { x, y -> x % y })

operator fun Number.inc(): Number = this + 1

operator fun Number.dec(): Number = this - 1

operator fun Number.compareTo(other: Number): Int {
    if (isWhole() && other.isWhole()) return toLong().compareTo(other.toLong())
    val x = toDouble()
    val y = other.toDouble()
    return if (x < y) -1 else if (x > y) 1 else 0
}

fun numberEquals(a: Number, b: Number): Boolean =
    if (a.isWhole() && b.isWhole()) a.toLong() == b.toLong() else a.toDouble() == b.toDouble()

fun isNaN(value: Number): Boolean = value.toDouble().isNaN()

// Whole values print without ".0": 3 gives "3", 150.5 gives "150.5".
fun Number.toString(radix: Number): String {
    if (isWhole()) return java.lang.Long.toString(toLong(), radix.toInt())
    val d = toDouble()
    return when {
        d.isNaN() -> "NaN"
        d.isInfinite() -> if (d > 0) "Infinity" else "-Infinity"
        d % 1.0 == 0.0 -> BigDecimal(d).toPlainString()
        else -> BigDecimal(if (this is Float) this.toString() else d.toString()).stripTrailingZeros().toPlainString()
    }
}

val Infinity: Number = Double.POSITIVE_INFINITY

object Math {
    fun floor(x: Number): Number = if (x.isWhole()) x else toNumber(kotlin.math.floor(x.toDouble()))

    fun abs(x: Number): Number = if (x.isWhole()) toNumber(kotlin.math.abs(x.toLong())) else toNumber(kotlin.math.abs(x.toDouble()))

    fun random(): Number = java.lang.Math.random()
}

open class Date {
    companion object {
        fun now(): Number = System.currentTimeMillis()
    }
}
