// Part of the host set-up (Robolectric): android-all carries a few old org.apache.http classes
// that clash with Apache HttpClient 4.5, which serves the app's org.apache.http calls; this runner
// leaves that package to the class path.
package com.welvinor.bsocr.stubs;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

public class HostRunner extends RobolectricTestRunner {
    public HostRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // The trailing dot makes the prefix match org.apache.http and its subpackages, but not
        // names like org.apache.httpx.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                .build();
    }
}
