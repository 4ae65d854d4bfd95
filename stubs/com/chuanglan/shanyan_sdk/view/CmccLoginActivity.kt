/* Stand-in for the Shanyan SDK's login page for China Mobile SIMs, a sign-in service that can't be had here. */
package com.chuanglan.shanyan_sdk.view

import com.cmic.gen.sdk.view.GenLoginAuthActivity

open class CmccLoginActivity : GenLoginAuthActivity()
