/*
 * Wraps the app's Instrumentation so that the three SDK login activities are created as this SDK's
 * own pages, while every lifecycle call still goes to base. newActivity is the only place that
 * changes anything. It swaps the class name and keeps the intent, so the replacement page receives
 * the SDK's extras.
 */
package login

import android.app.Activity
import android.app.Application
import android.app.Instrumentation
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.chuanglan.shanyan_sdk.view.CmccLoginActivity
import com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity
import com.cmic.gen.sdk.view.GenLoginAuthActivity
import com.qiniu.qloin_cmcc.QCmccActivity
import com.qiniu.qlogin_shanyan.QSYCmccLoginActivity
import com.qiniu.qlogin_shanyan.QSYLoginActivity

/** Hands every call on to the app's Instrumentation, but creates the SDKs' login pages as this SDK's custom pages. */
class InstrumentationProxy(private val base: Instrumentation, private val context: Context) : Instrumentation() {

    override fun newActivity(cl: ClassLoader, className: String, intent: Intent?): Activity {
        // An intent for GenLoginAuthActivity yields a QCmccActivity built from the same intent.
        // Any other name returns at once from the else branch with base's activity.
        val page = when (className) {
            GenLoginAuthActivity::class.java.name -> QCmccActivity::class.java
            ShanYanOneKeyActivity::class.java.name -> QSYLoginActivity::class.java
            CmccLoginActivity::class.java.name -> QSYCmccLoginActivity::class.java
            else -> return base.newActivity(cl, className, intent)
        }
        // The replacement class is loaded through context's class loader, not through cl.
        return base.newActivity(context.classLoader, page.name, intent)
    }

    /**
     * Methods not overridden here run Instrumentation's own code on this object, not base's.
     */
    override fun callActivityOnCreate(activity: Activity, icicle: Bundle?) = base.callActivityOnCreate(activity, icicle)

    override fun callActivityOnStart(activity: Activity) = base.callActivityOnStart(activity)

    override fun callActivityOnResume(activity: Activity) = base.callActivityOnResume(activity)

    override fun callActivityOnPause(activity: Activity) = base.callActivityOnPause(activity)

    override fun callActivityOnStop(activity: Activity) = base.callActivityOnStop(activity)

    override fun callActivityOnDestroy(activity: Activity) = base.callActivityOnDestroy(activity)

    override fun callApplicationOnCreate(app: Application) = base.callApplicationOnCreate(app)

    override fun finish(resultCode: Int, results: Bundle?) = base.finish(resultCode, results)

    override fun getContext(): Context = base.context

    override fun getTargetContext(): Context = base.targetContext
}
