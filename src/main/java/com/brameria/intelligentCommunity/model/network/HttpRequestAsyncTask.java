package com.brameria.intelligentCommunity.model.network;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Sends one Request of the older API off the main thread: a form POST of its params (auth and
 * info) to its URL, or a GET with them as query for a GET endpoint. The reply text goes through
 * the request's parser and the result to the listener on the main thread. The listener gets null
 * when the server could not be reached, answered with an HTTP error, or the parser gave nothing.
 */
public class HttpRequestAsyncTask<T> {

	private static final String TAG = "HttpRequestAsyncTask";

	public interface OnCompleteListener<T> {
		void onComplete(T result);
	}

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "HttpRequestAsyncTask");
			t.setDaemon(true);
			return t;
		}
	});

	private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
			.connectTimeout(15, TimeUnit.SECONDS)
			.readTimeout(30, TimeUnit.SECONDS)
			.writeTimeout(30, TimeUnit.SECONDS)
			.build();

	private final Request<T> request;
	private final OnCompleteListener<T> listener;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public HttpRequestAsyncTask(Request<T> request, OnCompleteListener<T> listener) {
		this.request = request;
		this.listener = listener;
	}

	public void execute() {
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final T result = doInBackground();
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onComplete(result);
						}
					}
				});
			}
		});
	}

	private T doInBackground() {
		if (request == null) {
			return null;
		}
		// retryNumber is the number of attempts (1 for every endpoint); only a failure to get any
		// reply is tried again.
		int attempts = Math.max(1, request.getApi().getRetryNumber());
		for (int i = 0; i < attempts; i++) {
			try {
				String body = send();
				if (body == null) {
					return null;
				}
				return request.getParser().parse(body);
			} catch (IOException e) {
				Log.e(TAG, request.getApi().getOpt() + ": " + e);
			} catch (RuntimeException e) {
				Log.e(TAG, request.getApi().getOpt() + ": " + e);
				return null;
			}
		}
		return null;
	}

	private String send() throws IOException {
		Map<String, String> params = request.getParams();
		okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
		if (request.getApi().getRequestMethod() == ServerInterfaceDefinition.RequestMethod.GET) {
			HttpUrl.Builder url = HttpUrl.get(request.getUrl()).newBuilder();
			if (params != null) {
				for (Map.Entry<String, String> e : params.entrySet()) {
					url.addQueryParameter(e.getKey(), e.getValue());
				}
			}
			builder.url(url.build()).get();
		} else {
			FormBody.Builder form = new FormBody.Builder();
			if (params != null) {
				for (Map.Entry<String, String> e : params.entrySet()) {
					if (e.getValue() != null) {
						form.add(e.getKey(), e.getValue());
					}
				}
			}
			builder.url(request.getUrl()).post(form.build());
		}
		Response response = CLIENT.newCall(builder.build()).execute();
		try {
			if (!response.isSuccessful() || response.body() == null) {
				Log.e(TAG, request.getApi().getOpt() + ": HTTP " + response.code());
				return null;
			}
			return response.body().string();
		} finally {
			response.close();
		}
	}
}
