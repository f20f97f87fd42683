/*
 * A base screen for subclass activities. onCreate puts a shared shell layout in place, with a
 * title bar, a simple header row and a content frame, locks portrait orientation, sets up the
 * status bar and adds the activity to the app-wide activity list. Subclasses call setContentView,
 * which swaps their layout into the content frame and then runs their initView, and they pick one
 * of the two headers through the title setters. It also offers a loading dialog, confirm dialogs,
 * a network check, a config fetch that stores server settings in preferences, and phone calls and
 * file saving gated by permissions. Call and save requests keep their arguments in fields, so
 * onRequestPermissionsResult can finish the action once the user grants the permission.
 */
package com.brameria.intelligentCommunity.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.github.ybq.android.spinkit.style.DoubleBounce;
import com.brameria.intelligentCommunity.MyApplication;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.bean.ConfigBean;
import com.brameria.intelligentCommunity.easemob.common.enums.Status;
import com.brameria.intelligentCommunity.easemob.common.interfaceOrImplement.OnResourceParseCallback;
import com.brameria.intelligentCommunity.easemob.common.net.Resource;
import com.brameria.intelligentCommunity.interfaces.OnSimpleDialogListener;
import com.brameria.intelligentCommunity.interfaces.OnSubscribeListener;
import com.brameria.intelligentCommunity.manage.ApiManager;
import com.brameria.intelligentCommunity.manage.AppActivityManager;
import com.brameria.intelligentCommunity.manage.CallManager;
import com.brameria.intelligentCommunity.stutabar.StatusBarUtil;
import com.brameria.intelligentCommunity.ui.activity.Main2Activity;
import com.brameria.intelligentCommunity.ui.activity.SplashActivity;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.utils.DonwloadSaveImg;
import com.brameria.intelligentCommunity.utils.DownVideoUtil;
import com.brameria.intelligentCommunity.utils.SpUtil;
import com.brameria.intelligentCommunity.utils.SpUtilCommon;
import com.brameria.intelligentCommunity.utils.ToastUtils;
import com.brameria.intelligentCommunity.utils.Utils;
import com.brameria.intelligentCommunity.widget.BaseDialog;
import com.brameria.intelligentCommunity.widget.LoadingDialog;
import com.zhy.autolayout.AutoLayoutActivity;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Implements OnClickListener so tv_right can use the activity itself as its listener; the onClick
 * here matches no ids, so a subclass overrides it or replaces the listener with setOnRightClick.
 */
public abstract class BaseActivity extends AutoLayoutActivity implements View.OnClickListener {

    /**
     * Frame that holds the subclass layout; both setContentView overloads empty it before adding
     * new content.
     */
    private FrameLayout mContentLayout;

    private TextView title_text;
    private TextView left_btn;
    private TextView right_btn;
    public ImageView iv_simple;

    private int netMobile;

    private RelativeLayout title_layout;
    private LinearLayout ll_simple;

    private LoadingDialog mLoading;

    /**
     * Created in onCreate with this activity; no message callback is set here, while BaseFragment
     * sets an empty one.
     */
    public BaseHandler mHandler;

    private BaseDialog mDialog;
    private TextView tv_simple_title, tv_right;
    public ApiManager apiManager;
    /**
     * The same reference object is used to add the activity to AppActivityManager in onCreate and
     * to remove it in onDestroy.
     */
    private WeakReference<Activity> weakReference = null;
    /**
     * Number saved by checkPermission_CALLPHONE so the permission result handler can dial it after
     * CALL_PHONE is granted.
     */
    private String phoneNumberString;
    /**
     * Request codes matched in onRequestPermissionsResult: REQUEST_CALL_PERMISSION comes from
     * call(), REQUEST_CALL_PHONE_PERMISSION from publicBaseCallPhone, and
     * REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION from publicBaseSaveFile.
     */
    public static final int REQUEST_CALL_PERMISSION = 10111;
    public static final int REQUEST_CALL_PHONE_PERMISSION = 10666;
    public static final int REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION = 10777;
    public final String SUCCESSFUL = "000000";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the superclass directly because this class overrides setContentView to fill the
        // content frame, which only exists once this shell layout is set.
        super.setContentView(R.layout.activity_base);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initStatusBar();

