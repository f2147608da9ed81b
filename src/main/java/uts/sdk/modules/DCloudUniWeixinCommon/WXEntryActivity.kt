/*
 * Receives callbacks from the WeChat SDK. The activity builds an IWXAPI from the WX_APPID manifest
 * meta-data and hands each incoming intent to it, and the SDK then calls onResp or onReq. Login
 * and share responses are re-emitted as app events, then the activity closes without animation.
 */
package uts.sdk.modules.DCloudUniWeixinCommon

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle

import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.dcloud.uniapp.extapi.`$emit` as emit

open class WXEntryActivity : Activity(), IWXAPIEventHandler {
    
  private var api: IWXAPI? = null
    
  override fun onCreate(savedInstanceState: Bundle?){
    super.onCreate(savedInstanceState)
    api = WXAPIFactory.createWXAPI(this, this.getWXAppId())
    if (null != api) { //交给微信SDK进行处理微信回调处理
      api!!.handleIntent(intent, this)
    }
      
  }
    
  override fun onNewIntent(intent: Intent){
    super.onNewIntent(intent)
    // Stores the new intent so later getIntent calls see it rather than the launch intent.
    setIntent(intent)
    if (null != api) {
      api!!.handleIntent(intent, this)
    }
  }
  /**
   * Auth responses go to uni-oauth-weixin and message sends go to uni-share-weixin; other response
   * types are not emitted.
   */
  override fun onResp(resp: BaseResp){
    if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
      emit("uni-oauth-weixin",resp)
    } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
      emit("uni-share-weixin",resp)
    }
    finish();
    this.overridePendingTransition(0, 0);
  }
    
  override fun onReq(req: BaseReq){
    finish();
    this.overridePendingTransition(0, 0);
  }
  private fun getWXAppId(): String {
    val appInfo = this.packageManager.getApplicationInfo(
      this.packageName,
      PackageManager.GET_META_DATA
    )
    val bundle = appInfo.metaData
    // Returns an empty id when the WX_APPID key is absent.
    return bundle.getString("WX_APPID", "")
  }
     
}
