/*
 * Shows a modal dialog as a dialog page and reports the user's choice through global events whose
 * names arrive as page load options. On load it reads system info for language, theme and scroll
 * height, registers a theme-change listener, subscribes to the options event and only then emits
 * the ready event, so the opener can reply with title, content, texts and colors. These values
 * live in refs read by the render function, and updateUI derives button colors and the hover class
 * from them. A button tap emits a JSON result and closes the page after a delay; unload removes
 * the listeners.
 */
package uts.sdk.modules.DCloudUniModal

import io.dcloud.uniapp.extapi.`$emit` as emit
import io.dcloud.uniapp.extapi.`$off` as off
import io.dcloud.uniapp.extapi.`$on` as on
import io.dcloud.uniapp.extapi.closeDialogPage
import io.dcloud.uniapp.extapi.getSystemInfoSync
import io.dcloud.uniapp.extapi.offAppThemeChange
import io.dcloud.uniapp.extapi.onAppThemeChange
import io.dcloud.uniapp.framework.OnBackPressOptions
import io.dcloud.uniapp.framework.OnLoadOptions
import io.dcloud.uniapp.framework.Page
import io.dcloud.uniapp.framework.extapi.CloseDialogPageOptions
import io.dcloud.uniapp.framework.__uniConfig
import io.dcloud.uniapp.framework.onBackPress
import io.dcloud.uniapp.framework.onLoad
import io.dcloud.uniapp.framework.onReady
import io.dcloud.uniapp.framework.onUnload
import io.dcloud.uniapp.runtime.UniInputEvent
import io.dcloud.uniapp.runtime.UniInputKeyboardHeightChangeEvent
import io.dcloud.uniapp.runtime.UniTextareaBlurEvent
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.computed
import io.dcloud.uniapp.vue.getCurrentInstance
import io.dcloud.uniapp.vue.ref
import io.dcloud.uniapp.vue._cC
import io.dcloud.uniapp.vue._cE
import io.dcloud.uniapp.vue._nCS
import io.dcloud.uniapp.vue._nP
import io.dcloud.uniapp.vue._pS
import io.dcloud.uniapp.vue.shared._nC
import io.dcloud.uniapp.vue.shared._nS
import io.dcloud.uniapp.vue.shared._tD
import io.dcloud.uniapp.vue.shared.isTrue
import io.dcloud.uts.JSON
import io.dcloud.uts.Map
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.UTSRegExp
import io.dcloud.uts.setTimeout
import io.dcloud.uts._uA
import io.dcloud.uts._uM
import io.dcloud.uts._uO
import io.dcloud.uts.compareTo
import io.dcloud.uts.div
import io.dcloud.uts.plus
import io.dcloud.uts.times
import io.dcloud.uts.toString

import io.dcloud.uts.Math

import uts.sdk.modules.DCloudUniTheme.AppThemeChangeResult

