/*
 * Builds an intent carrying a response bundle plus the message extras the callback activity
 * receives: content, SDK version, app package, a token key and a checksum.
 */
package uts.sdk.modules.DCloudUniWeixinCommon

import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.modelbase.BaseResp
import java.security.MessageDigest
import org.robolectric.RuntimeEnvironment

/** An intent with the extras that the WeChat app sends to its callback activity, carrying [resp]. */
fun wechatIntent(resp: BaseResp): Intent {
	val content = "weixin://sendresp"
	val sdkVersion = 0x28000000
	val appPackage = "com.tencent.mm"
	// The checksum input is eight characters, from index 1 through 8, of the concatenated string;
	// the SDK version is written in decimal.
	val signed = (content + sdkVersion + appPackage + "mMcShCsTr").substring(1, 9)
	// The MD5 digest is written as lowercase hex, and the hex string's bytes are sent.
	val md5 = MessageDigest.getInstance("MD5").digest(signed.toByteArray()).joinToString("") { "%02x".format(it) }
	val extras = Bundle()
	// The response writes its own fields into the bundle.
	resp.toBundle(extras)
	return Intent(RuntimeEnvironment.getApplication(), WXEntryActivity::class.java).putExtras(extras)
		.putExtra("wx_token_key", "com.tencent.mm.openapi.token")
		.putExtra("_mmessage_appPackage", appPackage)
		.putExtra("_mmessage_content", content)
		.putExtra("_mmessage_sdkVersion", sdkVersion)
		.putExtra("_mmessage_checksum", md5.toByteArray())
}
