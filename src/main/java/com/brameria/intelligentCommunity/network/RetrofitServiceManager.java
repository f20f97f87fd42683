/*
 * Builds one shared Retrofit client for the app's API and hands out service proxies from it. init
 * must run first: it stores the application context and sets the flag that getInstance checks. The
 * first getInstance call then loads SingletonHolder, whose constructor reads that context to set
 * up the OkHttp client with its timeouts and CommonUrlParamInterceptor. Later init calls change
 * the stored context but not the client that was already built.
 */
package com.brameria.intelligentCommunity.network;

import android.app.Application;
import android.content.Context;

import com.brameria.intelligentCommunity.constant.UrlConstant;

import java.util.concurrent.TimeUnit;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitServiceManager {
    private static final String TAG = RetrofitServiceManager.class.getSimpleName();
    private static final int DEFAULT_TIME_OUT = 50; //超时时间 50s
    private static final int DEFAULT_READ_TIME_OUT = 5000;
    private Retrofit mRetrofit;
    private static Context mContext;
    /**
     * Volatile so that a flag set by init on one thread is seen by getInstance on another.
     */
    private static volatile boolean hasInit = false;


    //在使用单例模式之前一定要先初始化
    public static synchronized void init(Application context) {
        mContext = context;
        hasInit = true;
    }

    //获取单例，必须调用init()之后才能调用
    public static RetrofitServiceManager getInstance() {
        if (!hasInit)
            throw new InitException("IGLIb::Init::Invoke init(Context) first");
        else {
            // SingletonHolder is first loaded here, so the constructor runs once, lazily, after
            // init has stored the context.
            return SingletonHolder.INSTANCE;
        }
    }

    private RetrofitServiceManager() {
        //手动创建一个OkHttpClient并设置超时时间
        OkHttpClient.Builder builder = RetrofitUrlManager.getInstance().with(new OkHttpClient.Builder());
        builder.connectTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS);
        // The unit is seconds, so writes and reads wait up to 5000 s while connecting waits up to
        // 50 s.
        builder.writeTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.SECONDS);
        builder.readTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.SECONDS);
        builder.addInterceptor(new CommonUrlParamInterceptor(mContext));
        mRetrofit = new Retrofit.Builder()
                .client(builder.build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(LenientGsonConverterFactory.create())
                .baseUrl(UrlConstant.API_BASE_USER).build();

    }

    public <T> T create(final Class<T> service) {
        return mRetrofit.create(service);
    }


    public static class InitException extends RuntimeException {
        public InitException(String detailMessage) {
            super(detailMessage);
        }
    }

    private static class SingletonHolder {
        private static final RetrofitServiceManager INSTANCE = new RetrofitServiceManager();
    }


}
