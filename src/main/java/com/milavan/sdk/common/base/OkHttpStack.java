package com.milavan.sdk.common.base;

import com.android.volley.toolbox.HurlStack;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The HTTP stack of the SDK's Volley queue (RequestManager): each request on its own connection,
 * following redirects.
 */
public class OkHttpStack extends HurlStack {

    @Override
    protected HttpURLConnection createConnection(URL url) throws IOException {
        HttpURLConnection connection = super.createConnection(url);
        connection.setInstanceFollowRedirects(true);
        return connection;
    }
}
