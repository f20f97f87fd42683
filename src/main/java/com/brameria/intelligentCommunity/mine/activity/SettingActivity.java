/*
 * Settings screen that clears the image and search caches, logs the user out, opens the about
 * screen and asks the server for a newer app version. A version check that finds a difference
 * opens an upgrade dialog. Confirming starts a worker thread that streams the package to external
 * storage and posts progress messages to a main-thread handler. The handler updates both the
 * dialog and a status bar notification, and launches the package installer when the download
 * completes. The worker and the handler share the percentage, the cancel flag and the
 * application-wide upgrading flag, so a cancel from the dialog is seen by the download loop on its
 * next buffer read.
 */
package com.brameria.intelligentCommunity.mine.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.login.LoginActivity;
import com.brameria.intelligentCommunity.main.IndexActivity;
import com.brameria.intelligentCommunity.mine.response.UpdateVersionResponse;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;
import com.brameria.intelligentCommunity.widget.CustomDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;

/**
 * 类描述：设置页面
 */
public class SettingActivity extends BaseActivity {

	private TextView jindu;

	private TextView tv_total_cache;

	/**
	 * Volatile because the handler writes it on the main thread while the download thread reads it
	 * after every buffer write.
	 */
	private volatile boolean cancelDownload;

	/**
	 * Written by the download thread and read by the handler. It keeps its last value when the
	 * server sends no content length.
	 */
	private int hadDownloadSize; // 已下载的百分比

	/**
	 * Set by downLoadNewApp before writing; the PROGRESS_COMPLETE branch of the handler installs
	 * this file.
	 */
	private File downloadAppFile; // 下载获取到的App文件

	private ProgressBar pg_upgrade;

	private CustomDialog upgradeDialog;

	/**
	 * Values for Message.what, sent by the download code and switched on in the handler.
	 */
	private final int NO_SD_CARD = 1; // 用户没有插入SD卡
	private final int PROGRESS_UPDATE = 2; // 更新下载进度
	private final int PROGRESS_COMPLETE = 3; // 下载完成
	private final int PROGRESS_STOP = 4; // 停止下载

