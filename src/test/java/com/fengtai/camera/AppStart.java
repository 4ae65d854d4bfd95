/*
 * Opens AddDeviceActivity with a deep-link intent that carries id, ns, pwd and typ extras, and
 * drives it through create, start and resume. It then prints every captured log line and the
 * toolbar subtitle. Under AppTestRunner, the manifest's providers and startup initializers run
 * before the activity.
 */
package com.fengtai.camera;

import android.content.Intent;
import android.os.Looper;

import com.fenmedex.app.activity.deviceAdd.AddDeviceActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app as a device would (README: mvn test -Dtest=AppStart) and prints its log. */
@RunWith(AppTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        Intent link = new Intent(Intent.ACTION_VIEW).putExtra("is_deep_link_flag", true)
                .putExtra("id", "CAM-0001").putExtra("ns", "home").putExtra("pwd", "1234").putExtra("typ", "camera");
        AddDeviceActivity screen = Robolectric.buildActivity(AddDeviceActivity.class, link).setup().get();
        // Running the main looper for one second lets delayed steps, such as the subtitle update,
        // run before the output is printed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowLog.getLogs().forEach(l -> System.out.println(l.tag + ": " + l.msg));
        System.out.println("AddDeviceActivity toolbar: " + screen.binding.toolbar.getSubtitle());
    }
}
