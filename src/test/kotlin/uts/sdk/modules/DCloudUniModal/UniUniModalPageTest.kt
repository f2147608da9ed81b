/*
 * Drives the modal dialog page through the host runtime the way an opener would. It checks
 * rendering, localized button texts, colour validation, theme switching, editable content, the
 * keyboard lift and the JSON the page reports on confirm, cancel and back press. Each open uses
 * fresh event names, sends the options once the page reports ready, and collects success payloads
 * in results in arrival order. Timed steps such as the show transition and the delayed close are
 * reached by advancing the main looper's clock by hand, and tearDown resets the host after every
 * test.
 */
package uts.sdk.modules.DCloudUniModal

import android.os.Looper
import io.dcloud.uniapp.MountedComponent
import io.dcloud.uniapp.UniHost
import io.dcloud.uniapp.extapi.`$emit`
import io.dcloud.uniapp.extapi.`$on`
import io.dcloud.uniapp.runtime.UniElementImpl
import io.dcloud.uniapp.runtime.UniInputEvent
import io.dcloud.uniapp.runtime.UniInputEventDetail
import io.dcloud.uniapp.runtime.UniInputKeyboardHeightChangeEvent
import io.dcloud.uniapp.runtime.UniInputKeyboardHeightChangeEventDetail
import io.dcloud.uniapp.runtime.UniPointerEvent
import io.dcloud.uniapp.runtime.UniTextareaBlurEvent
import io.dcloud.uniapp.runtime.UniTextareaBlurEventDetail
import io.dcloud.uts._uO
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class UniUniModalPageTest {
	private var n = 0
	private val results = mutableListOf<String>()

	/** Opens the page as the opener does: fresh event names, options sent when it reports ready. */
	private fun open(vararg options: Pair<String, Any?>): MountedComponent {
		// The counter makes each open's event names unique, so listeners left from an earlier open
		// in the same test never answer a later page.
		val id = "modal${n++}"
		// The options go out only in reply to the ready event, so the page must listen for its
		// options event before it emits ready.
		`$on`("$id-ready", fun() { `$emit`("$id-options", _uO(*options)) })
		`$on`("$id-success", fun(json: String) { results.add(json) })
		// The fail event name is passed but never listened to, so a failure shows up only as a
		// missing entry in results.
		return UniHost.openDialogPage(UniUniModalPage::class.java, mapOf("readyEventName" to "$id-ready",
			"optionsEventName" to "$id-options", "successEventName" to "$id-success", "failEventName" to "$id-fail"))
	}

	/**
	 * Gives null when no element has the class; a non-null element of another type would throw on
	 * the cast.
	 */
	private fun MountedComponent.text(cls: String) = (find(cls) as UniElementImpl?)?.text
	/**
	 * A missing button reads as the text "null" in the joined result, because Kotlin string
	 * concatenation turns null into "null".
	 */
	private fun MountedComponent.texts() = text(CANCEL) + "/" + text(CONFIRM)
	private fun MountedComponent.colours() =
		find(CANCEL)!!.style.getPropertyValue("color") + "/" + find(CONFIRM)!!.style.getPropertyValue("color")
	private fun MountedComponent.click(cls: String) = UniHost.dispatch(find(cls)!!, UniPointerEvent("click"))
	/**
	 * Runs every main-looper task that falls due within the next ms milliseconds of the shadow
	 * clock; nothing timed happens otherwise.
	 */
	private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

	/**
	 * Clears the bus, pages, theme and language, so a language or listener set in one test does
	 * not leak into the next.
	 */
	@After
	fun tearDown() = UniHost.reset()

	@Test
	@Config(qualifiers = "h800dp")
	fun opensAsDialogRendersOptionsAndConfirmReportsJsonThenCloses() {
		val d = open("title" to "T", "content" to "C", "showCancel" to false)
		assertEquals("T", d.text("uni-modal-dialog__title"))
		assertEquals("C", d.text("uni-modal-dialog__message"))
		assertEquals("440px", d.find("uni-modal-dialog__scroll")!!.style.getPropertyValue("maxHeight"))
		// With showCancel false, no cancel action element is rendered at all, not even a hidden
		// one.
		assertNull(d.find("uni-modal-dialog__action--cancel"))
		// The show modifier class is applied by a timed step, so it is absent until the clock
		// moves.
		idle(10)
		assertNotNull(d.find("uni-modal-dialog--show"))
		d.click(CONFIRM)
		// content is null because the dialog is not editable.
		assertEquals(listOf("""{"cancel":false,"confirm":true,"content":null}"""), results)
		// 299 ms after the click the page is still open and 1 ms later it is gone, so the close
		// lands exactly 300 ms after confirm.
		idle(299)
		assertEquals(1, UniHost.dialogPages().size)
		idle(1)
		assertTrue(UniHost.dialogPages().isEmpty())
	}

	@Test
	@Config(qualifiers = "en-rUS")
	fun textsFollowLanguagePrefixWithChineseFallbackAndExplicitTextsWin() {
		// Each call opens another dialog without closing the last; texts reads only from the
		// component it just opened.
		fun texts(language: String?, vararg options: Pair<String, Any?>): String {
			UniHost.appLanguage = language
			return open(*options).texts()
		}
		// A null app language falls back to the OS locale, which the en-rUS qualifier makes
		// English.
		assertEquals("Cancel/OK", texts(null))
		// Only the language prefix matters: fr-CA resolves to French.
		assertEquals("Annuler/Confirmer", texts("fr-CA"))
		assertEquals("Cancelar/Confirmar", texts("es"))
		assertEquals("取消/確定", texts("zh-Hant-TW"))
		// A language with no texts of its own, such as German, falls back to simplified Chinese.
		assertEquals("取消/确定", texts("de-DE"))
		assertEquals("No/Yes", texts("en", "cancelText" to "No", "confirmText" to "Yes"))
	}

	@Test
	fun onlyHashRgbAndRrggbbColoursReplaceTheDefaults() {
		// The three-digit #0f0 is accepted, while the five-digit #4a5e8 is rejected and the
		// default #4A5E86 is used.
		assertEquals("#0f0/#4A5E86", open("cancelColor" to "#0f0", "confirmColor" to "#4a5e8").colours())
		// An eight-digit value is rejected for cancel, giving the default #000000, and a valid
		// six-digit value is kept with its letter case unchanged.
		assertEquals("#000000/#12AbEf", open("cancelColor" to "#12345678", "confirmColor" to "#12AbEf").colours())
	}

	@Test
	@Config(qualifiers = "night")
	fun darkThemeFollowsTheOsAndAnAppThemeChange() {
		val d = open()
		// With the night qualifier and the app theme on auto, the OS dark mode selects the dark
		// colours, class and hover class.
		assertEquals("#a5a5a5/#7388a2", d.colours())
		assertNotNull(d.find("uni-modal--dark"))
		assertEquals("uni-modal-dialog__action--hover-dark", d.find("uni-modal-dialog__action--cancel")!!.getAttribute("hover-class"))
		// The open page follows the theme change without being reopened: colours, the dark class
		// and the hover class all switch back.
		UniHost.setAppTheme("light")
		assertEquals("#000000/#4A5E86", d.colours())
		assertNull(d.find("uni-modal--dark"))
		assertEquals("uni-modal-dialog__action--hover", d.find("uni-modal-dialog__action--cancel")!!.getAttribute("hover-class"))
	}

	@Test
	fun editableDialogSendsTheTypedContent() {
		val d = open("content" to "a", "editable" to true)
		// The input event's value replaces the initial content "a" in the confirm payload.
		UniHost.dispatch(d.find(TEXTAREA)!!, UniInputEvent(UniInputEventDetail("typed")))
		d.click(CONFIRM)
		assertEquals(listOf("""{"cancel":false,"confirm":true,"content":"typed"}"""), results)
	}

	@Test
	fun backPressReportsBothFalseAndClosesAndCancelReportsCancel() {
		open()
		// Back press closes the page and reports both flags false; unlike a confirm, its payload
		// has no content key.
		UniHost.pressBack()
		assertTrue(UniHost.dialogPages().isEmpty())
		open().click(CANCEL)
		assertEquals(listOf("""{"cancel":false,"confirm":false}""", """{"cancel":true,"confirm":false}"""), results)
	}

	@Test
	fun keyboardLiftsTheDialogByHalfItsHeightUntilBlur() {
		val d = open("editable" to true)
		val textarea = d.find(TEXTAREA)!!
		UniHost.dispatch(textarea, UniInputKeyboardHeightChangeEvent(UniInputKeyboardHeightChangeEventDetail(301)))
		// The dialog rises by half the keyboard height: 301 / 2 = 150.5px.
		assertEquals("150.5px", d.find("uni-modal-dialog")!!.style.getPropertyValue("bottom"))
		// A height of 0 alone does not lower the dialog again.
		UniHost.dispatch(textarea, UniInputKeyboardHeightChangeEvent(UniInputKeyboardHeightChangeEventDetail(0)))
		assertEquals("150.5px", d.find("uni-modal-dialog")!!.style.getPropertyValue("bottom"))
		UniHost.dispatch(textarea, UniTextareaBlurEvent(UniTextareaBlurEventDetail("")))
		// Only the textarea's blur lowers it, and only after a delay within these 220 ms.
		idle(220)
		assertEquals("0px", d.find("uni-modal-dialog")!!.style.getPropertyValue("bottom"))
	}

	private companion object {
		const val CANCEL = "uni-modal-dialog__action-text"
		const val CONFIRM = "uni-modal-dialog__action-text--confirm"
		const val TEXTAREA = "uni-modal-dialog__textarea"
	}
}
