/*
 * Checks the server for a newer app version once the screen is set up, then either finishes with a
 * toast or shows an upgrade dialog. Confirming the dialog starts a background thread that streams
 * the package into external storage. A handler on the main thread receives progress, completion,
 * no-storage and stop messages, and updates the dialog and a status-bar notification. The handler
 * and the worker share hadDownloadSize, downloadAppFile and cancelDownload, plus the
 * application-wide isAppUpgrading flag that blocks a second download. The finished package is
 * installed only if its package name and signatures match the installed app, and cancelling a
 * forced upgrade quits the application.
 */
package com.brameria.intelligentCommunity.login;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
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

import androidx.core.content.FileProvider;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.main.IndexActivity;
import com.brameria.intelligentCommunity.mine.response.UpdateVersionResponse;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.widget.CustomDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

/**
 * APP版本更新
 */
public class UpDateActivity extends BaseActivity {

	/**
	 * Progress text inside the upgrade dialog; it is assigned in appUpgradDialog and written by
	 * the handler on each progress message.
	 */
	private TextView jindu;

	private CustomDialog upgradeDialog;
	private ProgressBar pg_upgrade;
	/**
	 * Message codes that the download thread and the cancel paths post to the handler.
	 */
	private final int NO_SD_CARD = 1;
	private final int PROGRESS_UPDATE = 2;
	private final int PROGRESS_COMPLETE = 3;
	private final int PROGRESS_STOP = 4;
	private Notification notification;
	private NotificationManager notificationManager;
	/**
	 * Whole download percentage, written by the download thread and read by the handler when it
	 * redraws progress.
	 */
	private int hadDownloadSize;
	private File downloadAppFile;
	/**
	 * Stops the download loop; the handler sets it on a stop message, and the loop sets it itself
	 * at end of stream.
	 */
	private boolean cancelDownload;

	private String infoString;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so every
	 * case below runs on the main thread and may touch views.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NO_SD_CARD:
				showToast("升级失败，请插入SD卡");
				break;
			case PROGRESS_UPDATE:
				// The notification fields are already set here, because showDownLoadNotice runs
				// before the thread that posts this message is started.
				notification.contentView.setProgressBar(R.id.pg_upgrade, 100, hadDownloadSize, false);
				notification.contentView.setTextViewText(R.id.jindu, "正在下载最新版...  " + hadDownloadSize + "%");
				jindu.setText("正在下载最新版...  " + hadDownloadSize + "/100");
				notificationManager.notify(0, notification);
				break;
			case PROGRESS_COMPLETE:
				notificationManager.cancel(0);
				installLoadedApkFile(downloadAppFile);
				upgradeDialog.dismiss();
				break;
			case PROGRESS_STOP:
				// The worker sees this flag at its next loop check and exits; clearing
				// isAppUpgrading lets a later confirm start a new download.
				cancelDownload = true;
				SoftApplication.softApplication.isAppUpgrading = false;
				// The manager is still null if the dialog is dismissed before any download began.
				if (notificationManager != null) {
					notificationManager.cancel(0);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_update);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {

	}

	@Override
	public void dealLogicAfterInitView() {
		updateAppVersion();

	}

	@Override
	public void onClickEvent(View v) {

	}

