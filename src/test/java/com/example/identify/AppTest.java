package com.example.identify;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.identify.base.AppConfig;
import com.example.identify.base.AppContext;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import backend.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the app's tests: the back-end stand-in running, the app made by Robolectric from the
 * manifest, and the main looper driven until the HTTP answers arrive.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static BackendStandIn backend;
    protected AppContext app;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendStandIn.start();
    }

    @Before
    public void setUpApp() {
        backend.reset();
        app = (AppContext) RuntimeEnvironment.getApplication();
    }

    /** A process ends with its test: the app's singletons go with it. */
    @After
    public void endProcess() throws Exception {
        setStatic(AppConfig.class, "appConfig", null);
        setStatic(AppManager.class, "instance", null);
    }

    protected static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while the HTTP threads answer. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
