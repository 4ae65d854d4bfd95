/* Stand-in for China Mobile's one-key-login page, a sign-in service that can't be had here; not the real SDK. */
package com.cmic.gen.sdk.view

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.cmic.gen.sdk.auth.GenAuthnHelper

/** Shows the masked number; its login button hands the token to the waiting listener. */
open class GenLoginAuthActivity : Activity() {

    private var login = GenAuthnHelper.pending

    /** The masked number. */
    private var o: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        GenAuthnHelper.pending = null
        o = login?.result?.optString("securityphone")
        setContentView(LinearLayout(this).apply {
            addView(TextView(context).apply { text = o })
            addView(Button(context).apply {
                id = 17476
                text = "Login"
                setOnClickListener { login() }
            })
        })
    }

    private fun login() {
        val login = login ?: return
        this.login = null
        Handler(mainLooper).post {
            login.listener.onResult(login.result)
            if (login.autoFinish) finish()
        }
    }

    /** Closes the page; with [cancel] a listener still waiting hears that the user cancelled. */
    private fun a(cancel: Boolean) {
        if (cancel) login?.listener?.onResult(GenAuthnHelper.error(2, "user cancelled"))
        login = null
        finish()
    }
}
