/*
 * Gives each SIM operator its terms name, terms link and tip, read through getters. of turns an
 * SDK's string code into a constant, and the providers in LoginProvider.kt return that constant's
 * name, so the code "2" becomes "CUCC".
 */
package com.qiniu.qlogin_core

/** The SIM's operator, with its authentication terms and the tip that names who authenticates. */
enum class OperatorType(
    private val privacyName: String,
    private val privacyURL: String,
    private val identifyTip: String
) {
    CMCC("中国移动认证服务条款", "https://wap.cmpassport.com/resources/html/contract.html", "中国移动提供认证服务"),
    CUCC("中国联通认证服务协议", "https://ms.zzx9.cn/html/oauth/protocol2.html", "中国联通提供认证服务"),
    CTCC("天翼账号服务与隐私协议", "https://e.189.cn/sdk/agreement/detail.do?hidetop=true", "天翼账号提供认证服务"),
    UNKNOWN_OPERATOR("认证服务条款", "", "运营商提供认证服务");

    fun getPrivacyName() = privacyName

    fun getPrivacyURL() = privacyURL

    fun getIdentifyTip() = identifyTip

    /**
     * of compares whole strings, so "01" or " 1" gives UNKNOWN_OPERATOR.
     */
    companion object {
        /** Maps an SDK's operatortype: 1 China Mobile, 2 China Unicom, 3 China Telecom. */
        fun of(code: String) = when (code) {
            "1" -> OperatorType.CMCC
            "2" -> OperatorType.CUCC
            "3" -> OperatorType.CTCC
            else -> OperatorType.UNKNOWN_OPERATOR
        }
    }
}
