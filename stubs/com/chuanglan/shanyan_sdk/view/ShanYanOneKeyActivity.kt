/* Stand-in for the Shanyan SDK's login page, a sign-in service that can't be had here: the China Mobile stand-in's page. */
package com.chuanglan.shanyan_sdk.view

import com.cmic.gen.sdk.view.GenLoginAuthActivity

open class ShanYanOneKeyActivity : GenLoginAuthActivity()
