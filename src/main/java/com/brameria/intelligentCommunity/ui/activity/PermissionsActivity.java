/*
 * Shows the app's runtime-permission state for camera, coarse location, audio recording and
 * external-storage writing. Each row is labelled "已开启" when the permission is granted and "去设置"
 * otherwise. The labels are filled in initView and filled again when a result with request code
 * 201 comes back. The rows are ButterKnife-bound TextViews, and a click on any of them reaches
 * onViewClicked. Camera permission can also be requested through RxPermissions, with a toast on
 * refusal, and raw request results are logged.
 */
package com.brameria.intelligentCommunity.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.base.BaseActivity;
import com.brameria.intelligentCommunity.base.BaseResponse;
import com.brameria.intelligentCommunity.bean.ShowNameBean;
import com.brameria.intelligentCommunity.interfaces.OnSubscribeListener;
import com.brameria.intelligentCommunity.utils.PermissionPageUtils;
import com.brameria.intelligentCommunity.utils.ToastUtils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public class PermissionsActivity extends BaseActivity {

    /**
     * These four plain views are separate from the bound tv fields; getShowName writes its
     * platform-specific descriptions into them.
     */
    private TextView addressBook;
    private TextView camera;
    private TextView video;
    private TextView photo;
    /**
     * Label for a granted permission; close is the label for one that isn't granted.
     */
    private String open = "已开启";
    private String close = "去设置";
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.tv_camera)
    TextView tvCamera;
    @BindView(R.id.tv_video)
    TextView tvVideo;
    @BindView(R.id.tv_address_book)
    TextView tvAddressBook;
    @BindView(R.id.tv_photo)
    TextView tvPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permissions);
        setSimpleTitle("隐私设置");
    }

    @Override
    public void initView() {
        // Must run before the tv fields are used, since they stay null until bind fills them.
        ButterKnife.bind(this);
        boolean hasCamera = hasPermission(this, Manifest.permission.CAMERA);
        // Location state is read from ACCESS_COARSE_LOCATION alone.
        boolean hasLocation = hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        boolean hasAudio = hasPermission(this, Manifest.permission.RECORD_AUDIO);
        boolean hasStorage = hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Log.e("PermissionsActivity", "CAMERA: " + hasCamera + "   ACCESS_COARSE_LOCATION:" + hasLocation);


        tvLocation.setText(hasLocation ? open : close);
        tvCamera.setText(hasCamera ? open : close);
        tvVideo.setText(hasAudio ? open : close);
        // The address-book row is fixed to the not-granted label because no contacts permission is
        // queried.
        tvAddressBook.setText(close);
        tvPhoto.setText(hasStorage ? open : close);

    }

    public void getShowName() {
        apiManager.getShowName(new OnSubscribeListener<ShowNameBean>() {
            @Override
            public void onSucceedListener(BaseResponse<ShowNameBean> response) {
                // Takes the platform name from the response's plat info and puts it into each of
                // the four access descriptions.
                String showname = response.data.getPlatInfo().getPlatName();
                camera.setText("允许" + showname + "访问相机");
                video.setText("允许" + showname + "访问音频");
                addressBook.setText("允许" + showname + "访问通讯录");
                photo.setText("允许" + showname + "访问相片");
            }

            @Override
            public void onErrorListener() {

            }
        });
    }

    @OnClick({R.id.tv_location, R.id.tv_camera, R.id.tv_video, R.id.tv_address_book, R.id.tv_photo})
    public void onViewClicked(View view) {
        int id = view.getId();
        PermissionPageUtils utils = new PermissionPageUtils(this);

    }

    public void requestPermissions() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // requestEach emits one Permission per requested name, here only CAMERA, so accept runs
        // once per request.
        rxPermissions.requestEach(Manifest.permission.CAMERA)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        // Both refusal branches show the same toast. They differ only in whether
                        // the system will offer the dialog again.
                        if (permission.granted) {
                            // 用户已经同意该权限
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                            ToastUtils.showLong(getResources().getString(R.string.refused_permission));
                        } else {
                            // 用户拒绝了该权限，并且选中『不再询问』
                            ToastUtils.showLong(getResources().getString(R.string.refused_permission));
                        }
                    }
                });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // permissions and grantResults are parallel arrays of equal length, so index i pairs a
        // name with its result.
        for (int i = 0; i < permissions.length; i++) {
            Log.e("permissions", "permissions: " + permissions[i] + " grantResults:" + grantResults[i]);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 201 triggers the re-check. It repeats initView's checks so the labels
        // reflect changes made while the user was away from this screen.
        if (requestCode == 201) {
            boolean hasCamera = hasPermission(this, Manifest.permission.CAMERA);
            boolean hasLocation = hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
            boolean hasAudio = hasPermission(this, Manifest.permission.RECORD_AUDIO);
            boolean hasStorage = hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Log.e("PermissionsActivity", "CAMERA: " + hasCamera + "   ACCESS_COARSE_LOCATION:" + hasLocation);


            tvLocation.setText(hasLocation ? open : close);
            tvCamera.setText(hasCamera ? open : close);
            tvVideo.setText(hasAudio ? open : close);
            tvAddressBook.setText(close);
            tvPhoto.setText(hasStorage ? open : close);

        }
    }

    /**
     * 是否拥有权限
     */
    public static boolean hasPermission(Context context, String permission) {
        // checkCallingOrSelfPermission reports granted if either the calling process or this app
        // holds the permission. Any result other than PERMISSION_GRANTED gives false.
        return PackageManager.PERMISSION_GRANTED == context.checkCallingOrSelfPermission(permission);
    }
}
