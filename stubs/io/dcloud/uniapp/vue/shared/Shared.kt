// Stand-in for the host app runtime: normalising of class and style values and display strings for templates.
package io.dcloud.uniapp.vue.shared

import io.dcloud.uts.Map
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.toString

/** A class string from a string, a map of class -> condition, or an array of those. */
fun _nC(value: Any?): String = when (value) {
    null -> ""
    is String -> value.trim()
    is kotlin.collections.Map<*, *> -> value.entries.filter { isTrue(it.value) }.joinToString(" ") { it.key.toString() }
    is List<*> -> value.map { _nC(it) }.filter { it.isNotEmpty() }.joinToString(" ")
    else -> value.toString()
}

/** A style map from a map or a UTSJSONObject. */
fun _nS(value: Any?): Map<String, Any?> {
    val res = Map<String, Any?>()
    when (value) {
        is kotlin.collections.Map<*, *> -> for ((k, v) in value) res[k.toString()] = v
        is UTSJSONObject -> res.putAll(_nS(value.toMap()))
    }
    return res
}

/** The text a template shows for a value: "" for null, numbers in script form (3 not 3.0). */
fun _tD(value: Any?): String = when (value) {
    null -> ""
    is Number -> value.toString(10)
    else -> value.toString()
}

/** Script truthiness: null, false, 0, NaN and "" are false. */
fun isTrue(value: Any?): Boolean = when (value) {
    null -> false
    is Boolean -> value
    is Number -> value.toDouble().let { it != 0.0 && !it.isNaN() }
    is String -> value.isNotEmpty()
    else -> true
}
