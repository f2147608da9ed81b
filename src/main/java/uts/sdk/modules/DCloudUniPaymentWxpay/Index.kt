package uts.sdk.modules.DCloudUniPaymentWxpay

import io.dcloud.uts.Map
import io.dcloud.uts._uA

/**
 * Base of the 7xxxxx range that errorCodeMap's codes also use.
 */
val defaultErrorCode: Number = 700000

val defaultErrorCode__1: Number = 700000

// Maps WeChat Pay error codes to the payment module's error codes
val errorCodeMap = Map<Number, Number>(_uA(
    _uA(-1, 701100),
    _uA(-2, 700601),
));
