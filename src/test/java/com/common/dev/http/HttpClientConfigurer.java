package com.common.dev.http;

import org.robolectric.config.AndroidConfigurer;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptors;
import org.robolectric.internal.bytecode.ShadowProviders;

/**
 * Test host setting: HttpHelper's Apache HttpClient 4.5 is loaded whole from its own jar. Without
 * this, Robolectric takes the few old org.apache.http classes that android-all still carries (such
 * as SSLSocketFactory) in their place, and an https request fails on the mix. Registered through
 * META-INF/services/org.robolectric.config.AndroidConfigurer.
 */
public class HttpClientConfigurer extends AndroidConfigurer {
    public HttpClientConfigurer(ShadowProviders shadowProviders) {
        super(shadowProviders);
    }

    @Override
    public void configure(InstrumentationConfiguration.Builder builder, Interceptors interceptors) {
        super.configure(builder, interceptors);
        builder.doNotAcquirePackage("org.apache.http.");
    }
}