	/**
	 * Both are created by showDownLoadNotice, and PROGRESS_UPDATE dereferences them, so the notice
	 * must be shown before the download thread starts.
	 */
	private Notification notification;
	private NotificationManager notificationManager;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.mine_setting);
	}

	@Override
	public void dealLogicBeforeInitView() {
		CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle("设置");

	}

	@Override
	public void initView() {
		tv_total_cache = (TextView) findViewById(R.id.tv_total_cache);
		findViewById(R.id.tv_setting_qinglihuancun).setOnClickListener(this);
		findViewById(R.id.tv_setting_banbengengxin).setOnClickListener(this);
		findViewById(R.id.ll_setting_qinglihuancun).setOnClickListener(this);
		findViewById(R.id.tv_setting_about).setOnClickListener(this);
		findViewById(R.id.tv_setting_out).setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.tv_setting_qinglihuancun:
		// The label and its enclosing layout both open the same confirmation dialog.
		case R.id.ll_setting_qinglihuancun:
			showclearCacheDialog();
			break;

		case R.id.tv_setting_banbengengxin:
			updateAppVersion();
			break;

		case R.id.tv_setting_about:
			ActivitySkipUtil.skip(this, AboutActivity.class);
			break;

		case R.id.tv_setting_out:
			// Replaces the push alias with an empty string and the tags with an empty set before
			// the session is ended and the login screen opened.
			JPushInterface.setAliasAndTags(getApplicationContext(),
					"", new HashSet<String>());
			SoftApplication.softApplication.quitLogin();
			ActivitySkipUtil.skip(this, LoginActivity.class);
			break;

		default:
			break;
		}
	}

	/**
	 * 显示清除缓存确认对话框
	 */
	private void showclearCacheDialog() {
		final CustomDialog showNumberDialog = new CustomDialog(this,
				R.layout.clear_cache_dialog, R.style.Theme_dialog);
		Button btn_confirm = (Button) showNumberDialog
				.findViewById(R.id.btn_confirm);// 确定
		Button btn_cancel = (Button) showNumberDialog
				.findViewById(R.id.btn_cancel);// 取消

		btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearCache();
				showNumberDialog.dismiss();
			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showNumberDialog.dismiss();
			}
		});

		showNumberDialog.show();
	}

	/**
	 * 清除缓存
	 */
	private void clearCache() {
		SoftApplication.imageLoader.clearMemoryCache();
		SoftApplication.imageLoader.clearDiskCache();
	    // The same preferences file holds both histories. They are overwritten with empty strings
	    // rather than removed, and each edit is committed on its own.
	    SharedPreferences sp = getSharedPreferences("cjsq", MODE_PRIVATE);
		sp.edit().putString("search_history", "").commit();//清除搜索缓存
		sp.edit().putString("au_search_history", "").commit();
		showToast("清除缓存成功");
	}

	/**
	 * 版本更新
	 */
	private void updateAppVersion() {
		showProgressDialog("正在检测版本");
		Request request = RequestMaker.getInstance().getVersionUpdateRequest();
		getNetWorkData(request, new AbstractOnCompleteListener<UpdateVersionResponse>(
				this) {

			@Override
			protected void complete(UpdateVersionResponse result) {
				// A missing version object shows the server message. A missing or empty version
				// string, one equal to the installed version name, or an empty download URL all
				// count as up to date. The comparison is plain string equality: with "1.2"
				// installed, a server value of "1.3" with a URL opens the dialog, and so does any
				// other differing string.
				if (result.version != null) {
					if (result.version.version != null && !result.version.version.equals("")) {
						if (!SoftApplication.softApplication.getAppVersionName().equals(result.version.version)) {
							if (result.version.url != null && !result.version.url.equals("")) {
								// 服务器版本与当前版本不同且有下载地址时提示升级
								if (result.version.updateType == 0) { // 如果是普通的版本更新
									appUpgradDialog(false, result.version.url, result.version.content == null ? "" : result.version.content);
								} else { // 强制更新
									appUpgradDialog(true, result.version.url, result.version.content == null ? "" : result.version.content);
								}
							} else {
								showToast("已是最新版本");
							}
						} else {
							showToast("已是最新版本");
						}
					} else {
						showToast("已是最新版本");
					}
				} else {
					showToast(result.msg);
				}
			}

			// Dismisses the "checking version" progress dialog opened at the start of
			// updateAppVersion.
			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}

	/**
	 * Builds the upgrade dialog and keeps it, jindu and pg_upgrade in fields so the handler can
	 * update them. forcedUpgrade decides whether the dialog can be dismissed and whether
	 * cancelling quits the whole app.
	 */
	private void appUpgradDialog(final boolean forcedUpgrade,
			final String upgradeUrl, String content) {
		upgradeDialog = new CustomDialog(this, R.layout.app_upgrade_dialog,
				R.style.Theme_dialog);
		final Button btn_upgrade_confirm = (Button) upgradeDialog
				.findViewById(R.id.btn_upgrade_confirm);
		final Button btn_upgrade_cancel = (Button) upgradeDialog
				.findViewById(R.id.btn_upgrade_cancel);
		final LinearLayout ll_update = (LinearLayout) upgradeDialog
				.findViewById(R.id.ll_update);

		jindu = (TextView) upgradeDialog.findViewById(R.id.jindu);
		pg_upgrade = (ProgressBar) upgradeDialog
				.findViewById(R.id.pg_upgrade);
		// The 0–100 scale matches the percentage kept in hadDownloadSize.
		pg_upgrade.setMax(100);
		
		if (forcedUpgrade) {
			btn_upgrade_cancel.setText("取消");
		} else {
			btn_upgrade_cancel.setText("下次再说");
		}
		final TextView tv_show_update = (TextView) upgradeDialog
				.findViewById(R.id.tv_show_update);
		final TextView title = (TextView) upgradeDialog
				.findViewById(R.id.title);
		tv_show_update.setMovementMethod(new ScrollingMovementMethod());
		// The dialog opens showing the release notes and the confirm button; confirming swaps them
		// for the progress area.
		ll_update.setVisibility(View.GONE);
		tv_show_update.setVisibility(View.VISIBLE);
		btn_upgrade_confirm.setVisibility(View.VISIBLE);
		tv_show_update.setText(content);
		title.setText("发现新版本");
		btn_upgrade_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The application-wide flag blocks a second download while one is already running.
				if (SoftApplication.softApplication.isAppUpgrading) {
					Toast.makeText(SettingActivity.this,
							"当前正在升级，您不需要重新下载！", Toast.LENGTH_SHORT)
							.show();
				} else {
					tv_show_update.setVisibility(View.GONE);
					btn_upgrade_confirm.setVisibility(View.GONE);
					ll_update.setVisibility(View.VISIBLE);
					title.setText("正在升级");
					btn_upgrade_cancel.setText("取消");
					// The notification is created here, before the thread starts, because the
					// first PROGRESS_UPDATE dereferences it.
					showDownLoadNotice();
					new Thread() {
						@Override
						public void run() {
							// Set on the worker thread. It is cleared in downLoadNewApp's finally
							// block or by PROGRESS_STOP.
							SoftApplication.softApplication.isAppUpgrading = true;
							cancelDownload = false;
							if (upgradeUrl != null) {
								// The suffix comes from the last URL path segment:
								// ".../app-v2.apk" gives "temp.apk". A segment with no dot, or no
								// segment at all, falls back to ".apk".
								String fileName = Uri.parse(upgradeUrl).getLastPathSegment();
								String suffixName = (fileName != null && fileName.lastIndexOf(".") >= 0)
										? fileName.substring(fileName.lastIndexOf("."))
										: ".apk";
								downLoadNewApp("temp" + suffixName, upgradeUrl);
							}
						};
					}.start();
				}
				// Applies cancelability again after the click, so back or an outside touch still
				// cannot close a forced upgrade.
				upgradeDialog.setCancelable(!forcedUpgrade);
			}
		});

		btn_upgrade_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A forced upgrade quits the app. Otherwise PROGRESS_STOP goes through the
				// handler, which sets the cancel flag, clears the upgrading flag and removes the
				// notification.
				upgradeDialog.dismiss();
				// 如果是强制升级，则点击取消退出应用程序
				if (forcedUpgrade) {
					SoftApplication.softApplication.quit();
				} else {// 如果不是强制升级，则停止下载
					handler.sendEmptyMessage(PROGRESS_STOP);
				}
			}
		});

		// Only optional upgrades can be dismissed with back. The cancel listener then does the
		// same as the cancel button.
		upgradeDialog.setCancelable(!forcedUpgrade);
		upgradeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// 如果是强制升级，则取消时退出应用程序
				if (forcedUpgrade) {
					SoftApplication.softApplication.quit();
				} else {// 如果不是强制升级，则停止下载
					handler.sendEmptyMessage(PROGRESS_STOP);
				}
			}
		});

		upgradeDialog.show();
	};

	/**
	 * Builds the notification through the deprecated public fields with a custom layout. Tapping
	 * it opens IndexActivity as a launcher entry. Id 0 is reused by later updates and by cancel.
	 */
	@SuppressWarnings("deprecation")
	private void showDownLoadNotice() {
		Intent noticeIntent = new Intent(SettingActivity.this,
				IndexActivity.class);
		noticeIntent.setAction(Intent.ACTION_MAIN);
		noticeIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		PendingIntent pendingIntent = PendingIntent.getActivity(
				SettingActivity.this, 0, noticeIntent, 0);
		notification = new Notification();
		notificationManager = (NotificationManager) SettingActivity.this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notification.icon = R.drawable.ic_launcher;
		notification.tickerText = "超级社区";
		notification.contentView = new RemoteViews(getPackageName(),
				R.layout.app_upgrade_notice);
		notification.contentIntent = pendingIntent;
		notificationManager.notify(0, notification);
	}

	/**
	 * 更新版本时下载新的安装包
	 * 
	 * @param appName
	 *            应用程序名
	 * @param downLoadUrl
	 *            下载链接
	 */
	private void downLoadNewApp(String appName, String downLoadUrl) {
		// Runs on the worker thread and touches the UI only through handler messages.
		InputStream is = null;
		FileOutputStream fos = null;
		// Without mounted external storage nothing is fetched. The else branch clears the
		// upgrading flag itself, because the finally block is not reached.
		boolean isSDCardExists = Environment.MEDIA_MOUNTED
				.equals(Environment.getExternalStorageState()); // 判断SD卡是否插入
		if (isSDCardExists) {
			try {
				File directory = new File(getFileCacheDirectory());
				if (!directory.exists()) {
					directory.mkdirs();
				}
				URL url = new URL(downLoadUrl);
				HttpURLConnection connection = (HttpURLConnection) url
						.openConnection();
				is = connection.getInputStream();
				// Returns -1 when the length is unknown. The fileSize > 0 check then leaves the
				// percentage unchanged.
				double fileSize = connection.getContentLength();
				double hasDownLoadFileSize = 0.0;
				downloadAppFile = new File(getFileCacheDirectory() + "/"
						+ appName);
				fos = new FileOutputStream(downloadAppFile);
				long notifUpdataPeriod = System.currentTimeMillis();
				byte[] buffer = new byte[1024];
				int len = -1;
				while ((len = is.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
					hasDownLoadFileSize += len;
					if (fileSize > 0) {
						// Example: 512000 of 2048000 bytes gives (0.25 × 100) = 25.
						hadDownloadSize = (int) ((hasDownLoadFileSize / fileSize) * 100);
					}
					// Sends at most one progress message per 500 ms, measured from the last
					// message, so the notification is not redrawn on every 1 KB read.
					if (System.currentTimeMillis() - notifUpdataPeriod > 500) {
						handler.sendEmptyMessage(PROGRESS_UPDATE);
						notifUpdataPeriod = System.currentTimeMillis();
					}
					// Returning still runs the finally block, which closes both streams and clears
					// the upgrading flag. No completion message is sent.
					if (cancelDownload) {
						return;
					}
				}
				// Reached only when the stream ends without a cancel; the handler then installs
				// downloadAppFile.
				handler.sendEmptyMessage(PROGRESS_COMPLETE);
				cancelDownload = true;
				fos.flush();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs on every exit from the try block, whether success, cancel or exception, so
				// a later confirm can start a new download.
				SoftApplication.softApplication.isAppUpgrading = false;
				try {
					if (is != null) {
						is.close();
					}
					if (fos != null) {
						fos.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			SoftApplication.softApplication.isAppUpgrading = false;
			handler.sendEmptyMessage(NO_SD_CARD);
		}
	}

	/**
	 * 获取文件的缓存路径
	 * 
	 * @return 文件保存的路径
	 */
	private String getFileCacheDirectory() {
		// Gives "<external storage>/cjsq/apk", or "/mnt/sdcard" when no directory is returned. It
		// is called separately for mkdirs and for the file path.
		File sdcardDir = Environment.getExternalStorageDirectory();
		String fileDirectory = "/mnt/sdcard";
		if (sdcardDir != null) {
			fileDirectory = sdcardDir.getAbsolutePath() + "/cjsq/apk";
		}
		return fileDirectory;
	}

	/**
	 * Created when the activity is constructed on the main thread, so handleMessage runs there.
	 * All UI changes from the download arrive through it.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NO_SD_CARD:
				showToast("升级失败，请插入SD卡");
				break;
			case PROGRESS_UPDATE:
				// The notification shows "n%" and the dialog shows "n/100". Calling notify again
				// with id 0 pushes the changed RemoteViews.
				notification.contentView.setProgressBar(R.id.pg_upgrade, 100,
						hadDownloadSize, false);// 更新下载进度条
				notification.contentView.setTextViewText(R.id.jindu,
						"正在下载最新版...  " + hadDownloadSize + "%");
				jindu.setText("正在下载最新版...  " + hadDownloadSize + "/100"); // 显示下载进度
				notificationManager.notify(0, notification);
				break;
			case PROGRESS_COMPLETE:
				// Removes the notification, starts the installer, then closes the dialog.
				notificationManager.cancel(0);
				// 下载完毕，开始安装
				installLoadedApkFile(downloadAppFile);
				upgradeDialog.dismiss();
				break;
			case PROGRESS_STOP:
				// Sets the flag the download loop checks. The null check covers a cancel made
				// before any notification was created.
				cancelDownload = true;
				SoftApplication.softApplication.isAppUpgrading = false;
				if (notificationManager != null) {
					notificationManager.cancel(0);
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 安装下载完毕的APK文件
	 * 
	 * @param loadedApkFile
	 *            下载完毕的APK文件
	 */
	@SuppressWarnings("deprecation")
	private void installLoadedApkFile(File loadedApkFile) {
		// ACTION_VIEW with the package-archive MIME type opens the system installer for the file
		// URI. NEW_TASK is added to the intent before it is started.
		Intent installIntent = new Intent();
		installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		installIntent.setAction(Intent.ACTION_VIEW);
		installIntent.setDataAndType(Uri.fromFile(loadedApkFile),
				"application/vnd.android.package-archive");
		this.startActivity(installIntent);
	}
}
