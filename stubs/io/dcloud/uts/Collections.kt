// Stand-in for the host app runtime (not the real one): UTSArray, Map, UTSJSONObject, the _uA/_uM/_uO
// literal builders and the delegate operators that read props from a map.
package io.dcloud.uts

import kotlin.reflect.KProperty

open class UTSArray<E> : ArrayList<E>() {
    val length: Number
        get() = size

    operator fun get(index: Number): E = get(index.toInt())

    // The comparator returns a Number: below 0 puts a first, above 0 puts b first.
    fun sort(compareFn: (a: E, b: E) -> Number): UTSArray<E> {
        sortWith(Comparator { a, b -> compareFn(a, b).compareTo(0) })
        return this
    }

    // Removes deleteCount items at start (negative start counts from the end), inserts items there
    // and returns the removed ones.
    fun splice(start: Number, deleteCount: Number, vararg items: E): UTSArray<E> {
        val from = start.toInt().let { if (it < 0) maxOf(size + it, 0) else minOf(it, size) }
        val range = subList(from, from + deleteCount.toInt().coerceIn(0, size - from))
        val removed = UTSArray<E>()
        removed.addAll(range)
        range.clear()
        addAll(from, items.asList())
        return removed
    }

    companion object {
        fun isArray(value: Any?): Boolean = value is List<*>
    }
}

// Insertion-ordered map; also built from an array of [key, value] arrays.
open class Map<K, V>() : LinkedHashMap<K, V>() {
    @Suppress("UNCHECKED_CAST")
    constructor(entries: UTSArray<UTSArray<Any?>>) : this() {
        for (entry in entries) {
            put(entry[0] as K, entry[1] as V)
        }
    }
}

open class UTSJSONObject {
    private val entries = LinkedHashMap<String, Any?>()

    operator fun get(key: String): Any? = entries[key]

    operator fun set(key: String, value: Any?) {
        entries[key] = value
    }

    fun toMap(): kotlin.collections.Map<String, Any?> = entries
}

fun <T> _uA(vararg items: T): UTSArray<T> {
    val array = UTSArray<T>()
    array.addAll(items)
    return array
}

fun <K, V> _uM(vararg pairs: Pair<K, V>): Map<K, V> {
    val map = Map<K, V>()
    map.putAll(pairs)
    return map
}

fun _uO(vararg pairs: Pair<String, Any?>): UTSJSONObject {
    val obj = UTSJSONObject()
    for ((key, value) in pairs) {
        obj[key] = value
    }
    return obj
}

// `var x: T by map` reads and writes map[property name]; a reactive map tracks the read.
@Suppress("UNCHECKED_CAST")
operator fun <T> MutableMap<String, Any?>.getValue(thisRef: Any?, property: KProperty<*>): T = get(property.name) as T

operator fun <T> MutableMap<String, Any?>.setValue(thisRef: Any?, property: KProperty<*>, value: T) {
    put(property.name, value)
}
