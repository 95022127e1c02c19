/*
 * Makes all tests share one StubServer per JVM. Classes in the two listed packages load through
 * the normal class loader instead of Robolectric's instrumenting sandbox loader, so their static
 * state survives from one sandbox to the next.
 */
package com.telrira.aiwirte;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/** Robolectric runner that loads the backend stand-in once for the JVM, outside every sandbox. */
public class StubRunner extends RobolectricTestRunner {
    public StubRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stubserver.")
                .doNotAcquirePackage("okhttp3.mockwebserver.")
                .build();
    }
}
