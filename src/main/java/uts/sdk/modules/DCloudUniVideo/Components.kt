/*
 * Registers UniVideoComponent as a script-setup Vue component, forwarding its static options and
 * setup and creating one instance per mount. Also provides formatTime, which turns a number of
 * seconds into an mm:ss or hh:mm:ss label.
 */
package uts.sdk.modules.DCloudUniVideo

import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue.VueComponentOptions
import io.dcloud.uts.Infinity
import io.dcloud.uts.Math
import io.dcloud.uts.compareTo
import io.dcloud.uts.div
import io.dcloud.uts.rem
import io.dcloud.uts.toString

val UniVideoComponentClass = CreateVueComponent(
	UniVideoComponent::class.java,
	options = {
		VueComponentOptions(
			name = UniVideoComponent.name,
			inheritAttrs = UniVideoComponent.inheritAttrs,
			__isScriptSetup = true,
			type = "component",
			inject = UniVideoComponent.inject,
			props = UniVideoComponent.props,
			propsNeedCastKeys = UniVideoComponent.propsNeedCastKeys,
			emits = UniVideoComponent.emits,
			components = UniVideoComponent.components,
			styles = UniVideoComponent.styles,
			setup = fun(props: VueComponent): Any? {
				return UniVideoComponent.setup(props as UniVideoComponent)
			},
		)
	},
	create = { instance, renderer ->
		UniVideoComponent(instance)
	}
)
    
fun formatTime(time: Number): String {
			// Negative, zero, NaN or infinite input becomes 0, giving "00:00".
			val seconds: Number = if (time > 0 && time < Infinity) time else 0
			val h = Math.floor(seconds / 3600)
			val m = Math.floor(seconds % 3600 / 60)
			// Fractions are floored, so 3725.9 gives h=1, m=2, s=5, which formats as "01:02:05".
			val s = Math.floor(seconds % 3600 % 60)
			val hStr = (if (h < 10) "0" else "") + h.toString(10)
			val mStr = (if (m < 10) "0" else "") + m.toString(10)
			val sStr = (if (s < 10) "0" else "") + s.toString(10)
			var str = "${mStr}:${sStr}"
			// The hours part is added only when it is not "00", so 125 gives "02:05".
			if ("00" != hStr) {
				str = "${hStr}:${str}"
			}
			return str
		}
