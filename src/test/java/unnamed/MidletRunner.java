package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import org.junit.runners.BlockJUnit4ClassRunner;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.junit.runners.model.Statement;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs a test class inside MicroEmulator. The emulator starts an empty MIDlet (TestHost), then each
 * test runs on a copy of the test class loaded by that MIDlet's class loader, as the game's classes
 * are loaded when the emulator starts it, so that resources and record stores work as in the
 * program. JUnit reads the annotations from the plain class; the methods it picks are
 * called by name on the copy.
 */
public class MidletRunner extends BlockJUnit4ClassRunner {
    private static ClassLoader loader;
    private final Class midletClass;

    public MidletRunner(Class testClass) throws InitializationError {
        super(testClass);
        midletClass = load(testClass);
    }

    private static synchronized Class load(Class testClass) throws InitializationError {
        try {
            if (loader == null) {
                Headless.main(new String[] {"--rms", "memory", "--resizableDevice", "240", "320", TestHost.class.getName()});
                for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == null; i++)
                    Thread.sleep(50);
                loader = MIDletBridge.getCurrentMIDlet().getClass().getClassLoader();
            }
            return Class.forName(testClass.getName(), true, loader);
        } catch (Exception e) {
            throw new InitializationError(e);
        }
    }

    protected Object createTest() throws Exception {
        return midletClass.getConstructor().newInstance();
    }

    protected Statement methodInvoker(FrameworkMethod method, Object test) {
        return call(method, test);
    }

    protected Statement withBefores(FrameworkMethod method, Object target, Statement statement) {
        return around(getTestClass().getAnnotatedMethods(org.junit.Before.class), target, statement, true);
    }

    protected Statement withAfters(FrameworkMethod method, Object target, Statement statement) {
        return around(getTestClass().getAnnotatedMethods(org.junit.After.class), target, statement, false);
    }

    private static Statement around(final List methods, final Object target, final Statement statement, final boolean before) {
        return new Statement() {
            public void evaluate() throws Throwable {
                if (before)
                    for (int i = 0; i < methods.size(); i++)
                        call((FrameworkMethod) methods.get(i), target).evaluate();
                try {
                    statement.evaluate();
                } finally {
                    if (!before)
                        for (int i = 0; i < methods.size(); i++)
                            call((FrameworkMethod) methods.get(i), target).evaluate();
                }
            }
        };
    }

    private static Statement call(final FrameworkMethod method, final Object target) {
        return new Statement() {
            public void evaluate() throws Throwable {
                Method m = target.getClass().getMethod(method.getName());
                try {
                    m.invoke(target);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        };
    }
}
