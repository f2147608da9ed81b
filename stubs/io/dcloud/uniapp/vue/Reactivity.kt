// Stand-in for the host app runtime (not the real one): refs, reactive objects, computed values and
// watchers with dependency tracking. Effects run synchronously when what they read changes.
package io.dcloud.uniapp.vue

import android.os.Handler
import android.os.Looper
import io.dcloud.uts.UTSArray
import io.dcloud.uts.numberEquals
import java.util.IdentityHashMap

// ---- effect core ----

private var activeEffect: ReactiveEffect? = null

// target -> key -> effects that read it
private val targetMap = IdentityHashMap<Any, HashMap<Any?, LinkedHashSet<ReactiveEffect>>>()

// While a component is set up, the host puts a list here; watch, watchEffect and computed add their
// effects to it so that unmount can stop them.
var currentEffectScope: MutableList<ReactiveEffect>? = null

class ReactiveEffect(val fn: () -> Unit, val scheduler: (() -> Unit)? = null) {
    internal val deps = ArrayList<Pair<Any, Any?>>()
    internal var active = true
    internal var running = false

    // Runs fn and records what it reads; a change to any of that calls scheduler, or run() without one.
    fun run() {
        if (!active) {
            fn()
            return
        }
        cleanup()
        val previous = activeEffect
        activeEffect = this
        running = true
        try {
            fn()
        } finally {
            activeEffect = previous
            running = false
        }
    }

    fun stop() {
        if (active) {
            cleanup()
            active = false
        }
    }

    private fun cleanup() {
        for ((target, key) in deps) {
            val keys = targetMap[target] ?: continue
            val effects = keys[key] ?: continue
            effects.remove(this)
            if (effects.isEmpty()) keys.remove(key)
            if (keys.isEmpty()) targetMap.remove(target)
        }
        deps.clear()
    }
}

fun track(target: Any, key: Any?) {
    val effect = activeEffect ?: return
    if (targetMap.getOrPut(target) { HashMap() }.getOrPut(key) { LinkedHashSet() }.add(effect)) {
        effect.deps.add(Pair(target, key))
    }
}

fun trigger(target: Any, key: Any?) {
    val effects = targetMap[target]?.get(key)?.toList() ?: return
    for (effect in effects) {
        // An effect never re-triggers itself while it runs.
        if (!effect.active || effect.running) continue
        val scheduler = effect.scheduler
        if (scheduler != null) scheduler() else effect.run()
    }
}

internal fun <R> untracked(fn: () -> R): R {
    val previous = activeEffect
    activeEffect = null
    try {
        return fn()
    } finally {
        activeEffect = previous
    }
}

// Like the script's Object.is: numbers by value across Int/Double, strings and booleans by value,
// other objects by identity.
private fun hasChanged(old: Any?, new: Any?): Boolean = when {
    old is Number && new is Number -> !numberEquals(old, new) && !(old.toDouble().isNaN() && new.toDouble().isNaN())
    old is String || old is Boolean || old is Char -> old != new
    else -> old !== new
}

// ---- refs and reactive objects ----

open class Ref<T>(protected var current: T) {
    open var value: T
        get() {
            track(this, "value")
            return current
        }
        set(newValue) {
            if (hasChanged(current, newValue)) {
                current = newValue
                trigger(this, "value")
            }
        }
}

// Re-evaluates its getter on the first read after something the getter read has changed.
@Suppress("UNCHECKED_CAST")
class ComputedRef<T>(getter: () -> T) : Ref<T>(null as T) {
    private var dirty = true
    private val effect = ReactiveEffect({ current = getter() }) {
        if (!dirty) {
            dirty = true
            trigger(this, "value")
        }
    }

    init {
        currentEffectScope?.add(effect)
    }

    override var value: T
        get() {
            track(this, "value")
            if (dirty) {
                dirty = false
                effect.run()
            }
            return current
        }
        set(newValue) {}
}

