/*
 * Keeps a second Retrofit client, separate from RetrofitServiceManager, whose requests pass
 * through TokenParamInterceptor and so carry the signed auth parameters and token headers. It
 * follows the same order: init stores the context, and the first getInstance after it builds the
 * client once through SingletonHolder. Calling getInstance before init throws InitException.
 */
package com.brameria.intelligentCommunity.network;

import android.app.Application;
import android.content.Context;

import com.brameria.intelligentCommunity.constant.UrlConstant;

import java.util.concurrent.TimeUnit;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class TokenServiceManager {
    private static final String TAG = TokenServiceManager.class.getSimpleName();
    /**
     * Connect timeout is 5 s; read and write use 1000 in the same unit, seconds.
     */
    private static final int DEFAULT_TIME_OUT = 5; //超时时间 5s
    private static final int DEFAULT_READ_TIME_OUT = 1000;
    private Retrofit mRetrofit;
    private static Context mContext;
    private static volatile boolean hasInit = false;


    //在使用单例模式之前一定要先初始化
    public static synchronized void init(Application context) {
        mContext = context;
        hasInit = true;
    }

    //获取单例，必须调用init()之后才能调用
    public static TokenServiceManager getInstance() {
        // This class has its own hasInit flag, so calling RetrofitServiceManager.init does not
        // satisfy this check.
        if (!hasInit)
            throw new InitException("IGLIb::Init::Invoke init(Context) first");
        else {
            return SingletonHolder.INSTANCE;
        }
    }

    private TokenServiceManager() {
        //手动创建一个OkHttpClient并设置超时时间
        OkHttpClient.Builder builder = RetrofitUrlManager.getInstance().with(new OkHttpClient.Builder());
        builder.connectTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS);
        builder.writeTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.SECONDS);
        builder.readTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.SECONDS);
        builder.addInterceptor(new TokenParamInterceptor(mContext));
        // No RxJava2 call adapter is registered, so services created here must return Retrofit
        // Call types rather than RxJava types.
        mRetrofit = new Retrofit.Builder()
                .client(builder.build())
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
        private static final TokenServiceManager INSTANCE = new TokenServiceManager();
    }


}
