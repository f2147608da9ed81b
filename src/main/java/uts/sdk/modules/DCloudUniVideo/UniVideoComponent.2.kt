package uts.sdk.modules.DCloudUniVideo

import io.dcloud.uniapp.runtime.UniElement
import io.dcloud.uniapp.runtime.UniPointerEvent
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import kotlin.jvm.internal.Ref

// Video options are stored in the component's props map; the companion holds
// the helpers used by the pointer handlers.
open class UniVideoComponent: VueComponent {
open var duration: Number? by `$props`
open var controls: Boolean by `$props`
open var danmuList: UTSArray<Danmu> by `$props`
open var danmuBtn: Boolean by `$props`
open var enableDanmu: Boolean by `$props`
open var autoplay: Boolean by `$props`
open var loop: Boolean by `$props`
open var muted: Boolean by `$props`
open var objectFit: String by `$props`
open var poster: String? by `$props`
open var direction: Any by `$props`
open var showProgress: Boolean by `$props`
open var initialTime: Number by `$props`
open var showFullscreenBtn: Boolean by `$props`
open var pageGesture: Boolean by `$props`
open var vslideGesture: Boolean by `$props`
open var vslideGestureInFullscreen: Boolean by `$props`
open var enableProgressGesture: Boolean by `$props`
open var showPlayBtn: Boolean by `$props`
open var showCenterPlayBtn: Boolean by `$props`
open var showLoading: Boolean by `$props`
open var showMuteBtn: Boolean by `$props`
open var enablePlayGesture: Boolean by `$props`
open var title: String? by `$props`
open var httpCache: Boolean by `$props`
open var header: UTSJSONObject? by `$props`
open var codec: String by `$props`
companion object {
fun setupLambda115EventWrapper(event: UniPointerEvent, fn: ((UniPointerEvent) -> Unit)?) {
fn?.invoke(event)
// Propagation is stopped even when fn is null, so parent handlers never see this pointer event.
event.stopPropagation()
}
fun isChildOfElement(target: UniElement, parent: UniElement?): Boolean {
var el: UniElement? = target
while(el != null){
// A target equal to parent counts as inside it; a null parent always yields false, because the
// loop ends before null is compared.
if (el == parent) {
return true
}
el = el.parentElement
}
return false
}
fun formatTime(kVal: Number): String {
return uts.sdk.modules.DCloudUniVideo.formatTime(kVal)
}
private fun emit(instance: ComponentInternalInstance, event: String, vararg args: Any?) {
instance.emit(event, *args)
}
private fun useVideoPlay(state: VideoState, video: Ref.ObjectRef<Video?>, event: UniPointerEvent) {
if (!state.prepared) {
// Before the player is prepared, the loading indicator is shown only when no error has been
// recorded.
state.loading = !state.isError
}
// start is set even when no video element is attached yet.
state.start = true
video.element?.play()
}
private fun useVideoPause(video: Ref.ObjectRef<Video?>, event: UniPointerEvent) {
video.element?.pause()
}
private fun useVideoToggle(state: VideoState, pause: (event: UniPointerEvent) -> Unit, play: (event: UniPointerEvent) -> Unit, event: UniPointerEvent) {
// The branch follows state.playing, not the element's own playback status.
if (state.playing) {
pause(event)
} else {
play(event)
}
}
}
}
