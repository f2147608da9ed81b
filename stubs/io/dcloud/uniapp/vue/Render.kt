// Stand-in for the host app runtime: the render helpers of compiled templates and the renderer that turns a
// component's render result into elements, patches them when the render runs again, and unmounts them.
package io.dcloud.uniapp.vue

import android.os.Handler
import android.os.Looper
import io.dcloud.uniapp.runtime.UniElementImpl
import io.dcloud.uniapp.runtime.UniNativeViewElement
import io.dcloud.uniapp.runtime.UniNativeViewInitEvent
import io.dcloud.uniapp.runtime.UniNativeViewInitEventDetail
import io.dcloud.uniapp.runtime.UniPage
import io.dcloud.uniapp.vue.shared._nC
import io.dcloud.uniapp.vue.shared._nS
import io.dcloud.uniapp.vue.shared._tD
import io.dcloud.uniapp.vue.shared.isTrue
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray

/** A node of a render result: an element (tag, props with "class", "style", "ref", "key" and "onXxx"), a comment or a fragment. */
class VNode internal constructor(val type: String, val props: kotlin.collections.Map<String, Any?>?, val children: Any?) {
    internal var el: UniElementImpl? = null
    internal var dirs: UTSArray<UTSArray<Any?>>? = null
    internal var kids: List<VNode> = emptyList()
}

private const val COMMENT = "#comment"
private const val FRAGMENT = "#fragment"

fun _cE(type: String, props: kotlin.collections.Map<String, Any?>? = null, children: Any? = null, patchFlag: Number = 0, dynamicProps: UTSArray<String>? = null): VNode =
    VNode(type, props, children)

/** A node of a resolved component. Built-in components (resolveComponent gives their name) are drawn as an element of that tag. */
fun _cV(type: Any?, props: kotlin.collections.Map<String, Any?>? = null, children: Any? = null, patchFlag: Number = 0, dynamicProps: UTSArray<String>? = null): VNode =
    VNode(type as String, props, children)

fun _cC(text: String, asBlock: Boolean = false): VNode = VNode(COMMENT, null, null)

object VShowDirective

val vShow: Any = VShowDirective

fun withDirectives(vnode: VNode, directives: UTSArray<UTSArray<Any?>>): VNode {
    vnode.dirs = directives
    return vnode
}

/** The embedding host gives no slots: an empty fragment. */
fun renderSlot(slots: kotlin.collections.Map<String, Any?>, name: String): VNode = VNode(FRAGMENT, null, null)

fun resolveComponent(name: String): Any = name

/** Merges style sheets: class -> (selector suffix, "" for the class alone) -> declarations. */
fun _nCS(vararg styles: UTSArray<Map<String, Map<String, Map<String, Any>>>>): Map<String, Map<String, Map<String, Any>>> {
    val res = Map<String, Map<String, Map<String, Any>>>()
    for (list in styles) for (sheet in list) for ((cls, rules) in sheet) {
        val target = res.getOrPut(cls) { Map() }
        for ((selector, decls) in rules) target.getOrPut(selector) { Map() }.putAll(decls)
    }
    return res
}

fun _nP(props: Map<String, Map<String, Any?>>): Map<String, Map<String, Any?>> = props

/** A class with one rule: its declarations under the selector suffix "". */
fun _pS(style: Map<String, Any>): Map<String, Map<String, Any>> {
    val res = Map<String, Map<String, Any>>()
    res[""] = style
    return res
}

internal object VueRuntime {
    var currentInstance: ComponentInternalInstance? = null
    var nextUid = 1
    private val pending = LinkedHashSet<ComponentInternalInstance>()
    // One queued flush; asked of the looper (not a flag), since Robolectric drops queued tasks between tests.
    private val flushTask = Runnable { flushJobs() }
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    private var flushing = false
    private val inits = ArrayList<UniNativeViewElement>()

    /** Calls a function of any arity: missing arguments are null, extra ones are dropped. */
    @Suppress("UNCHECKED_CAST")
    fun call(fn: Any, args: Array<out Any?>): Any? {
        fun a(i: Int) = args.getOrNull(i)
        return when (fn) {
            is Function0<*> -> fn()
            is Function1<*, *> -> (fn as (Any?) -> Any?)(a(0))
            is Function2<*, *, *> -> (fn as (Any?, Any?) -> Any?)(a(0), a(1))
            is Function3<*, *, *, *> -> (fn as (Any?, Any?, Any?) -> Any?)(a(0), a(1), a(2))
            else -> throw IllegalArgumentException("not a function: $fn")
        }
    }

