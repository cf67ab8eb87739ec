package com.rensatia.adv.util.interceptors;

import com.rensatia.adv.util.config.buildconfig.BuildConfigFactory;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends each request to the server currently selected (the market's base URL when one is set),
 * so a change of server takes effect without rebuilding the Retrofit client.
 */
public class HostSelectionInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl selected = HttpUrl.parse(BuildConfigFactory.getCurrentBuildConfig().geturlCloudMlmServer());
        if (selected != null) {
            HttpUrl url = request.url();
            if (!url.scheme().equals(selected.scheme()) || !url.host().equals(selected.host()) || url.port() != selected.port()) {
                HttpUrl newUrl = url.newBuilder()
                        .scheme(selected.scheme())
                        .host(selected.host())
                        .port(selected.port())
                        .build();
                request = request.newBuilder().url(newUrl).build();
            }
        }
        return chain.proceed(request);
    }
}
