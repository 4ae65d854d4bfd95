/*
 * Builds a tappable privacy-consent line. At construction it reads the tip template and inner link
 * colour from XML attributes. A non-empty tip in qUIConfig's login page replaces the XML tip, and
 * a non-empty config privacy list replaces the four optional XML text/colour/url slots.
 * setInnerPrivacyText puts one InnerPrivacy at the front of that list, fills the template's
 * placeholders with the link texts in list order, and adds a click span and a colour span on each
 * link text. A tap first goes to the configured privacyClickListener, and PrivacyActivity opens
 * only when that listener does not return true.
 */
package com.qiniu.qlogin_core.view

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.qiniu.qlogin.R
import com.qiniu.qlogin_core.Privacy
import com.qiniu.qlogin_core.PrivacyActivity
import com.qiniu.qlogin_core.qUIConfig

class PrivacyTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Marks the entry added by setInnerPrivacyText, so a repeated call can find it at index 0 and
     * replace it instead of stacking another.
     */
    class InnerPrivacy(
        text: String,
        color: Int,
        url: String
    ) : Privacy(text, color, url)

    /**
     * Each '%' in this template is counted as one placeholder by setInnerPrivacyText; the default
     * has one.
     */
    private var privacyTip: String = "同意%s并授权获取本机号码"
    private var innerPrivacyColor = Color.BLACK
    private var innerPrivacyText = ""
    private val extPrivacyList = arrayListOf<Privacy>()
    /**
     * Read at draw time by each link span, so it must be settled before the text is drawn.
     */
    private var isUnderlineText = true // 是否需要下划线

    init {
        val typedArray = context.obtainStyledAttributes(
            attrs, R.styleable.PrivacyTextView, defStyleAttr, 0
        )
        // The XML tip is used when present, otherwise the same one-placeholder default.
        privacyTip = typedArray.getText(R.styleable.PrivacyTextView_privacy_tip)?.toString()
            ?: "同意%s并授权获取本机号码"
        // !-- 内置隐私配置 --//
        innerPrivacyColor = typedArray.getColor(R.styleable.PrivacyTextView_innerPrivacyColor, Color.BLACK)


        // !-- 使用QUIConfig配置的信息来设置 --//
        val privacyTextTip = qUIConfig?.loginPage?.privacyTextTip

        // A non-empty config tip wins over the XML tip.
        if(!TextUtils.isEmpty(privacyTextTip)){
            privacyTip = qUIConfig?.loginPage?.privacyTextTip ?: ""
        }

        // Config value, defaulting to true; replaced below by the XML attribute when the config
        // supplies no privacy list.
        isUnderlineText = qUIConfig?.loginPage?.isPrivacyTextUnderlineText ?: true

        // !-- 外部隐私配置 --//
        extPrivacyList.clear()
        val privacyList = qUIConfig?.loginPage?.privacyList
        // The XML slots are read only when the config list is null or empty; a non-empty config
        // list replaces them entirely.
        if (privacyList.isNullOrEmpty()) {
            val privacyText1 = typedArray.getText(R.styleable.PrivacyTextView_privacy_text1)?.toString() ?: ""
            val privacyTextColor1 = typedArray.getColor(R.styleable.PrivacyTextView_privacy_color1, Color.BLACK)
            val privacyUrl1 = typedArray.getText(R.styleable.PrivacyTextView_privacy_url1)?.toString() ?: ""
            val privacyText2 = typedArray.getText(R.styleable.PrivacyTextView_privacy_text2)?.toString() ?: ""
            val privacyTextColor2 = typedArray.getColor(R.styleable.PrivacyTextView_privacy_color2, Color.BLACK)
            val privacyUrl2 = typedArray.getText(R.styleable.PrivacyTextView_privacy_url2)?.toString() ?: ""
            val privacyText3 = typedArray.getText(R.styleable.PrivacyTextView_privacy_text3)?.toString() ?: ""
            val privacyTextColor3 = typedArray.getColor(R.styleable.PrivacyTextView_privacy_color3, Color.BLACK)
            val privacyUrl3 = typedArray.getText(R.styleable.PrivacyTextView_privacy_url3)?.toString() ?: ""
            val privacyText4 = typedArray.getText(R.styleable.PrivacyTextView_privacy_text4)?.toString() ?: ""
            val privacyTextColor4 = typedArray.getColor(R.styleable.PrivacyTextView_privacy_color4, Color.BLACK)
            val privacyUrl4 = typedArray.getText(R.styleable.PrivacyTextView_privacy_url4)?.toString() ?: ""

            isUnderlineText = typedArray.getBoolean(R.styleable.PrivacyTextView_isUnderlineText, true)

            // A slot with empty text is skipped and later slots close the gap, so setting slots 1
            // and 3 gives a two-item list in that order.
            if (!TextUtils.isEmpty(privacyText1)) {
                extPrivacyList.add(Privacy(privacyText1, privacyTextColor1, privacyUrl1))
            }
            if (!TextUtils.isEmpty(privacyText2)) {
                extPrivacyList.add(Privacy(privacyText2, privacyTextColor2, privacyUrl2))
            }
            if (!TextUtils.isEmpty(privacyText3)) {
                extPrivacyList.add(Privacy(privacyText3, privacyTextColor3, privacyUrl3))
            }
            if (!TextUtils.isEmpty(privacyText4)) {
                extPrivacyList.add(Privacy(privacyText4, privacyTextColor4, privacyUrl4))
            }
        } else {
            // Config entries are kept in their given order, which decides which placeholder each
            // fills.
            extPrivacyList.addAll(privacyList)
        }
        // !-- 外部隐私配置 end --//
        typedArray.recycle()

        // 设置点击事件生效，必须设置这个，要不然会无法响应
        movementMethod = LinkMovementMethod.getInstance()
    }

    fun setInnerPrivacyText(text: String, url: String) {
        // Drops the entry from an earlier call so only one inner link exists.
        if (extPrivacyList.isNotEmpty() && extPrivacyList[0] is InnerPrivacy) {
            extPrivacyList.removeAt(0)
        }
        // Index 0 makes the inner text fill the first placeholder.
        extPrivacyList.add(0, InnerPrivacy(text, innerPrivacyColor, url))
        // 通过%的个数来确定有几个链接
        var num = 0
        // Every '%' counts, so the placeholder count is taken from the raw character count.
        privacyTip.forEach {
            if (it == '%') {
                num++
            }
        }

        // For example, a template with two %s and list [inner, A] gives the inner text then A. A
        // count above five leaves the template unformatted.
        val formatTip = when(num){

            1 -> String.format(privacyTip, extPrivacyList[0].text)

            2 -> String.format(privacyTip, extPrivacyList[0].text, extPrivacyList[1].text)

            3 -> String.format(
                privacyTip,
                extPrivacyList[0].text,
                extPrivacyList[1].text,
                extPrivacyList[2].text
            )

            4 -> String.format(
                privacyTip,
                extPrivacyList[0].text,
                extPrivacyList[1].text,
                extPrivacyList[2].text,
                extPrivacyList[3].text
            )

            5 -> String.format(
                privacyTip,
                extPrivacyList[0].text,
                extPrivacyList[1].text,
                extPrivacyList[2].text,
                extPrivacyList[3].text,
                extPrivacyList[4].text
            )

            else -> privacyTip
        }

        val privacySpannable = SpannableString(formatTip)
        // Only the first occurrence of each link text gets spans; a text that also appears earlier
        // in the tip is styled at that earlier spot.
        extPrivacyList.forEach { privacy->
            val index = formatTip.indexOf(privacy.text)
            // 文本中没有出现的协议不设置样式
            if (index < 0) {
                return@forEach
            }

            privacySpannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // 先查看是否有自定义的点击事件
                    if (qUIConfig?.loginPage?.privacyClickListener?.onPrivacyClick(context, privacy.url, privacy.text) == true) {
                        return
                    }
                    //使用自带的协议网页显示
                    PrivacyActivity.start(context, privacy.url, privacy.text)
                }
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    // Set after super so this flag overrides the default link underline.
                    ds.isUnderlineText = isUnderlineText
                }
            }, index, index + privacy.len(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) //设置为可点击文字

            //设置指定位置文字的颜色
            privacySpannable.setSpan(
                ForegroundColorSpan(privacy.color),
                index,
                index + privacy.len(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // 最后设置
        setText(privacySpannable)
    }
}
