/*
 * Uploads a local file to an OSS bucket under a fixed object key. The constructor sets the target;
 * push builds a client from the STS credentials it is given and starts an asynchronous put; the
 * SDK's success or failure callback is then handed to the main thread. The listener is read only
 * when the posted result runs, so a listener set right after push on the main thread still
 * receives it. With no listener set, the result is dropped.
 */
package com.brameria.intelligentCommunity.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

/**
 * Uploads one local file to OSS as bucketName/objectKey with temporary (STS) credentials. The
 * result goes to the listener set through setPushStateListener, posted to the main thread, so it
 * may be set just after push() (on the main thread) and results arrive one at a time.
 */
public class OssManager {

    private final Context context;
    private final String bucketName;
    private final String endpoint;
    private final String objectKey;
    private final String filePath;
    /**
     * Not final: it may be replaced or cleared at any time, and whichever listener is set when the
     * result runs receives it.
     */
    private OnPushStateListener pushStateListener;
    /**
     * Bound to the main looper, so listener calls always run on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public OssManager(Context context, String bucketName, String accessKeyId, String accessKeySecret,
                      String endpoint, String objectKey, String filePath) {
        this.context = context;
        this.bucketName = bucketName;
        this.endpoint = endpoint;
        this.objectKey = objectKey;
        this.filePath = filePath;
    }

    public void setPushStateListener(OnPushStateListener pushStateListener) {
        this.pushStateListener = pushStateListener;
    }

    /** Starts the upload with the given STS credentials. */
    public void push(String accessKeyId, String accessKeySecret, String securityToken) {
        OSSCredentialProvider credentialProvider =
                new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
        ClientConfiguration conf = new ClientConfiguration();
        // Connect and socket timeouts are 15 seconds each, with up to 2 retries after a failed
        // attempt.
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxErrorRetry(2);
        conf.setCustomPathPrefixEnable(true);
        // A new client is built on every push, so each call can bring fresh temporary credentials.
        OSS oss = new OSSClient(context, endpoint, credentialProvider, conf);
        // Bucket, key and path come from the constructor, so repeated pushes on one instance
        // upload the same file to the same key.
        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, filePath);
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The SDK calls back on its own thread; posting moves the listener call to the
                // main thread.
                mainHandler.post(() -> {
                    if (pushStateListener != null) {
                        pushStateListener.onSuccess(request, result);
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                mainHandler.post(() -> {
                    if (pushStateListener != null) {
                        // ClientException stands for local or network errors and ServiceException
                        // for an error answer from the service.
                        pushStateListener.onFailure(request, clientException, serviceException);
                    }
                });
            }
        });
    }

    /** Result of an upload. */
    public interface OnPushStateListener {
        /**
         * Called on the main thread after the object has been stored.
         */
        void onSuccess(PutObjectRequest request, PutObjectResult result);

        /**
         * Called on the main thread when the upload fails.
         */
        void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException);
    }
}
