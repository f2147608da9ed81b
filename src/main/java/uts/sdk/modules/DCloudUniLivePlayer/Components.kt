/*
 * Builds a single Vue component definition for the live player and hands it out through a getter.
 * The options are read from UniLivePlayerComponent's shared members, setup is forwarded to it, and
 * the renderer argument is ignored when an instance is created.
 */
package uts.sdk.modules.DCloudUniLivePlayer

import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.SetupContext
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue.VueComponentOptions

private val UniLivePlayerComponentClass = CreateVueComponent(UniLivePlayerComponent::class.java, fun(): VueComponentOptions {
    // virtualHost and styleIsolation are fixed here, while every other option is taken from
    // UniLivePlayerComponent.
    return VueComponentOptions(name = UniLivePlayerComponent.name, inheritAttrs = UniLivePlayerComponent.inheritAttrs, virtualHost = true, styleIsolation = "component", `inject` = UniLivePlayerComponent.inject, props = UniLivePlayerComponent.props, propsNeedCastKeys = UniLivePlayerComponent.propsNeedCastKeys, emits = UniLivePlayerComponent.emits, components = UniLivePlayerComponent.components, styles = UniLivePlayerComponent.styles, setup = fun(props: VueComponent, ctx: SetupContext): Any? {
        // The cast expects props to be an instance made by the factory below, and any other
        // VueComponent would throw ClassCastException.
        return UniLivePlayerComponent.setup(props as UniLivePlayerComponent, ctx)
    })
}, fun(instance: ComponentInternalInstance, renderer: String?): VueComponent {
    return UniLivePlayerComponent(instance)
})

/**
 * Each call returns the same definition object, which is created once when this file's class is
 * initialized.
 */
fun getUniLivePlayerComponentClass(): CreateVueComponent {
    return UniLivePlayerComponentClass
}