	private void updateAppVersion() {
		showProgressDialog("正在检测版本");
		Request request = RequestMaker.getInstance().getVersionUpdateRequest();
		getNetWorkData(request, new AbstractOnCompleteListener<UpdateVersionResponse>(this) {

			@Override
			protected void complete(UpdateVersionResponse result) {
				// The dialog appears only when the version is present and non-empty, differs from
				// the installed version name, and has a non-empty url; every other case toasts and
				// closes. The check is plain inequality, so server "1.1.9" against installed
				// "1.2.0" still shows the dialog. updateType 0 gives an optional upgrade, and any
				// other value a forced one.
				if (result.version != null) {
					if (result.version.version != null && !result.version.version.equals("")) {
						if (!SoftApplication.softApplication.getAppVersionName().equals(result.version.version)) {
							if (result.version.url != null && !result.version.url.equals("")) {
								if (result.version.updateType == 0) {
									appUpgradDialog(false, result.version.url, result.version.content == null ? "" : result.version.content);
								} else {
									appUpgradDialog(true, result.version.url, result.version.content == null ? "" : result.version.content);
								}
							} else {
								showToast("已是最新版本");
								finish();
							}
						} else {
							showToast("已是最新版本");
							finish();
						}
					} else {
						showToast("已是最新版本");
						finish();
					}
				} else {
					// With no version object, the server's own message is shown instead.
					showToast(result.msg);
					finish();
				}
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}

	private void appUpgradDialog(final boolean forcedUpgrade, final String upgradeUrl, String content) {
		upgradeDialog = new CustomDialog(this, R.layout.app_upgrade_dialog, R.style.Theme_dialog);
		final Button btn_upgrade_confirm = (Button) upgradeDialog.findViewById(R.id.btn_upgrade_confirm);
		final Button btn_upgrade_cancel = (Button) upgradeDialog.findViewById(R.id.btn_upgrade_cancel);
		// 版本号和内容显示框
		final LinearLayout ll_update = (LinearLayout) upgradeDialog.findViewById(R.id.ll_update);
		jindu = (TextView) upgradeDialog.findViewById(R.id.jindu);
		pg_upgrade = (ProgressBar) upgradeDialog.findViewById(R.id.pg_upgrade);
		// The maximum of 100 matches the percentage kept in hadDownloadSize.
		pg_upgrade.setMax(100);
		if (forcedUpgrade) {
			btn_upgrade_cancel.setText("取消");
		} else {
			btn_upgrade_cancel.setText("下次再说");
		}
		final TextView tv_show_update = (TextView) upgradeDialog.findViewById(R.id.tv_show_update);
		final TextView title = (TextView) upgradeDialog.findViewById(R.id.title);
		tv_show_update.setMovementMethod(new ScrollingMovementMethod());
		// The dialog opens on the release notes, with the progress area hidden until the user
		// confirms.
		ll_update.setVisibility(View.GONE);
		tv_show_update.setVisibility(View.VISIBLE);
		btn_upgrade_confirm.setVisibility(View.VISIBLE);
		tv_show_update.setText(content);
		title.setText("发现新版本");
		btn_upgrade_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 检测是否已打开更新任务，如果有则不能重复下载
				if (SoftApplication.softApplication.isAppUpgrading) {
					Toast.makeText(UpDateActivity.this, "当前正在升级，您不需要重新下载！", Toast.LENGTH_SHORT).show();
				} else {
					// Switches the dialog from release notes to the progress view.
					tv_show_update.setVisibility(View.GONE);
					btn_upgrade_confirm.setVisibility(View.GONE);
					ll_update.setVisibility(View.VISIBLE);
					title.setText("正在升级");
					btn_upgrade_cancel.setText("取消");
					showDownLoadNotice();
					Thread upgradeThread = new Thread() {
						@Override
						public void run() {
							// Both flags are reset when the thread starts, so a previously stopped
							// download does not end this new loop at once.
							SoftApplication.softApplication.isAppUpgrading = true;
							cancelDownload = false;
							if (upgradeUrl != null) {
								String suffixName = upgradeUrl.substring(upgradeUrl.lastIndexOf("."), upgradeUrl.length());
								downLoadNewApp("temp" + suffixName, upgradeUrl);
							}
						}
					};
					upgradeThread.start();
				}
				// A forced upgrade stays non-cancelable, so the back key cannot dismiss it while
				// downloading.
				upgradeDialog.setCancelable(forcedUpgrade ? false : true);
			}

		});

		btn_upgrade_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// For a forced upgrade, declining quits the app; otherwise any running download is
				// stopped through the handler.
				upgradeDialog.dismiss();
				if (forcedUpgrade) {
					SoftApplication.softApplication.quit();
				} else {
					handler.sendEmptyMessage(PROGRESS_STOP);
				}
			}
		});

		upgradeDialog.setCancelable(forcedUpgrade ? false : true);
		// Back or outside-touch cancels of an optional dialog take the same path as the cancel
		// button.
		upgradeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (forcedUpgrade) {
					SoftApplication.softApplication.quit();
				} else {
					handler.sendEmptyMessage(PROGRESS_STOP);
				}
			}
		});
		upgradeDialog.show();
	}

	/**
	 * 弹出跟新通知栏
	 */
	private void showDownLoadNotice() {
		// Tapping the notification brings up the main screen as a launcher entry.
		Intent intent = new Intent(this,IndexActivity.class);
		// 此处终点为主界面
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		// Android 12 and later require the mutability flag.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent,
				Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
		notification = new Notification();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notification.icon = R.drawable.ic_launcher;
		notification.tickerText = "超级社区";
		notification.contentView = new RemoteViews(getPackageName(), R.layout.app_upgrade_notice);
		notification.contentIntent = contentIntent;
		// Id 0 is the same id the handler later updates and cancels.
		notificationManager.notify(0, notification);
	}

	/**
	 * 下载应用
	 * 
	 * @param appName
	 *            应用名称
	 * @param downLoadUrl
	 *            下载的apk路径
	 */
	private void downLoadNewApp(String appName, String downLoadUrl) {

		InputStream inputStream = null;
		FileOutputStream outputStream = null;
		String sdStatus = Environment.getExternalStorageState();
		// Without mounted external storage, nothing is downloaded and the flag is cleared at once.
		if (!Environment.MEDIA_MOUNTED.equals(sdStatus)) {
			SoftApplication.softApplication.isAppUpgrading = false;
			handler.sendEmptyMessage(NO_SD_CARD);
		} else {
			try {

				// 创建软件目录
				File destDir = new File(getFileCacheDirectory());
				if (!destDir.exists()) {
					destDir.mkdirs();
				}
				URL url = new URL(downLoadUrl);
				HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
				inputStream = urlConnection.getInputStream();
				// Kept as a double so the percentage is floating-point division, e.g. 512000 of
				// 2048000 bytes gives 0.25 × 100 = 25.
				double fileSize = urlConnection.getContentLength();
				downloadAppFile = new File(getFileCacheDirectory() + "/" + appName);
				outputStream = new FileOutputStream(downloadAppFile);
				// The timestamp throttles progress messages to about one every 500 ms rather than
				// one per 1 KB read.
				long notifUpdataPeriod = System.currentTimeMillis();
				byte[] buffer = new byte[1024];
				int len = 0;
				double hasDownLoadFileSize = 0;
				// 读取直到下载完成或被取消
				do {
					len = inputStream.read(buffer);
					if (len != -1) {
						// 设置正在下载的百分比
						outputStream.write(buffer, 0, len);
						hasDownLoadFileSize += len;
						hadDownloadSize = (int) ((hasDownLoadFileSize / fileSize) * 100);

						if ((System.currentTimeMillis() - notifUpdataPeriod) > 500) {
							handler.sendEmptyMessage(PROGRESS_UPDATE);
							notifUpdataPeriod = System.currentTimeMillis();
						}
					} else {
						// At end of stream, completion is posted and the loop flag is set, so the
						// loop ends after the flush; the install itself runs on the main thread.
						handler.sendEmptyMessage(PROGRESS_COMPLETE);
						cancelDownload = true;
						outputStream.flush();
					}
				} while (!cancelDownload);
			} catch (Exception e) {
				// Failures are only printed, and no message is posted, so the dialog stays as it
				// is.
				e.printStackTrace();
			} finally {
				// Runs on every exit, including errors and cancels, so a new upgrade can start.
				SoftApplication.softApplication.isAppUpgrading = false;
				try {
					if (inputStream != null) {
						inputStream.close();
					}
					if (outputStream != null) {
						outputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 文件缓存目录
	 */
	private String getFileCacheDirectory() {
		// The target is the external storage root plus "/cjsq/apk", with a fixed path used when
		// the root is null.
		File sdcardDir = Environment.getExternalStorageDirectory();
		String fileDirectory = "/mnt/sdcard";
		if (sdcardDir != null) {
			fileDirectory = (sdcardDir.getAbsolutePath() + "/cjsq/apk");
		}
		return fileDirectory;
	}

	/**
	 * Returns true only when the archive parses, carries signatures, has this app's package name,
	 * and its signature array equals the installed one element by element in order.
	 */
	private boolean isSignedAsThisApp(File apkFile) {
		if (apkFile == null || !apkFile.exists()) {
			return false;
		}
		PackageManager pm = getPackageManager();
		PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
				|| !getPackageName().equals(archiveInfo.packageName)) {
			return false;
		}
		try {
			PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return installedInfo.signatures != null && Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private void installLoadedApkFile(File downFile) {
		// A package that fails the check is deleted, so it is never handed to the installer.
		if (!isSignedAsThisApp(downFile)) {
			if (downFile != null) {
				downFile.delete();
			}
			showToast("升级失败，安装包校验未通过");
			return;
		}
		Intent intent = new Intent();
		// A new task is needed to start the installer from here, and the read grant lets it open
		// the content URI.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		// Android 7 and later refuse a file:// address handed to another app, so the installer gets
		// the package through the app's FileProvider there.
		Uri apkUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
				? FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", downFile) : Uri.fromFile(downFile);
		// The package-archive MIME type routes the view intent to the system package installer.
		intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
		startActivity(intent);
	}
}
