// Stand-in for the host app runtime: components, their instances and the component lifecycle hooks.
package io.dcloud.uniapp.vue

import io.dcloud.uniapp.runtime.UniPage
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray

class VueComponentOptions(
    val name: String = "",
    val inheritAttrs: Boolean = true,
    val __isScriptSetup: Boolean = false,
    val type: String = "component",
    val inject: Map<String, Map<String, Any?>> = Map(),
    val props: Map<String, Map<String, Any?>> = Map(),
    val propsNeedCastKeys: UTSArray<String> = UTSArray(),
    val emits: Map<String, Any?> = Map(),
    val components: Map<String, CreateVueComponent> = Map(),
    val styles: Map<String, Map<String, Map<String, Any>>> = Map(),
    val setup: ((VueComponent) -> Any?)? = null,
)

/** A component class: its options and the factory that builds its proxy around an instance. */
class CreateVueComponent(
    val clazz: Class<*>,
    val options: () -> VueComponentOptions,
    val create: (ComponentInternalInstance, String?) -> VueComponent,
)

open class GenericComponentInstance

class ComponentInternalInstance internal constructor(
    val options: VueComponentOptions,
    val page: UniPage,
    attrs: kotlin.collections.Map<String, Any?>,
) : GenericComponentInstance() {
    val uid: Number = VueRuntime.nextUid++
    var proxy: VueComponent? = null
        internal set
    val renderCache = UTSArray<Any?>()
    /** The reactive props: every declared prop, filled from the attributes, defaults and casts. */
    lateinit var props: Map<String, Any?>
        internal set
    /** The attributes the embedding page gave, listeners ("onPlay") included. */
    internal val attrsMap = LinkedHashMap(attrs)
    var isUnmounted = false
        internal set
    internal val scope = ArrayList<ReactiveEffect>()
    internal val hooks = HashMap<String, ArrayList<Any>>()
    internal var render: Function0<*>? = null
    internal var effect: ReactiveEffect? = null
    internal var subTree: List<VNode> = emptyList()
    internal var nextTree: List<VNode> = emptyList()

    /** Calls the listener the embedding page gave as attribute "on" + the capitalised event name. */
    fun emit(event: String, vararg args: Any?) {
        val handler = attrsMap["on" + event.replaceFirstChar { it.uppercase() }] ?: return
        VueRuntime.call(handler, args)
    }
}

open class VueComponent {
    val `$`: ComponentInternalInstance

    constructor(__ins: GenericComponentInstance) {
        `$` = __ins as ComponentInternalInstance
        `$`.proxy = this
    }
    constructor(__ins: ComponentInternalInstance, __renderer: String?) : this(__ins as GenericComponentInstance)

    val `$props`: Map<String, Any?> get() = `$`.props
    /** The embedding host gives no slots. */
    val `$slots`: kotlin.collections.Map<String, Any?> get() = emptyMap()
    val `$page`: UniPage get() = `$`.page
}

fun getCurrentInstance(): ComponentInternalInstance? = VueRuntime.currentInstance

fun onMounted(hook: () -> Unit) = VueRuntime.addHook("mounted", hook)

fun onBeforeUnmount(hook: () -> Unit) = VueRuntime.addHook("beforeUnmount", hook)
