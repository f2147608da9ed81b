/*
 * Checks the module's mapping from WeChat Pay result codes to its own error codes, and its default
 * code.
 */
package uts.sdk.modules.DCloudUniPaymentWxpay

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class IndexTest {
	@Test
	fun wechatPayCodesMapToModuleCodes() {
		assertEquals(701100, errorCodeMap.get(-1))
		assertEquals(700601, errorCodeMap.get(-2))
		// A code missing from the map reads as null; the map does not fall back to
		// defaultErrorCode.
		assertNull(errorCodeMap.get(-3))
		assertEquals(700000, defaultErrorCode)
	}
}
