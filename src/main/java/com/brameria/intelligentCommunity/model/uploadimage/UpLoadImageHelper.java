/*
 * Each call to upLoadingImageArray starts a new thread, which runs send and posts the outcome back
 * through the main-thread handler. send builds the multipart body from the Request's params and
 * the FormFile's streams, posts it through the helper's one client and parses the reply. readAll
 * buffers each stream in memory. Every failure path, whether a null request, an exception, an HTTP
 * error or an empty body, comes back as null and so reaches onUploadImageArrayFailed.
 */
package com.brameria.intelligentCommunity.model.uploadimage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends an older-API request together with files, as one multipart POST (the request's auth and
 * info fields plus the FormFile's streams) off the main thread. The reply goes through the
 * request's parser; the listener hears on the main thread whether the server accepted it
 * (errCode 0) or not.
 */
public class UpLoadImageHelper {

	private static final String TAG = "UpLoadImageHelper";
	/**
	 * Created on the first getInstance call and then shared, so every upload uses the same client
	 * and main-thread handler.
	 */
	private static UpLoadImageHelper instance;

	private final OkHttpClient client = new OkHttpClient.Builder()
			.connectTimeout(15, TimeUnit.SECONDS)
			.readTimeout(60, TimeUnit.SECONDS)
			.writeTimeout(60, TimeUnit.SECONDS)
			.build();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public interface OnUploadImageArrayCompleteListener {
		void onUploadImageArraySuccess(SubBaseResponse response);

		void onUploadImageArrayFailed();
	}

	private UpLoadImageHelper() {
	}

	public static synchronized UpLoadImageHelper getInstance(Context context) {
		if (instance == null) {
			instance = new UpLoadImageHelper();
		}
		return instance;
	}

	public void upLoadingImageArray(final Request request, final FormFile file,
			final OnUploadImageArrayCompleteListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Object result = send(request, file);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// A null result, a result of another type or any non-zero errCode goes to
						// onUploadImageArrayFailed. The listener is called without a null check,
						// so it must not be null.
						if (result instanceof SubBaseResponse && ((SubBaseResponse) result).errCode == 0) {
							listener.onUploadImageArraySuccess((SubBaseResponse) result);
						} else {
							listener.onUploadImageArrayFailed();
						}
					}
				});
			}
		}, TAG).start();
	}

	private Object send(Request request, FormFile file) {
		if (request == null) {
			return null;
		}
		try {
			MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
			Map<String, String> params = request.getParams();
			// A null params map throws here; the catch below turns that into a failed upload.
			// Entries with null values are left out of the form.
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (e.getValue() != null) {
					body.addFormDataPart(e.getKey(), e.getValue());
				}
			}
			if (file != null && file.getStreams() != null) {
				for (InputStream in : file.getStreams()) {
					if (in != null) {
						// Each stream becomes its own part under the same field and file name,
						// typed image/jpeg whatever its content. readAll loads the whole stream
						// into memory first.
						body.addFormDataPart(file.getFieldName(), file.getFileName(),
								RequestBody.create(MediaType.parse("image/jpeg"), readAll(in)));
					}
				}
			}
			okhttp3.Request http = new okhttp3.Request.Builder().url(request.getUrl()).post(body.build()).build();
			Response response = client.newCall(http).execute();
			try {
				if (!response.isSuccessful() || response.body() == null) {
					return null;
				}
				return request.getParser().parse(response.body().string());
			} finally {
				response.close();
			}
		} catch (IOException | RuntimeException e) {
			Log.e(TAG, "upload failed: " + e);
			return null;
		} finally {
			// This runs on success and on failure alike, so every stream is closed, including
			// those readAll already closed and those never reached after an earlier error.
			if (file != null && file.getStreams() != null) {
				for (InputStream in : file.getStreams()) {
					if (in != null) {
						try {
							in.close();
						} catch (IOException ignored) {
						}
					}
				}
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			// The stream is closed as soon as its bytes are in memory, before the request is sent.
			in.close();
		}
	}
}