        // Must run after the shell layout is set, since it looks up the shell's views; the
        // setContentView overrides depend on mContentLayout being assigned here.
        findView();
        mHandler = new BaseHandler(this);

        // The field starts as null, so each instance creates its reference here once.
        if (weakReference == null) {
            weakReference = new WeakReference<Activity>(this);
        }
        AppActivityManager.getInstance().addActivity(weakReference.get());
        // One ApiManager per activity, released with diss() in onDestroy.
        apiManager = new ApiManager(this);
        // A non-null bundle means the activity is being recreated from saved state; the app is
        // then restarted at SplashActivity in a new, cleared task instead of restoring state,
        // although the rest of this onCreate and the subclass's onCreate still run.
        if (savedInstanceState != null) {
            Intent intent = new Intent(this, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    private void initStatusBar() {
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        //设置状态栏透明
        StatusBarUtil.setTranslucentStatus(this);
        //优先使用深色状态栏文字图标，不支持时把状态栏颜色设为0
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, 0x0);
        }
    }

    /**
     * 解析result结果
     *
     * @param resource 请求结果
     * @param callback 自定义接口回调
     */
    public <T> void parseResource(Resource<T> resource, final OnResourceParseCallback<T> callback) {
        // A null resource returns without calling any callback method, so hideLoading is not
        // called either.
        if (resource == null) {
            return;
        }
        // SUCCESS and ERROR both call hideLoading before handing over the result; LOADING only
        // forwards the partial data and leaves the loading state alone. A status other than these
        // three calls nothing.
        if (Status.SUCCESS == resource.status) {
            callback.hideLoading();
            callback.onSuccess(resource.data);
        } else if (Status.ERROR == resource.status) {
            callback.hideLoading();
            // hideErrorMsg only suppresses the toast; onError still receives the code and message.
            if (!callback.hideErrorMsg) {
                ToastUtils.showShort(resource.getMessage());
            }
            callback.onError(resource.errorCode, resource.getMessage());
        } else if (Status.LOADING == resource.status) {
            callback.onLoading(resource.data);
        }
    }

