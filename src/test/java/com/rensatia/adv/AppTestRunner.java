package com.rensatia.adv;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric, with the stand-in backend loaded once for the whole JVM (outside the sandboxes,
 * with Gson, whose JSON types its store hands to tests), so that every test talks to the same
 * server and store; and a sandbox of its own for each test, so that the app's static state
 * (singletons, caches) starts fresh, as in a new process.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("standin")
                .doNotAcquirePackage("com.google.gson")
                // a name that only tells this test's configuration apart from the others'
                .doNotAcquireClass("sandbox.of." + getTestClass().getName() + "." + method.getName())
                .build();
    }
}
