/*
 * Turns on content-provider installation in Robolectric's test environment and resets
 * androidx.startup's singleton before every test, so each test's application starts the same way.
 * Both steps happen before super.beforeTest sets up the application.
 */
package com.fengtai.camera;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;

/** RobolectricTestRunner that also creates the manifest's ContentProviders before Application.onCreate, as a device does. */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Object env = ((AndroidSandbox) sandbox).getTestEnvironment();
        // The setter is looked up by name on the runtime class of env and called by reflection.
        env.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(env, true);
        // androidx.startup keeps one AppInitializer per class loader, which Robolectric reuses: forget it.
        Field instance = sandbox.getRobolectricClassLoader().loadClass("androidx.startup.AppInitializer").getDeclaredField("sInstance");
        instance.setAccessible(true);
        // Nulling the static field makes the next application start build a fresh AppInitializer.
        instance.set(null, null);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