@Suppress("PropertyName", "FunctionName", "LocalVariableName")
open class UniUniModalPage : Page {
    constructor(__ins: ComponentInternalInstance, __renderer: String?) : super(__ins, __renderer) {}
    /**
     * Holds the component definition read by the runtime: empty inject, emits and props, no child
     * components, the setup function and the merged styles.
     */
    companion object {
        var inheritAttrs = true
        var inject: Map<String, Map<String, Any?>> = _uM()
        var emits: Map<String, Any?> = _uM()
        var props = _nP(_uM())
        var propsNeedCastKeys = _uA<String>()
        var components: Map<String, CreateVueComponent> = _uM()
        /**
         * Creates all state as local refs and closures, so each page instance gets its own copies.
         * It registers the lifecycle hooks and returns the render function; nothing is stored on
         * the class itself.
         */
        var setup = fun(__props: UniUniModalPage): Any? {
            // The non-null assertion throws if no component instance is current, so this must run
            // only while the runtime is setting up the page.
            val __ins = getCurrentInstance()!!
            val _ctx = __ins.proxy as UniUniModalPage
            val _cache = __ins.renderCache
            // Starts as "light" and is overwritten by onLoad and the theme-change listener; only
            // the exact value "dark" turns on isDark and the dark defaults in updateUI.
            val theme = ref("light")
            val isDark = computed(fun(): Boolean {
                return theme.value == "dark"
            })
            // Used when neither appLanguage nor osLanguage is reported; cancelText and confirmText
            // match it by prefix.
            val language = ref("zh-Hans")
            // Default button labels; the keys must match the prefixes tested in cancelText and
            // confirmText, whose casts assume every value is a String.
            val i18nCancelText = _uO(
                "en" to "Cancel",
                "es" to "Cancelar",
                "fr" to "Annuler",
                "zh-Hans" to "取消",
                "zh-Hant" to "取消"
            )
            val i18nConfirmText = _uO(
                "en" to "OK",
                "es" to "Confirmar",
                "fr" to "Confirmer",
                "zh-Hans" to "确定",
                "zh-Hant" to "確定"
            )
            // Names of the four global events, copied from the load options in onLoad; they stay
            // empty until then, and onUnload unsubscribes by these same names.
            var readyEventName = ref("")
            var optionsEventName = ref("")
            var successEventName = ref("")
            var failEventName = ref("")
            // Dialog inputs filled from the options event; each keeps the default given here when
            // the event omits its key.
            var title = ref("")
            var content = ref("")
            // Default true, so the cancel button and its split line show unless the caller sends
            // showCancel false.
            var showCancel = ref(true)
            // Chooses between the textarea and the read-only message, and decides whether
            // handleSure sends content back.
            var editable = ref(false)
            // Null means no caller override; placeholder stays unset and the labels come from the
            // language tables.
            var placeholderText = ref<String?>(null)
            var inputConfirmText = ref<String?>(null)
            var inputCancelText = ref<String?>(null)
            // Effective button colors used by the render; updateUI overwrites both, so a direct
            // write here is lost on the next options event or theme change.
            var cancelColor = ref("#000000")
            var confirmColor = ref("#4A5E86")
            // Inline bottom offset of the dialog, raised while the keyboard is open and reset to
            // "0px" after blur.
            var inputBottom = ref("0px")
            // Max height of the read-only message's scroll view; the initial value matches the
            // stylesheet's 192, and onLoad replaces it with 55% of the screen height.
            var maxScrollHeight = ref("192px")
            // Raw colors from the caller; null or malformed values make updateUI fall back to
            // theme defaults.
            var inputCancelColor = ref<String?>(null)
            var inputConfirmColor = ref<String?>(null)
            var hoverClassName = ref("uni-modal-dialog__action--hover")
            // False until onReady's timer flips it and false again in closeModal; it toggles the
            // show and hide classes whose transitions fade the mask and fade-and-scale the dialog.
            var showAnim = ref(false)
            // Only passed to the textarea's auto-height attribute; no code in this file changes
            // it.
            var isAutoHeight = ref<Any>(true)
            // Id returned by onAppThemeChange, kept so onUnload can unregister the same callback;
            // it is -1 until onLoad registers one.
            var appThemeChangeCallbackId = ref<Number>(-1)
            // False while title is empty; then the title text is left out and the body gets the
            // no-title class, which moves it up by 10 and adds a bottom margin of 20.
            val hasTitle = computed(fun(): Boolean {
                return title.value != ""
            })
            // Nullable instance captured during setup because closeModal reads it later from a
            // timer callback.
            val instance = getCurrentInstance()
            // An explicit cancelText from the caller wins; otherwise the first matching prefix
            // picks the label, so "en-US" gives "Cancel", while "de" or "zh-HK" match no prefix
            // and get the final fallback.
            val cancelText = computed(fun(): String {
                if (inputCancelText.value != null) {
                    return inputCancelText.value as String
                }
                if (language.value.startsWith("en")) {
                    return i18nCancelText["en"] as String
                }
                if (language.value.startsWith("es")) {
                    return i18nCancelText["es"] as String
                }
                if (language.value.startsWith("fr")) {
                    return i18nCancelText["fr"] as String
                }
                if (language.value.startsWith("zh-Hans")) {
                    return i18nCancelText["zh-Hans"] as String
                }
                if (language.value.startsWith("zh-Hant")) {
                    return i18nCancelText["zh-Hant"] as String
                }
                return "取消"
            })
            // Same resolution as cancelText: caller's text first, then prefix match, so "fr-CA"
            // gives "Confirmer" and an unmatched language gets the zh-Hans label.
            val confirmText = computed(fun(): String {
                if (inputConfirmText.value != null) {
                    return inputConfirmText.value as String
                }
                if (language.value.startsWith("en")) {
                    return i18nConfirmText["en"] as String
                }
                if (language.value.startsWith("es")) {
                    return i18nConfirmText["es"] as String
                }
                if (language.value.startsWith("fr")) {
                    return i18nConfirmText["fr"] as String
                }
                if (language.value.startsWith("zh-Hans")) {
                    return i18nConfirmText["zh-Hans"] as String
                }
                if (language.value.startsWith("zh-Hant")) {
                    return i18nConfirmText["zh-Hant"] as String
                }
                return "确定"
            })
            // Resets the lift after 220 ms; onInputKeyboardChange ignores a height of 0, so this
            // blur handler is what puts the dialog back down.
            val onInputBlur = fun(e: UniTextareaBlurEvent) {
                    setTimeout(fun() {
                        inputBottom.value = "0px"
                    }, 220)
                }
            // Works with "adjust-position" false on the textarea, so this page moves the dialog
            // itself by setting inputBottom.
            val onInputKeyboardChange = fun(e: UniInputKeyboardHeightChangeEvent) {
                    val keyBoardHeight = e.detail.height
                    // lift the dialog by half of the keyboard height
                    if (keyBoardHeight > 0) {
                        // With a keyboard height of 600 the dialog's bottom becomes "300px".
                        inputBottom.value = "${(keyBoardHeight / 2).toString(10)}px"
                    }
                }
            // Accepts only "#" followed by exactly 3 or 6 hex digits: "#fff" and "#4A5E86" pass,
            // while "red", "#ffff", "rgb(0,0,0)" and null fail.
            val isValidColor = fun(inputColor: String?): Boolean {
                val hexColorRegex = UTSRegExp("^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{3})\$", "")
                return if (inputColor == null) false else hexColorRegex.test(inputColor)
            }
            // Recomputes the effective colors and hover class from the caller colors and the
            // current theme; it must rerun when either changes, so both the options listener and
            // the theme-change listener call it.
            val updateUI = fun() {
                // A valid caller color is kept in both themes; only a missing or invalid one gets
                // the dark or light default.
                if (isValidColor(inputConfirmColor.value)) {
                    confirmColor.value = inputConfirmColor.value!!
                } else {
                    if (theme.value == "dark") {
                        confirmColor.value = "#7388a2"
                    } else {
                        confirmColor.value = "#4A5E86"
                    }
                }
                if (isValidColor(inputCancelColor.value)) {
                    cancelColor.value = inputCancelColor.value!!
                } else {
                    if (theme.value == "dark") {
                        cancelColor.value = "#a5a5a5"
                    } else {
                        cancelColor.value = "#000000"
                    }
                }
                // The hover class depends only on theme; in styles0 the two classes differ only in
                // background color.
                if (theme.value == "dark") {
                    hoverClassName.value = "uni-modal-dialog__action--hover-dark"
                } else {
                    hoverClassName.value = "uni-modal-dialog__action--hover"
                }
            }
            // Clears showAnim first so the hide classes apply, then closes the dialog page after
            // 300 ms.
            val closeModal = fun() {
                showAnim.value = false
                // close the dialog page once the hide animation has run
                setTimeout(fun() {
                    // Passes this page's $page when the captured instance and its proxy exist,
                    // otherwise null.
                    closeDialogPage(CloseDialogPageOptions(page = if (instance != null && instance.proxy != null) {
                        instance.proxy!!.`$page`
                    } else {
                        null
                    }))
                }, 300)
            }
            // Starts the close and then emits at once, so the success listener gets the result
            // before the page closes 300 ms later; the payload is the JSON string of {cancel:
            // true, confirm: false}.
            val handleCancel = fun() {
                closeModal()
                val ret = _uO(
                    "cancel" to true,
                    "confirm" to false
                )
                emit(successEventName.value, JSON.stringify(ret))
            }
            // Like handleCancel but with confirm true; content carries the current text only when
            // editable and is null otherwise, so a read-only message is not sent back.
            val handleSure = fun() {
                closeModal()
                val ret = _uO(
                    "cancel" to false,
                    "confirm" to true,
                    "content" to if (editable.value) {
                        content.value
                    } else {
                        null
                    }
                )
                emit(successEventName.value, JSON.stringify(ret))
            }
            // showAnim is false on the first render, so the dialog starts with the hidden classes;
            // 10 ms later the switch to the show classes starts the transition.
            onReady(fun() {
                setTimeout(fun() {
                    showAnim.value = true
                }, 10)
            }
            )
            // Order matters: system info and theme first, then the theme listener, then the event
            // names, and the ready event last.
            onLoad(fun(options: OnLoadOptions) {
                val systemInfo = getSystemInfoSync()
                val osLanguage = systemInfo.osLanguage
                // A screenHeight of 800 gives floor(440) = 440, so the maxHeight is "440px".
                val scrollHeight = Math.floor(systemInfo.screenHeight * 0.55)
                maxScrollHeight.value = scrollHeight + "px"
                val appLanguage = systemInfo.appLanguage
                // appLanguage wins over osLanguage; if both are null, language stays "zh-Hans".
                if (appLanguage != null) {
                    language.value = appLanguage
                } else {
                    if (osLanguage != null) {
                        language.value = osLanguage
                    }
                }
                val appTheme = systemInfo.appTheme
                // A null appTheme leaves theme at "light"; "auto" uses osTheme, or "light" when
                // osTheme is null; any other value is used as is.
                if (appTheme != null) {
                    val osTheme = systemInfo.osTheme ?: "light"
                    theme.value = if ("auto" == appTheme) {
                        osTheme
                    } else {
                        appTheme
                    }
                }
                // Each later theme switch sets theme and reruns updateUI; isDark follows theme by
                // itself.
                appThemeChangeCallbackId.value = onAppThemeChange(fun(res: AppThemeChangeResult) {
                        theme.value = res.appTheme
                        updateUI()
                    }
                )
                // Each name must be in the load options; the !! throws on a missing one, which
                // aborts onLoad before ready is emitted.
                readyEventName.value = options["readyEventName"]!!
                optionsEventName.value = options["optionsEventName"]!!
                successEventName.value = options["successEventName"]!!
                failEventName.value = options["failEventName"]!!
                // Subscribed before the ready event below, so options the opener sends after
                // hearing ready find this listener.
                on(optionsEventName.value, fun(data: UTSJSONObject) {
                        // Only keys that are present and non-null overwrite a ref, so a partial
                        // update keeps earlier values; a value of the wrong type makes its cast
                        // throw.
                        if (data["title"] != null) {
                            title.value = data["title"] as String
                        }
                        if (data["content"] != null) {
                            content.value = data["content"] as String
                        }
                        if (data["showCancel"] != null) {
                            showCancel.value = data["showCancel"] as Boolean
                        }
                        if (data["editable"] != null) {
                            editable.value = data["editable"] as Boolean
                        }
                        if (data["placeholderText"] != null) {
                            placeholderText.value = data["placeholderText"] as String
                        }
                        // Stored as the override that confirmText and cancelText check before the
                        // language tables.
                        if (data["confirmText"] != null) {
                            inputConfirmText.value = data["confirmText"] as String
                        }
                        if (data["cancelText"] != null) {
                            inputCancelText.value = data["cancelText"] as String
                        }
                        if (data["confirmColor"] != null) {
                            inputConfirmColor.value = data["confirmColor"] as String
                        }
                        if (data["cancelColor"] != null) {
                            inputCancelColor.value = data["cancelColor"] as String
                        }
                        // Runs after the fields above so the new caller colors are checked against
                        // the current theme.
                        updateUI()
                    }
                )
                // Emitted last with an empty object, telling the opener that the options listener
                // is in place.
                emit(readyEventName.value, _uO())
            }
            )
            // Emits a result with both flags false, which the listener can tell apart from either
            // button; it does not call closeModal and returns false.
            onBackPress(fun(options: OnBackPressOptions): Boolean? {
                    val ret = _uO("cancel" to false, "confirm" to false)
                    emit(successEventName.value, JSON.stringify(ret))
                    return false
                }
            )
            // Unsubscribes by the stored names, passing null as the callback, and unregisters the
            // theme callback by its stored id.
            onUnload(fun() {
                off(optionsEventName.value, null)
                off(readyEventName.value, null)
                off(successEventName.value, null)
                off(failEventName.value, null)
                offAppThemeChange(appThemeChangeCallbackId.value)
            }
            )
            // Render function that reads the refs above, so the view follows later changes to
            // showAnim, theme, title, content, colors and texts.
            return fun(): Any? {
                return _cE(
                    "view",
                    _uM("class" to _nC(_uA(
                        "uni-modal-mask",
                        _uM("uni-modal-mask--show" to showAnim.value, "uni-modal-mask--hide" to !showAnim.value)
                    ))),
                    _uA(
                        _cE(
                            "view",
                            _uM(
                                "class" to _nC(_uA(
                                    "uni-modal-dialog",
                                    _uM("uni-modal-dialog--show" to showAnim.value, "uni-modal--dark" to isDark.value)
                                )),
                                "style" to _nS(_uM("bottom" to inputBottom.value))
                            ),
                            _uA(
                                _cE(
                                    "view",
                                    _uM("class" to _nC(_uA("uni-modal-dialog__inner", _uM("uni-modal--dark" to isDark.value)))),
                                    _uA(
                                        _cE(
                                            "view",
                                            _uM("class" to "uni-modal-dialog__title__container"),
                                            _uA(
                                                if (isTrue(hasTitle.value)) {
                                                    // Title limited to two lines by max-lines and the
                                                    // stylesheet's lines setting.
                                                    _cE(
                                                        "text",
                                                        _uM(
                                                            "key" to 0,
                                                            "max-lines" to "2",
                                                            "class" to _nC(_uA(
                                                                "uni-modal-dialog__title",
                                                                _uM("uni-modal--dark" to isDark.value)
                                                            ))
                                                        ),
                                                        _tD(title.value),
                                                        3
                                                    )
                                                } else {
                                                    _cC("v-if", true)
                                                }
                                            )
                                        ),
                                        _cE(
                                            "view",
                                            _uM("class" to _nC(_uA("uni-modal-dialog__body", _uM("no-title" to !hasTitle.value)))),
                                            _uA(
                                                if (isTrue(editable.value)) {
                                                    // Editable mode: a focused textarea bound to
                                                    // content, with keyboard lift handled by the
                                                    // handlers above instead of by the input itself.
                                                    _cE(
                                                        "textarea",
                                                        _uM(
                                                            "key" to 0,
                                                            "modelValue" to content.value,
                                                            "onInput" to fun(e: UniInputEvent){
                                                                // Keeps content in step with every keystroke, so
                                                                // handleSure sends the latest text.
                                                                content.value = e.detail.value
                                                            },
                                                            "class" to _nC(_uA(
                                                                "uni-modal-dialog__textarea",
                                                                _uM("uni-modal--dark" to isDark.value)
                                                            )),
                                                            "placeholder-class" to "uni-modal-dialog__textarea-placeholder",
                                                            "focus" to true,
                                                            "adjust-position" to false,
                                                            "onBlur" to onInputBlur,
                                                            "onKeyboardheightchange" to onInputKeyboardChange,
                                                            "auto-height" to isAutoHeight.value,
                                                            "placeholder" to placeholderText.value
                                                        ),
                                                        null,
                                                        42,
                                                        _uA(
                                                            "modelValue",
                                                            "onInput",
                                                            "auto-height",
                                                            "placeholder"
                                                        )
                                                    )
                                                } else {
                                                    // Read-only mode shows the message only when content
                                                    // is not empty; the scroll view's inline maxHeight
                                                    // comes from maxScrollHeight.
                                                    if (content.value.length > 0) {
                                                        _cE(
                                                            "scroll-view",
                                                            _uM(
                                                                "key" to 1,
                                                                "class" to "uni-modal-dialog__scroll",
                                                                "show-scrollbar" to "true",
                                                                "style" to _nS(_uM("maxHeight" to maxScrollHeight.value))
                                                            ),
                                                            _uA(
                                                                _cE(
                                                                    "text",
                                                                    _uM("class" to "uni-modal-dialog__message"),
                                                                    _tD(content.value),
                                                                    1
                                                                )
                                                            ),
                                                            4
                                                        )
                                                    } else {
                                                        _cC("v-if", true)
                                                    }
                                                }
                                            ),
                                            2
                                        ),
                                        _cE(
                                            "view",
                                            _uM("class" to _nC(_uA("uni-modal-dialog__divider", _uM("uni-modal--dark" to isDark.value)))),
                                            null,
                                            2
                                        ),
                                        _cE(
                                            "view",
                                            _uM("class" to "uni-modal-dialog__actions"),
                                            _uA(
                                                if (isTrue(showCancel.value)) {
                                                    // Cancel button, tinted with cancelColor and using
                                                    // the theme's hover class; with showCancel false it
                                                    // and the split below are both left out.
                                                    _cE(
                                                        "view",
                                                        _uM(
                                                            "key" to 0,
                                                            "class" to "uni-modal-dialog__action uni-modal-dialog__action--cancel",
                                                            "hover-class" to hoverClassName.value,
                                                            "onClick" to handleCancel
                                                        ),
                                                        _uA(
                                                            _cE(
                                                                "text",
                                                                _uM(
                                                                    "style" to _nS(_uM("color" to cancelColor.value)),
                                                                    "max-lines" to "1",
                                                                    "class" to "uni-modal-dialog__action-text"
                                                                ),
                                                                _tD(cancelText.value),
                                                                5
                                                            )
                                                        ),
                                                        8,
                                                        _uA(
                                                            "hover-class"
                                                        )
                                                    )
                                                } else {
                                                    _cC("v-if", true)
                                                },
                                                if (isTrue(showCancel.value)) {
                                                    // Thin vertical line between the two buttons, drawn
                                                    // only when the cancel button is.
                                                    _cE(
                                                        "view",
                                                        _uM(
                                                            "key" to 1,
                                                            "class" to _nC(_uA("uni-modal-dialog__split", _uM("uni-modal--dark" to isDark.value)))
                                                        ),
                                                        null,
                                                        2
                                                    )
                                                } else {
                                                    _cC("v-if", true)
                                                },
                                                _cE(
                                                    "view",
                                                    _uM(
                                                        "class" to "uni-modal-dialog__action",
                                                        "hover-class" to hoverClassName.value,
                                                        "onClick" to handleSure
                                                    ),
                                                    _uA(
                                                        _cE(
                                                            "text",
                                                            _uM(
                                                                "style" to _nS(_uM("color" to confirmColor.value)),
                                                                "max-lines" to "1",
                                                                "class" to "uni-modal-dialog__action-text uni-modal-dialog__action-text--confirm"
                                                            ),
                                                            _tD(confirmText.value),
                                                            5
                                                        )
                                                    ),
                                                    8,
                                                    _uA(
                                                        "hover-class"
                                                    )
                                                )
                                            )
                                        )
                                    ),
                                    2
                                )
                            ),
                            6
                        )
                    ),
                    2
                )
            }
        }
        /**
         * Merged once on first access from styles0 and the app-wide styles.
         */
        val styles: Map<String, Map<String, Map<String, Any>>> by lazy {
            _nCS(
                _uA(styles0),
                _uA(__uniConfig.getAppStyles())
            )
        }
        /**
         * A getter, so it builds a new map on every access; styles reads it once through lazy.
         */
        val styles0: Map<String, Map<String, Map<String, Any>>>
            get() {
                // The dialog starts at opacity 0 and scale 0.9 and moves to 1 and 1 over 0.1s when
                // .uni-modal-dialog--show is added; the mask hide class uses a 0s duration, so the
                // mask disappears as soon as showAnim drops, while closeModal waits 300 ms. The
                // @TRANSITION entry repeats the transition settings for each class.
                return _uM<String, Map<String, Map<String, Any>>>("uni-modal-mask" to _pS(_uM("display" to "flex", "height" to "100%", "width" to "100%", "justifyContent" to "center", "alignItems" to "center", "backgroundColor" to "rgba(0,0,0,0.55)", "transitionProperty" to "opacity")), "uni-modal-mask--hide" to _pS(_uM("transitionDuration" to "0s", "opacity" to 0)), "uni-modal-mask--show" to _pS(_uM("transitionDuration" to "0.1s", "opacity" to 1)), "uni-modal-dialog" to _uM("" to _uM("width" to "80%", "backgroundColor" to "#ffffff", "boxShadow" to "0 0 10px rgba(0, 0, 0, 0.1)", "borderTopLeftRadius" to 16, "borderTopRightRadius" to 16, "borderBottomRightRadius" to 16, "borderBottomLeftRadius" to 16, "opacity" to 0, "transform" to "scale(0.9)", "transitionDuration" to "0.1s", "transitionProperty" to "opacity,transform"), ".uni-modal-dialog--show" to _uM("opacity" to 1, "transform" to "scale(1)"), ".uni-modal--dark" to _uM("backgroundColor" to "#272727")), "uni-modal-dialog__inner" to _uM("" to _uM("width" to "100%", "height" to "100%", "backgroundColor" to "#ffffff", "borderTopLeftRadius" to 8, "borderTopRightRadius" to 8, "borderBottomRightRadius" to 8, "borderBottomLeftRadius" to 8), ".uni-modal--dark" to _uM("backgroundColor" to "#272727")), "uni-modal-dialog__title__container" to _pS(_uM("paddingTop" to 33, "paddingRight" to 24, "paddingBottom" to 18, "paddingLeft" to 24)), "uni-modal-dialog__title" to _uM("" to _uM("fontSize" to 17, "fontWeight" to 600, "textAlign" to "center", "textOverflow" to "ellipsis", "lines" to 2, "lineHeight" to "22px"), ".uni-modal--dark" to _uM("color" to "#cfcfcf")), "uni-modal-dialog__body" to _uM("" to _uM("justifyContent" to "center", "alignItems" to "center", "paddingTop" to 0, "paddingRight" to 24, "paddingBottom" to 0, "paddingLeft" to 24, "marginBottom" to 13), ".no-title" to _uM("marginTop" to -10, "marginBottom" to 20)), "uni-modal-dialog__scroll" to _pS(_uM("maxHeight" to 192, "marginTop" to 2, "marginRight" to 2, "marginBottom" to 2, "marginLeft" to 2, "width" to "100%")), "uni-modal-dialog__message" to _pS(_uM("fontSize" to 17, "fontWeight" to "normal", "textAlign" to "center", "color" to "#7f7f7f", "lineHeight" to "1.5em", "width" to "100%", "paddingBottom" to 10)), "uni-modal-dialog__textarea" to _uM("" to _uM("fontSize" to 17, "backgroundColor" to "#f6f6f6", "color" to "#000000", "width" to "96%", "paddingTop" to 5, "paddingRight" to 5, "paddingBottom" to 5, "paddingLeft" to 5, "marginTop" to 2, "marginBottom" to 7, "maxHeight" to 192), ".uni-modal--dark" to _uM("backgroundColor" to "#3d3d3d", "color" to "#cfcfcf")), "uni-modal-dialog__textarea-placeholder" to _pS(_uM("color" to "#808080")), "uni-modal-dialog__divider" to _uM("" to _uM("width" to "100%", "height" to 1, "transform" to "scaleY(0.5)", "backgroundColor" to "#e3e3e3"), ".uni-modal--dark" to _uM("backgroundColor" to "#303030")), "uni-modal-dialog__actions" to _pS(_uM("display" to "flex", "width" to "100%", "height" to 56, "flexDirection" to "row", "overflow" to "hidden")), "uni-modal-dialog__action" to _pS(_uM("width" to "50%", "height" to "100%", "display" to "flex", "alignItems" to "center", "justifyContent" to "center", "flexGrow" to 1)), "uni-modal-dialog__action--hover" to _pS(_uM("width" to "50%", "height" to "100%", "display" to "flex", "alignItems" to "center", "justifyContent" to "center", "backgroundColor" to "#efefef")), "uni-modal-dialog__action--hover-dark" to _pS(_uM("width" to "50%", "height" to "100%", "display" to "flex", "alignItems" to "center", "justifyContent" to "center", "backgroundColor" to "#1c1c1c")), "uni-modal-dialog__action-text" to _pS(_uM("letterSpacing" to 1, "fontSize" to 17, "textAlign" to "center", "lines" to 1, "whiteSpace" to "nowrap", "fontWeight" to 600)), "uni-modal-dialog__action-text--confirm" to _pS(_uM("color" to "#4A5E86")), "uni-modal-dialog__split" to _uM("" to _uM("width" to 1, "height" to "100%", "transform" to "scaleX(0.5)", "backgroundColor" to "#e3e3e3"), ".uni-modal--dark" to _uM("backgroundColor" to "#303030")), "@TRANSITION" to _uM("uni-modal-mask" to _uM("property" to "opacity"), "uni-modal-mask--hide" to _uM("duration" to "0s"), "uni-modal-mask--show" to _uM("duration" to "0.1s"), "uni-modal-dialog" to _uM("duration" to "0.1s", "property" to "opacity,transform")))
            }
    }
}
