package com.brameria.intelligentCommunity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.hyphenate.chat.EMClient;
import com.brameria.intelligentCommunity.easemob.DemoHelper;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.easemob.common.interfaceOrImplement.UserActivityLifecycleCallbacks;
import com.brameria.intelligentCommunity.network.RetrofitServiceManager;
import com.brameria.intelligentCommunity.network.TokenServiceManager;
import com.brameria.intelligentCommunity.utils.AppBadgeUtil;
import com.brameria.intelligentCommunity.utils.SpUtilCommon;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.xiaoyehai.landsurvey.greendao.DaoMaster;
import com.xiaoyehai.landsurvey.greendao.DaoSession;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

public class MyApplication extends SoftApplication {


    static {

        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {

                layout.setEnableHeaderTranslationContent(false);
                layout.setEnableOverScrollBounce(true);

                layout.setPrimaryColorsId(R.color.grey01, android.R.color.white, android.R.color.white);
                MaterialHeader materialHeader = new MaterialHeader(context);
                materialHeader.setColorSchemeResources(R.color.grey01, R.color.grey01);
                return materialHeader;
            }
        });
    }

    public static final String HISTORY_USER = "history_user.db";
    private static MyApplication mApp;
    private UserActivityLifecycleCallbacks mLifecycleCallbacks;
    private static Context context = null;
    public static List<Activity> unDestroyActivityList = new ArrayList<Activity>();
    private static DaoSession mDaoSession;
    private static DaoSession messageDaoSession;

    public MyApplication() {
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "https://api.weibo.com/oauth2/default.html");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        //初始化生命周期监听回调接口
        mLifecycleCallbacks = new UserActivityLifecycleCallbacks();
    }

    // Activity生命周期监听
    private void registerActivityLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(mLifecycleCallbacks);
    }

    public UserActivityLifecycleCallbacks getLifecycleCallbacks() {
        return mLifecycleCallbacks;
    }

    public static MyApplication getInstance() {
        return mApp;
    }

    public static Context getMyApplicationContext() {
        return MyApplication.context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mApp = this;
        context = this;
        Log.i("wwSTBACKff","--------------走了--------->onCreate");
        RetrofitUrlManager.getInstance().setDebug(false);
        RetrofitServiceManager.init(this);// 动态切换多个BaseUrl
        TokenServiceManager.init(this);
        initGreenDao();//本地数据库，存储历史搜索
        setupMessageDatabase();
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY",  "RELEASE");
        UMConfigure.setLogEnabled(false);
        boolean isFirstCome = SpUtilCommon.getInstance(context).getIsFirstCome();
        if(!isFirstCome){
            initSomeSdk();
        }

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

            @Override
            public void onActivityStopped(Activity activity) {
                if(!isFirstCome && Build.MANUFACTURER.equalsIgnoreCase("xiaomi")){
                    //小米红点获取未读消息数
                    int unreadMsgsCount = EMClient.getInstance().chatManager().getUnreadMessageCount();
                    if (unreadMsgsCount > 0) {
                        new AppBadgeUtil().setXiaoMiBadgeNum(activity,unreadMsgsCount);
                    }
                }

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }
        });
    }

    public static void initSomeSdk(){
        initEasemob();//环信初始化
        UMConfigure.init(context, "YOUR_UMENG_APP_KEY", "RELEASE", UMConfigure.DEVICE_TYPE_PHONE, "");
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false);
    }

    private void setupMessageDatabase() {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "message.db", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        messageDaoSession = daoMaster.newSession();
    }

    //初始化GreenDao，这个操作放在Application初始化的时候完成
    private void initGreenDao() {
        DaoMaster.DevOpenHelper mHelper = new DaoMaster.DevOpenHelper(this, HISTORY_USER);
        SQLiteDatabase db = mHelper.getWritableDatabase();
        DaoMaster mDaoMaster = new DaoMaster(db);
        mDaoSession = mDaoMaster.newSession();
    }

    public static DaoSession getMessageDaoSession() {
        return messageDaoSession;
    }

    //获取每个bean的Dao,方便对数据库进行增删改查
    public static DaoSession getmDaoSession() {
        return mDaoSession;
    }
    private static void initEasemob() {
        // 如果app启用了远程的service，此application:onCreate会被调用2次
        // 默认的app会在以包名为默认的process name下运行，如果查到的process name不是app的process
        // name就立即返回
        String processAppName = getAppName(Process.myPid());
        if (processAppName == null || !processAppName.equalsIgnoreCase(context.getPackageName())) {
            return;
        }
        DemoHelper.getInstance().init(context);
    }


    public static Context getContext() {
        return context;
    }
    public static String getAppVersionName() {
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch ( PackageManager.NameNotFoundException e ) {
            e.printStackTrace();
        }
        return "";
    }
    // 根据进程ID获取进程名
    private static String getAppName(int pID) {
        String processName = null;
        ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        List l = am.getRunningAppProcesses();
        context.getPackageManager();
        Iterator i = l.iterator();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
            try {
                if (info.pid == pID) {
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
            }
        }
        return processName;
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
