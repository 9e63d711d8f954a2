// Stand-in for the OSS client: puts a local file into a bucket on a background thread. Here the
// storage server is the stand-in server (System property courier.server, path oss/put), else the
// endpoint; the STS token goes along in headers.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The Context argument is ignored here, and asyncPutObject returns nothing where the SDK returns
 * an OSSAsyncTask that can be cancelled or waited on. The STS token's access key id and security
 * token go as plain headers with no request signature. The SDK signs each request with the token's
 * secret key instead.
 */
public class OSSClient {
    private final String endpoint;
    private final OSSFederationCredentialProvider credentialProvider;
    private final ClientConfiguration conf;

    public OSSClient(Context context, String endpoint, OSSFederationCredentialProvider credentialProvider,
                     ClientConfiguration conf) {
        this.endpoint = endpoint;
        this.credentialProvider = credentialProvider;
        this.conf = conf == null ? new ClientConfiguration() : conf;
    }

    public void asyncPutObject(final PutObjectRequest request,
                               final OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        new Thread(() -> {
            ClientException clientError = null;
            ServiceException serviceError = null;
            for (int attempt = 0; attempt <= conf.maxErrorRetry; attempt++) {
                try {
                    PutObjectResult result = putObject(request);
                    callback.onSuccess(request, result);
                    return;
                } catch (IOException e) {
                    clientError = new ClientException(e.getMessage(), e);
                } catch (ServiceException e) {
                    serviceError = e;
                    break;
                }
            }
            callback.onFailure(request, serviceError == null ? clientError : null, serviceError);
        }, "oss-put").start();
    }

    private PutObjectResult putObject(PutObjectRequest request) throws IOException, ServiceException {
        byte[] body = Files.readAllBytes(Paths.get(request.uploadFilePath));
        OSSFederationToken token = credentialProvider.getFederationToken();
        String base = System.getProperty("courier.server", endpoint.endsWith("/") ? endpoint : endpoint + "/");
        URL url = new URL(base + "oss/put?bucket=" + URLEncoder.encode(request.bucketName, "UTF-8")
                + "&key=" + URLEncoder.encode(request.objectKey, "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(conf.connectionTimeout);
        connection.setReadTimeout(conf.socketTimeout);
        connection.setRequestMethod("PUT");
        connection.setDoOutput(true);
        if (token != null) {
            connection.setRequestProperty("x-oss-access-key-id", String.valueOf(token.tempAk));
            connection.setRequestProperty("x-oss-security-token", String.valueOf(token.securityToken));
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
        int status = connection.getResponseCode();
        if (status / 100 != 2) {
            throw new ServiceException(status, read(connection.getErrorStream()));
        }
        read(connection.getInputStream());
        return new PutObjectResult(status, connection.getHeaderField("ETag"));
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            stream.transferTo(out);
            return out.toString("UTF-8");
        }
    }
}