class WatchOptions(val immediate: Boolean = false)

// A state class extends this; __v_create returns its ...ReactiveObject, whose properties track and trigger.
abstract class UTSReactiveObject {
    abstract fun __v_create(__v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean): UTSReactiveObject
}

// The map reactive() makes: reading a key tracks it, writing or removing it triggers it.
class ReactiveMap<K, V>(raw: Map<K, V>) : io.dcloud.uts.Map<K, V>() {
    init {
        for ((key, value) in raw) super.put(key, value)
    }

    override fun get(key: K): V? {
        track(this, key)
        return super.get(key)
    }

    override fun containsKey(key: K): Boolean {
        track(this, key)
        return super.containsKey(key)
    }

    override fun put(key: K, value: V): V? {
        val had = super.containsKey(key)
        val old = super.put(key, value)
        if (!had || hasChanged(old, value)) trigger(this, key)
        return old
    }

    override fun remove(key: K): V? {
        if (!super.containsKey(key)) return null
        val old = super.remove(key)
        trigger(this, key)
        return old
    }
}

fun <T> ref(value: T): Ref<T> = Ref(value)

fun <T> computed(getter: () -> T): ComputedRef<T> = ComputedRef(getter)

@Suppress("UNCHECKED_CAST")
fun <T> reactive(target: T): T = when (target) {
    is UTSReactiveObject -> target.__v_create(false, false, false) as T
    is io.dcloud.uts.Map<*, *> -> ReactiveMap(target as Map<Any?, Any?>) as T
    else -> target
}

fun <T> unref(ref: Ref<T>): T = ref.value

fun <T> unref(value: T): T = value

// ---- watchers ----

fun watchEffect(effect: () -> Unit): () -> Unit {
    val reactiveEffect = ReactiveEffect(effect)
    currentEffectScope?.add(reactiveEffect)
    reactiveEffect.run()
    return { reactiveEffect.stop() }
}

private val UNSET = Any()

// Calls cb when the getter's value changed (for several sources: when one of them changed), and once
// at the start with immediate.
@Suppress("UNCHECKED_CAST")
private fun <T> doWatch(getter: () -> T, cb: (T) -> Unit, options: WatchOptions?, several: Boolean = false): () -> Unit {
    var oldValue: Any? = UNSET
    var newValue: Any? = null
    lateinit var effect: ReactiveEffect
    val job = fun() {
        if (!effect.active) return
        effect.run()
        val changed = oldValue === UNSET || if (several) {
            val olds = oldValue as List<*>
            (newValue as List<*>).withIndex().any { (i, value) -> hasChanged(olds[i], value) }
        } else {
            hasChanged(oldValue, newValue)
        }
        if (changed) {
            oldValue = newValue
            untracked { cb(newValue as T) }
        }
    }
    effect = ReactiveEffect({ newValue = getter() }, job)
    currentEffectScope?.add(effect)
    if (options?.immediate == true) {
        job()
    } else {
        effect.run()
        oldValue = newValue
    }
    return { effect.stop() }
}

fun <T> watch(source: () -> T, cb: (T) -> Unit, options: WatchOptions? = null): () -> Unit = doWatch(source, cb, options)

fun <T> watch(source: () -> T, cb: () -> Unit): () -> Unit = doWatch(source, { cb() }, null)

fun <T> watch(source: Ref<T>, cb: (T) -> Unit, options: WatchOptions? = null): () -> Unit = doWatch({ source.value }, cb, options)

fun <T> watch(sources: UTSArray<() -> T>, cb: () -> Unit, options: WatchOptions? = null): () -> Unit =
    doWatch({ sources.map { it() } }, { cb() }, options, several = true)

// Runs fn on the main looper after the current work.
fun nextTick(fn: (() -> Unit)? = null) {
    Handler(Looper.getMainLooper()).post { fn?.invoke() }
}