    /** Runs [block] as [ins]: getCurrentInstance() gives it and new effects join its scope; reads are not tracked unless [track]. */
    fun <R> withInstance(ins: ComponentInternalInstance, track: Boolean = false, block: () -> R): R {
        val prevIns = currentInstance
        val prevScope = currentEffectScope
        currentInstance = ins
        currentEffectScope = ins.scope
        try {
            return if (track) block() else untracked(block)
        } finally {
            currentInstance = prevIns
            currentEffectScope = prevScope
        }
    }

    fun addHook(name: String, hook: Any) {
        val ins = currentInstance ?: return
        ins.hooks.getOrPut(name) { ArrayList() }.add(hook)
    }

    fun callHook(ins: ComponentInternalInstance, name: String, vararg args: Any?): List<Any?> =
        (ins.hooks[name]?.toList() ?: emptyList()).map { withInstance(ins) { call(it, args) } }

    /** Creates the instance, runs setup, renders at the end of [page]'s body in an effect, then runs onMounted. */
    fun mount(component: CreateVueComponent, attrs: kotlin.collections.Map<String, Any?>, page: UniPage,
              beforeRender: ((ComponentInternalInstance) -> Unit)? = null): ComponentInternalInstance {
        val options = component.options()
        val ins = ComponentInternalInstance(options, page, attrs)
        val raw = Map<String, Any?>()
        for (key in options.props.keys) raw[key] = castProp(options, key, attrs[key] ?: attrs[hyphenate(key)])
        ins.props = reactive(raw)
        val proxy = component.create(ins, null)
        ins.render = withInstance(ins) { options.setup?.invoke(proxy) } as? Function0<*>
        beforeRender?.invoke(ins)
        ins.effect = ReactiveEffect({ ins.nextTree = withInstance(ins, track = true) { flatten(ins.render?.invoke(), ArrayList()) } }, { queue(ins) })
        update(ins)
        callHook(ins, "mounted")
        return ins
    }

    /** Vue's prop casts for the keys of propsNeedCastKeys (each has a default): a missing value takes the default, "" turns a Boolean on. */
    fun castProp(options: VueComponentOptions, key: String, value: Any?): Any? {
        if (!options.propsNeedCastKeys.contains(key)) return value
        val decl = options.props[key] ?: return value
        if (value == null) return decl["default"]
        if (decl["type"] == "Boolean" && value == "") return true
        return value
    }

    private fun hyphenate(s: String) = s.replace(Regex("[A-Z]")) { "-" + it.value.lowercase() }

    fun unmount(ins: ComponentInternalInstance) {
        if (ins.isUnmounted) return
        callHook(ins, "beforeUnmount")
        ins.effect?.stop()
        ins.scope.toList().forEach { it.stop() }
        ins.scope.clear()
        ins.subTree.forEach { unmountNode(it, ins.page) }
        ins.subTree = emptyList()
        ins.isUnmounted = true
        pending.remove(ins)
    }

    private fun update(ins: ComponentInternalInstance) {
        ins.effect!!.run()
        val next = ins.nextTree
        untracked { patchChildren(ins.page.body, ins.subTree, next, ins.page) }
        ins.subTree = next
        while (inits.isNotEmpty()) {
            val el = inits.removeAt(0)
            el.dispatchEvent(UniNativeViewInitEvent(UniNativeViewInitEventDetail(el)))
        }
    }

    /** Re-renders are batched: queued on a trigger, run on the main looper, or earlier by flushJobs(). */
    private fun queue(ins: ComponentInternalInstance) {
        pending.add(ins)
        if (!mainHandler.hasCallbacks(flushTask)) mainHandler.post(flushTask)
    }

    fun flushJobs() {
        if (flushing) return
        flushing = true
        try {
            while (pending.isNotEmpty()) {
                val ins = pending.first()
                pending.remove(ins)
                if (!ins.isUnmounted && ins.effect != null) update(ins)
            }
        } finally {
            flushing = false
        }
    }

    /** Runs queued re-renders and, under Robolectric on the main thread, the main looper's due tasks (nextTick). */
    fun flush() {
        flushJobs()
        if (Looper.myLooper() == Looper.getMainLooper()) {
            try {
                Class.forName("org.robolectric.shadows.ShadowLooper").getMethod("idleMainLooper").invoke(null)
            } catch (e: ClassNotFoundException) {
            }
        }
        flushJobs()
    }

    fun roots(ins: ComponentInternalInstance): List<UniElementImpl> = ins.subTree.mapNotNull { it.el }

    private fun flatten(c: Any?, out: MutableList<VNode>): List<VNode> {
        when (c) {
            null -> {}
            is VNode -> if (c.type == FRAGMENT) flatten(c.children, out) else out.add(c)
            is List<*> -> c.forEach { if (it == null) out.add(VNode(COMMENT, null, null)) else flatten(it, out) }
            else -> out.add(VNode("text", null, c))
        }
        return out
    }

