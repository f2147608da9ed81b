/*
 * Registers the camera component with the Vue runtime by pairing its class with options copied
 * from UniCameraComponent and a factory that wraps each runtime instance.
 */
package uts.sdk.modules.DCloudUniCamera

import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue.VueComponentOptions

val UniCameraComponentClass: CreateVueComponent = CreateVueComponent(
    UniCameraComponent::class.java,
    {
        // Marks the component as built-in, of type component.
        VueComponentOptions(
            name = UniCameraComponent.name,
            inheritAttrs = UniCameraComponent.inheritAttrs,
            __isBuiltIn = true,
            type = "component",
            inject = UniCameraComponent.inject,
            props = UniCameraComponent.props,
            propsNeedCastKeys = UniCameraComponent.propsNeedCastKeys,
            emits = UniCameraComponent.emits,
            components = UniCameraComponent.components,
            styles = UniCameraComponent.styles,
            setup = { props: VueComponent ->
                UniCameraComponent.setup(props as UniCameraComponent)
            }
        )
    },
    { instance, renderer ->
        UniCameraComponent(instance)
    }
)