    /**
     * The two back controls, iv_back in the simple header and left_btn in the title bar, both
     * finish the activity. Both headers start hidden until a subclass shows one through the
     * setters below.
     */
    private void findView() {
        mContentLayout = (FrameLayout) findViewById(R.id.layout_content);
        tv_simple_title = (TextView) findViewById(R.id.tv_simple_title);
        iv_simple = (ImageView) findViewById(R.id.iv_simple);
        tv_right = (TextView) findViewById(R.id.tv_right);
        // Clicks on tv_right reach this class's onClick, which does nothing until a subclass
        // overrides it or setOnRightClick replaces the listener.
        tv_right.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        title_layout = (RelativeLayout) findViewById(R.id.title_layout);
        ll_simple = (LinearLayout) findViewById(R.id.ll_simple);
        title_layout.setVisibility(View.GONE);
        ll_simple.setVisibility(View.GONE);
        left_btn = (TextView) findViewById(R.id.left_btn);
        title_text = (TextView) findViewById(R.id.title_text);
        right_btn = (TextView) findViewById(R.id.right_btn);
        Drawable drawable = Utils.getDrawable(this, R.mipmap.nav_return);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the icon is sized
        // to its own minimum width and height first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        left_btn.setCompoundDrawables(drawable, null, null, null);
        left_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Inflates the layout into the content frame below the headers instead of replacing the whole
     * window, then calls onContentChanged and the subclass's initView, so initView can already
     * find the new views. Calling it again replaces the earlier content and runs initView again.
     */
    public void setContentView(int layoutResID) {
        mContentLayout.removeAllViews();
        View.inflate(this, layoutResID, mContentLayout);
        onContentChanged();
        initView();
    }

    /**
     * Same as the resource overload, but adds an existing view; the frame is emptied first, so
     * only one content view is ever present.
     */
    public void setContentView(View view) {
        mContentLayout.removeAllViews();
        mContentLayout.addView(view);
        onContentChanged();
        initView();
    }

    /**
     * 不需要actionbar
     */
    public void setNoActionBar() {
        // Hides only the title bar; the simple header keeps its current visibility.
        title_layout.setVisibility(View.GONE);
    }

    /**
     * 自定义标题栏
     */
    public void setTitleText(CharSequence title) {
        // Shows the full title bar and hides the simple header, so the two header styles never
        // show together through this setter; the title is drawn black at 18 sp.
        title_layout.setVisibility(View.VISIBLE);
        ll_simple.setVisibility(View.GONE);
        if (title_text != null) {
            title_layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_item_no_stroke));

        }
        title_text.setTextColor(getResources().getColor(R.color.black));
        title_text.setTextSize(18);
        title_text.setText(title);
    }

    /**
     * Shows the title bar and sets the right button text in the dsfc01 colour; its click handling
     * comes from setOnRightClick.
     */
    public void setRightText(CharSequence title) {
        title_layout.setVisibility(View.VISIBLE);
        ll_simple.setVisibility(View.GONE);
        if (title_text != null) {
            right_btn.setTextColor(getResources().getColor(R.color.dsfc01));
        }
        right_btn.setText(title);
    }

    /**
     * color is a colour resource id passed to getColor, not an ARGB value; size is in sp.
     */
    public void setRightText(CharSequence title, int color, int size) {
        title_layout.setVisibility(View.VISIBLE);
        ll_simple.setVisibility(View.GONE);
        if (title_text != null) {
            right_btn.setTextColor(getResources().getColor(color));
        }
        right_btn.setTextSize(size);
        right_btn.setText(title);
    }

    /**
     * 自定义标题栏 无线
     */
    public void setTitleTextNoLine(CharSequence title) {
        // Same as setTitleText except that the title bar background is left as it is.
        title_layout.setVisibility(View.VISIBLE);
        ll_simple.setVisibility(View.GONE);
        if (title_text != null) {
            title_text.setTextColor(getResources().getColor(R.color.black));
        }
        title_text.setTextSize(18);
        title_text.setText(title);
    }

    /**
     * 设置大标题背景色title
     */
    public void setTittleLayoutBackground(int color) {
        // color is a colour resource id, resolved through getResources().getColor.
        title_layout.setBackgroundColor(getResources().getColor(color));
    }

    /**
     * 设置title字体颜色
     */
    public void setTittleColor(int color) {
        // color is a colour resource id; later title setters overwrite it with black.
        title_text.setTextColor(getResources().getColor(color));
    }

    /**
     * 简单视图titile
     */
    public void setSimpleTitle(CharSequence title) {
        // Switches to the simple header: the full title bar is hidden and ll_simple is shown.
        title_layout.setVisibility(View.GONE);
        ll_simple.setVisibility(View.VISIBLE);
        tv_simple_title.setText(title);
    }

    public void setSimpleRinght(CharSequence title) {
        // Only changes the text; the simple header becomes visible only after setSimpleTitle.
        tv_right.setText(title);
    }

    /**
     * 简单标题栏icon
     */
    public void setSimpleIcom() {
        // The logo is set as the view background, not as its image content.
        iv_simple.setBackgroundDrawable(getResources().getDrawable(
                R.mipmap.ic_logo));
    }

    /**
     * true applies the edit_item_no_stroke background; false removes the background entirely,
     * including any colour set by setTittleLayoutBackground.
     */
    public void showDivider(boolean no) {
        title_layout
                .setBackgroundDrawable(no ? getResources().getDrawable(
                        R.drawable.edit_item_no_stroke) : null);
    }

    /**
     * 显示加载框
     */
    public void showProgress(boolean Cancelable) {
        // Each call builds and shows a new dialog and stores it in mLoading, so dismissProgress
        // reaches only the most recent one; BaseFragment's version instead keeps a dialog that is
        // already showing.
        mLoading = new LoadingDialog(this, R.style.Simple_Dialog);
        DoubleBounce doubleBounce = new DoubleBounce();
        mLoading.setCancelable(Cancelable);
        // A touch outside never closes the dialog; the Cancelable argument governs only the back
        // key.
        mLoading.setCanceledOnTouchOutside(false);
        mLoading.setIndeterminateDrawable(doubleBounce);
        mLoading.show();
    }

    /**
     * 关闭加载框
     */
    public void dismissProgress() {
        // Does nothing if no dialog was ever shown or the last one is already closed, so it can be
        // called freely, as onDestroy does.
        if (mLoading != null && mLoading.isShowing())
            mLoading.dismiss();
    }

    /**
     * 跳转到主页面
     */
    public void startMainActivity() {
        // Starts Main2Activity without finishing this activity or changing the task.
        startActivity(new Intent(this, Main2Activity.class));
    }

    /**
     * 简单的自定义对话框
     *
     * @param positiveText 点击确定显示内容
     * @param negativeText 点击取消时显示内容
     */
    public void showSimpleDialog(String content, String negativeText,
                                 final String positiveText, final OnSimpleDialogListener listener) {
        // The dialog is kept in mDialog so the button handlers can reach it; each button dismisses
        // the dialog and then calls the listener, which must not be null. A second call replaces
        // the field.
        mDialog = new BaseDialog.Builder(this).setMessage(content)
                .setPositiveButton(positiveText, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                        listener.onPositiveListener();
                    }
                }).setNegativeButton(negativeText, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                        listener.onNegativeListener();
                    }
                }).create();
        mDialog.show();
    }

    /**
     * 简单的自定义对话框
     *
     * @param positiveText        点击确定显示内容
     * @param negativeText        点击取消时显示内容
     * @param onlyPositiveButton  只显示确定按钮
     * @param textLeftOrCenter 内容居左
     */
    public void showSimpleDialog(String title, String content, String negativeText,
                                 final String positiveText, final boolean onlyPositiveButton, final boolean textLeftOrCenter, final OnSimpleDialogListener listener) {
        // Same flow as the shorter overload, with the title, the positive-only mode and the text
        // alignment passed on to BaseDialog.Builder.
        mDialog = new BaseDialog.Builder(this).setMessage(content).setTitle(title).setOnlyPositiveButton(onlyPositiveButton).setTextLeft(textLeftOrCenter)
                .setPositiveButton(positiveText, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                        listener.onPositiveListener();
                    }
                }).setNegativeButton(negativeText, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                        listener.onNegativeListener();
                    }
                }).create();
        mDialog.show();
    }

    /**
     * netMobile is 1 while a network is connected and -1 when none is.
     */
    public boolean isNetConnect() {
        // Checked anew on every call; the result is also kept in netMobile.
        netMobile = NetUtil.isNetDeviceAvailable(this) ? 1 : -1;
        if (netMobile == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Called from both setContentView overloads after the content is added, so it runs once for
     * each setContentView call and never if a subclass skips that call.
     */
    public abstract void initView();

    public void hideSoftInput() {
        // peekDecorView returns null while the window has no decor view yet, and then nothing is
        // hidden.
        View view = this.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Request code used when opening the overlay settings screen in requestOverlayPermission.
     */
    private static final int REQUEST_OVERLAY = 4444;

    @Override
    public void onClick(View view) {
        // No ids are handled, so clicks routed here do nothing unless a subclass overrides this
        // method.
        switch (view.getId()) {

        }
    }

    /**
     * The same listener goes to both right controls, tv_right in the simple header and right_btn
     * in the title bar, so it works whichever header is visible.
     */
    public void setOnRightClick(View.OnClickListener listener) {
        tv_right.setOnClickListener(listener);
        right_btn.setOnClickListener(listener);
    }

    @Override
    protected void onDestroy() {
        // Closes the keyboard and the loading dialog, releases the ApiManager and removes the
        // activity from the app-wide list through the same weak reference that added it.
        super.onDestroy();
        hideSoftInput();
        dismissProgress();
        if (apiManager != null) {
            apiManager.diss();
        }
        AppActivityManager.getInstance().removeActivity(weakReference.get());
    }

    /**
     * Fetches the server configuration and copies known items into preferences. Each item key is
     * compared with string resources or fixed keys, the first matching branch wins, and unknown
     * keys are skipped. When data is null, or the request fails, nothing is stored and the config
     * flag keeps its old value.
     */
    public void getConfig() {
        Log.i("WQASZXSEDCCONFIG", "走配置信息的方法了");
        apiManager.getConfig(new OnSubscribeListener<ConfigBean>() {
            @Override
            public void onSucceedListener(BaseResponse<ConfigBean> simpleResponse) {
                ConfigBean data = simpleResponse.data;
                if (data != null) {
                    List<ConfigBean.ConfigListBean> configList = data.getConfigList();
                    // configList is used without a null check, so a response with data but no list
                    // throws here.
                    for (int i = 0; i < configList.size(); i++) {
                        if (configList.get(i).getItemKey().equals(getString(R.string.imgUrlPrefix))) {
                            SpUtil.getInstance(BaseActivity.this).setImgUrlPrefix(configList.get(i).getItemVal());
                        } else if (configList.get(i).getItemKey().equals(getString(R.string.servicePhone))) {
                            SpUtil.getInstance(BaseActivity.this).setServicePhone(configList.get(i).getItemVal());
                        } else if (configList.get(i).getItemKey().equals(getString(R.string.serviceQrcode))) {
                            SpUtil.getInstance(BaseActivity.this).setServiceQrcode(configList.get(i).getItemVal());
                        } else if (configList.get(i).getItemKey().equals(getString(R.string.h5Url))) {
                            // h5Url 不做处理
                        } else if (configList.get(i).getItemKey().equals(MyApplication.getMyApplicationContext().getString(R.string.jumpAppTime))) {
                            SpUtil.getInstance(MyApplication.getMyApplicationContext()).setJumpAppTime(configList.get(i).getItemVal());
                        } else if (configList.get(i).getItemKey().equals("picUploadurl")) {
                            SpUtilCommon.getInstance(MyApplication.getMyApplicationContext()).setPicUploadurl(configList.get(i).getItemVal());
                        } else if (configList.get(i).getItemKey().equals("softTextVideoMaxSize")) {
                            // Null or empty values are skipped; a numeric string such as "20" is
                            // stored as 20, while a value that is not numeric makes
                            // Integer.valueOf throw NumberFormatException.
                            if (configList.get(i).getItemVal() != null && !configList.get(i).getItemVal().equals("")) {
                                SpUtilCommon.getInstance(MyApplication.getMyApplicationContext()).setVideoSize(Integer.valueOf(configList.get(i).getItemVal()));
                            }
                        } else if (configList.get(i).getItemKey().equals("productCheckMaxCount")) {
                            if (configList.get(i).getItemVal() != null && !configList.get(i).getItemVal().equals("")) {
                                SpUtilCommon.getInstance(MyApplication.getMyApplicationContext()).setProductSize(Integer.valueOf(configList.get(i).getItemVal()));
                            }
                        }
                    }
                    // The version and the config flag are written only after the whole list is
                    // processed, and only when data was present.
                    String configVersion = data.getConfigVersion();
                    SpUtil.getInstance(BaseActivity.this).setConfigVersion(configVersion);
                    SpUtil.getInstance(BaseActivity.this).setConfig(true);
                }

            }

            @Override
            public void onErrorListener() {

            }
        });
    }

    private void requestOverlayPermission() {
        // Before API 23 there is no runtime overlay permission, so nothing happens; afterwards the
        // settings page for this package opens only while the permission is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, REQUEST_OVERLAY);
            }
        }
    }

    /**
     * 检测是否拥有某项权限
     */
    public boolean checkReadPermission(String permission, int requestCode) {
        // Returns true if the permission is already granted. Otherwise it starts the system
        // request and returns false, so the caller must redo its action from
        // onRequestPermissionsResult.
        boolean flag = true;
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            flag = false;
        }
        return flag;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CALL_PERMISSION:
                // Only the first result is checked. An empty permissions array, from an
                // interrupted request, falls through to the else branch as if the permission had
                // been granted.
                if (permissions.length != 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(BaseActivity.this, "请允许拨号权限后再试", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // Dials the stored service phone, not the URI first passed to call(), which is
                    // not kept; call() checks the permission again before dialling.
                    call("tel:" + SpUtil.getInstance(BaseActivity.this).getServicePhone());
                }
                break;
            case REQUEST_CALL_PHONE_PERMISSION:
                if (permissions.length != 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    //用户拒绝，提示用户手动打开
                    ToastUtils.showLong("您拒绝了授权，如需使用该功能，请到【应用管理->权限】设置~");
                } else {
                    //等于0，则用户点击类允许
                    gotoCall(phoneNumberString);
                }
                break;
            case REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION:
                if (permissions.length != 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    //用户拒绝，提示用户手动打开
                    ToastUtils.showLong("您拒绝了授权，如需使用该功能，请到【应用管理->权限】设置~");
                } else {
                    //等于0，则用户点击类允许
                    gotoSaveFile();
                }
                break;
        }
    }

    /**
     * Entry point for subclasses; the number may be dialled at once or only after the rationale
     * dialog and the permission grant.
     */
    public void publicBaseCallPhone(String phoneNumber) {
        checkPermission_CALLPHONE(this, phoneNumber);
    }

    //检测拨打电话权限
    private void checkPermission_CALLPHONE(Activity ac, String phoneNumber) {
        // Stored before the check so REQUEST_CALL_PHONE_PERMISSION can dial it later.
        phoneNumberString = phoneNumber;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager
                .PERMISSION_GRANTED) {
            gotoCall(phoneNumberString);
        } else {//没有权限
            // Without permission, a rationale dialog is shown first; the system request starts
            // only from its positive button, and the negative button drops the call.
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            View view = View.inflate(BaseActivity.this, R.layout.pop_address, null);
            TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
            tv_content.setText("便于您使用拨打电话功能，需要访问您的拨打电话权限" + "，您如果拒绝开启将无法使用上述功能。");
            TextView btn_negative = (TextView) view.findViewById(R.id.btn_negative);
            TextView btn_positive = (TextView) view.findViewById(R.id.btn_positive);
            builder.setView(view);
            builder.create();
            // show() builds and displays the dialog; the button listeners are set afterwards on
            // views inside it and close this same instance.
            AlertDialog dialog = builder.show();
            // 取消
            btn_negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            // 开启
            btn_positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // 系统弹出权限弹窗
                    ActivityCompat.requestPermissions(ac, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PHONE_PERMISSION);
                }
            });
        }
    }

    private void gotoCall(String phoneNumberString) {
        // A new CallManager is created for each call.
        CallManager mgr = new CallManager(this);
        mgr.call(phoneNumberString);
    }

    public String getSuccessfulCode() {
        return SUCCESSFUL;
    }

    /**
     * URL and type kept across the permission request so gotoSaveFile can use them after the
     * grant.
     */
    private String saveFileUrl;
    private String saveFileType;

    public void publicBaseSaveFile(String saveFileUrl, String saveFileType) {
        this.saveFileUrl = saveFileUrl;
        this.saveFileType = saveFileType;
        // The file may be saved at once or only after the rationale dialog and the permission
        // grant.
        checkPermission_WRITE_EXTERNAL_STORAGE(this);
    }

    //检测存储空间权限
    private void checkPermission_WRITE_EXTERNAL_STORAGE(Activity ac) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager
                .PERMISSION_GRANTED) {
            gotoSaveFile();
        } else {//没有权限
            // Same rationale flow as for phone calls; the system request uses
            // REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION.
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            View view = View.inflate(BaseActivity.this, R.layout.pop_address, null);
            TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
            tv_content.setText("便于您使用保存图片功能，需要访问您的文件/文档权限" + "，您如果拒绝开启将无法使用上述功能。");
            TextView btn_negative = (TextView) view.findViewById(R.id.btn_negative);
            TextView btn_positive = (TextView) view.findViewById(R.id.btn_positive);
            builder.setView(view);
            builder.create();
            AlertDialog dialog = builder.show();
            // 取消
            btn_negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            // 开启
            btn_positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // 系统弹出权限弹窗
                    ActivityCompat.requestPermissions(ac, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION);
                }
            });
        }
    }

    private void gotoSaveFile() {
        // Only the exact string "image" downloads an image; any other type goes to the video
        // download, and a null type throws NullPointerException.
        if (saveFileType.equals("image")) {
            DonwloadSaveImg.donwloadImg(this, saveFileUrl);
        } else {
            DownVideoUtil.donwloadVideo(this, saveFileUrl);
        }
    }

    public void call(String uri) {
        // ACTION_CALL dials the given URI directly, for example "tel:" plus a number as built in
        // onRequestPermissionsResult; without CALL_PHONE it asks for it and dials nothing now.
        if (checkReadPermission(Manifest.permission.CALL_PHONE, REQUEST_CALL_PERMISSION)) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(uri));
            startActivity(intent);
        }
    }

}