    private fun isText(c: Any?) = c is String || c is Number

    private fun same(a: VNode, b: VNode) = a.type == b.type && a.props?.get("key") == b.props?.get("key")

    /** Matches old and new nodes by position (same tag and key: patched in place; else replaced). */
    private fun patchChildren(parent: UniElementImpl, olds: List<VNode>, news: List<VNode>, page: UniPage) {
        for (i in 0 until maxOf(olds.size, news.size)) {
            val o = olds.getOrNull(i)
            val n = news.getOrNull(i)
            if (o != null && n != null && same(o, n)) patch(o, n, page) else if (o != null) unmountNode(o, page)
        }
        var anchor: UniElementImpl? = null
        for (n in news.asReversed()) {
            if (n.el == null && n.type != COMMENT) mountNode(n, parent, anchor, page)
            if (n.el != null) anchor = n.el
        }
    }

    private fun mountNode(v: VNode, parent: UniElementImpl, anchor: UniElementImpl?, page: UniPage) {
        val el = page.createElement(v.type) as UniElementImpl
        v.el = el
        applyProps(el, null, v)
        if (isText(v.children)) {
            el.text = _tD(v.children)
        } else {
            v.kids = flatten(v.children, ArrayList())
            patchChildren(el, emptyList(), v.kids, page)
        }
        parent.insertBefore(el, anchor)
        bindRef(v.props?.get("ref"), el)
        if (el is UniNativeViewElement) inits.add(el)
    }

    private fun patch(o: VNode, n: VNode, page: UniPage) {
        val el = o.el ?: return
        n.el = el
        applyProps(el, o, n)
        if (isText(n.children)) {
            o.kids.forEach { unmountNode(it, page) }
            el.text = _tD(n.children)
        } else {
            if (isText(o.children)) el.text = null
            n.kids = flatten(n.children, ArrayList())
            patchChildren(el, o.kids, n.kids, page)
        }
        val oldRef = o.props?.get("ref")
        val newRef = n.props?.get("ref")
        if (oldRef !== newRef) unbindRef(oldRef, el)
        bindRef(newRef, el)
    }

    private fun unmountNode(v: VNode, page: UniPage) {
        val el = v.el ?: return
        v.kids.forEach { unmountNode(it, page) }
        unbindRef(v.props?.get("ref"), el)
        if (el is UniNativeViewElement) el.detachView()
        if (page.fullscreenElement === el) page.fullscreenElement = null
        el.remove()
        v.el = null
    }

    @Suppress("UNCHECKED_CAST")
    private fun bindRef(ref: Any?, el: UniElementImpl) {
        if (ref is Ref<*> && ref.value !== el) (ref as Ref<Any?>).value = el
    }

    @Suppress("UNCHECKED_CAST")
    private fun unbindRef(ref: Any?, el: UniElementImpl) {
        if (ref is Ref<*> && ref.value === el) (ref as Ref<Any?>).value = null
    }

    private fun isOn(key: String) = key.length > 2 && key.startsWith("on") && key[2].isUpperCase()

    private fun eventType(key: String) = key.substring(2).replaceFirstChar { it.lowercase() }

    private fun applyProps(el: UniElementImpl, o: VNode?, n: VNode) {
        val op = o?.props ?: emptyMap()
        val np = n.props ?: emptyMap()
        el.className = _nC(np["class"])
        val oldStyle = _nS(op["style"])
        val newStyle = _nS(np["style"])
        for (k in oldStyle.keys) if (!newStyle.containsKey(k)) el.style.removeProperty(k)
        for ((k, v) in newStyle) el.style.setProperty(k, v)
        for (k in op.keys) if (!np.containsKey(k)) {
            if (isOn(k)) el.listeners.remove(eventType(k)) else el.attributes.remove(k)
        }
        for ((k, v) in np) when {
            k == "class" || k == "style" || k == "ref" || k == "ref_key" || k == "key" -> {}
            isOn(k) -> if (v != null) el.listeners[eventType(k)] = v else el.listeners.remove(eventType(k))
            else -> el.attributes[k] = v
        }
        val hidden = n.dirs?.any { it.getOrNull(0) === vShow && !isTrue(it.getOrNull(1)) } == true
        if (hidden) {
            el.style.setProperty("display", "none")
            el.hiddenByVShow = true
        } else if (el.hiddenByVShow) {
            el.hiddenByVShow = false
            el.style.setProperty("display", newStyle["display"])
        }
    }
}
