package com.norsavel.cms.jtc;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import stubserver.StubServer;

/**
 * Robolectric with the server stand-in: one stand-in for the whole run, loaded outside the
 * sandboxes so that every test and the app see the same tables, and started before NetApi loads.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        try {
            StubServer.shared();
        } catch (Exception e) {
            throw new InitializationError(e);
        }
    }

    /**
     * Inside the test's sandbox, before it is torn down: TestSupport.finishAnswers. What an
     * answer throws then is printed, not thrown, so that it cannot hide the test's own failure.
     */
    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        try {
            bootstrappedMethod.getDeclaringClass().getClassLoader().loadClass(TestSupport.class.getName())
                    .getMethod("finishAnswers").invoke(null);
        } catch (InvocationTargetException e) {
            System.err.println("An answer that came after " + method.getName() + " failed:");
            e.getCause().printStackTrace();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            super.afterTest(method, bootstrappedMethod);
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stubserver")
                .build();
    }
}
