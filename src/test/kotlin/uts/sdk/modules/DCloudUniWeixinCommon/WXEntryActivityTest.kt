/*
 * Starts the WeChat callback activity with a signed response intent and checks which event name
 * each response type is emitted under and that the activity finishes. Listeners on both names
 * record each payload with its name; other response types are not emitted.
 */
package uts.sdk.modules.DCloudUniWeixinCommon

import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelpay.PayResp
import io.dcloud.uniapp.extapi.`$off`
import io.dcloud.uniapp.extapi.`$on`
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WXEntryActivityTest {
	private val received = mutableListOf<Pair<String, BaseResp>>()

	/**
	 * Both listeners are registered before the activity is built, because onCreate emits at once.
	 */
	private fun start(resp: BaseResp): WXEntryActivity {
		for (name in listOf("uni-oauth-weixin", "uni-share-weixin")) {
			`$on`(name, fun(r: BaseResp) { received.add(name to r) })
		}
		// create() runs onCreate, which handles the intent.
		return Robolectric.buildActivity(WXEntryActivity::class.java, wechatIntent(resp)).create().get()
	}

	@After
	fun tearDown() {
		// Removing the listeners keeps ones from an earlier test from recording into this test's
		// list.
		`$off`("uni-oauth-weixin", null)
		`$off`("uni-share-weixin", null)
	}

	@Test
	fun authResponseIsEmittedAsOauthAndClosesTheScreen() {
		val activity = start(SendAuth.Resp().apply { code = "c0de"; state = "s1"; errCode = 0 })
		assertEquals(listOf("uni-oauth-weixin"), received.map { it.first })
		assertEquals("c0de", (received[0].second as SendAuth.Resp).code)
		// An auth response also finishes the activity.
		assertTrue(activity.isFinishing)
	}

	@Test
	fun shareResponseIsEmittedAsShare() {
		start(SendMessageToWX.Resp().apply { errCode = -2 })
		assertEquals(listOf("uni-share-weixin"), received.map { it.first })
		// The response's error code passes through unchanged.
		assertEquals(-2, received[0].second.errCode)
	}

	@Test
	fun otherResponsesOnlyClose() {
		// A pay response emits nothing on either name but still finishes the activity.
		val activity = start(PayResp().apply { prepayId = "p"; errCode = 0 })
		assertTrue(received.isEmpty())
		assertTrue(activity.isFinishing)
	}
}
