/*
 * Hosts the game's rendering activity and exposes static helpers that native and script code call
 * for device data, notifications, dialogs, links and system services. The first created instance
 * is kept in a static field, and every helper acts through it. Device facts, memory figures and an
 * advertising id accumulate in one shared static JSON object that callers can read as a string or
 * extend. Scheduled notifications are kept as a time-ordered list in shared preferences, with only
 * the earliest one armed as an alarm. Dialog button choices travel back to native code on the GL
 * thread.
 */
package com.velverel.lib;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Process;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.velverel.plugin.InterfacePlugin;
import com.velverel.plugin.PluginUtils;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VelverelActivity extends Cocos2dxActivity implements DialogInterface.OnClickListener {
	/**
	 * Shared across instances and threads; the advertising-id thread and the synchronized static
	 * methods all lock on the class monitor when touching it.
	 */
	private static JSONObject mDeviceInfo = new JSONObject(); //设备信息
	private static String mDeviceId;
	/**
	 * Holds only the first instance created and is cleared in onDestroy, so static helpers that
	 * check it do nothing once the activity is gone.
	 */
	private static VelverelActivity me = null;

	private static int notifyNum = 0;
	private static int deleteNum = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must be set before showSplash and updateMemory, since both reach the activity through
		// this field rather than through this.
		if (me == null) {
			me = this;
		}
		showSplash();

		String localCountry = Locale.getDefault().getCountry();
		// A null id from StaticUtil is replaced by a generated UUID inside getDeviceInfoMethod.
		getDeviceInfoMethod(StaticUtil.getDeviceId(this), localCountry);
		// Fills the memory keys once at start-up; getDeviceInfo refreshes them on every read.
		updateMemory();
		PackageManager packageManager = getApplicationContext().getPackageManager();
		ApplicationInfo applicationInfo = getApplicationInfo();
		Log.d("VelverelActivity", "onCreate");

		try {
			mDeviceInfo.put("platform", "android");
			mDeviceInfo.put("country", localCountry);
			String lan = Locale.getDefault().getLanguage() + "_" + localCountry;
			mDeviceInfo.put("language", lan);
			mDeviceInfo.put("model", Build.MODEL);
			mDeviceInfo.put("version", Build.VERSION.SDK_INT);
			mDeviceInfo.put("name", packageManager.getApplicationLabel(applicationInfo).toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Starts a background lookup, so "adId" may be absent from the JSON until that thread
		// finishes.
		getAdId();

		Log.e("mDeviceInfo", mDeviceInfo.toString());

		// Plugins receive the GL view and saved state here, and later receive every lifecycle
		// event forwarded by the overrides below.
		PluginUtils.getInstance().onCreate(this, Cocos2dxGLSurfaceView.getInstance(), savedInstanceState);

		ImagePicker.getInstance().init(this);

		final NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Channels exist only from API 26; re-creating an existing channel id leaves it unchanged,
		// so running this on every launch is harmless.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			notificationManager.createNotificationChannel(new NotificationChannel("-1", getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			if (!notificationManager.areNotificationsEnabled()) {
				// Request code 40 identifies this request when StaticUtil reports the result; only
				// on success does the chain go on to ask for exact alarms.
				StaticUtil.requestPermission(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 40, new StaticUtil.ZbPermissionCallback() {
					@Override
					public void permissionSuccess(int requestCode) {
						if (requestCode == 40) {
							AlarmManager alarmManager = (AlarmManager) me.getSystemService(Context.ALARM_SERVICE);
							// The exact-alarm check exists only from API 31, so older devices skip
							// the second request; its callbacks (code 50) ignore the outcome.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
								//判断应用是否有设置准确时间的权限
								if (!alarmManager.canScheduleExactAlarms()) {
									String[] permissions = new String[]{Manifest.permission.SCHEDULE_EXACT_ALARM};
									//申请准确时间权限
									StaticUtil.requestPermission(me, permissions, 50, new StaticUtil.ZbPermissionCallback() {
										@Override
										public void permissionSuccess(int requestCode) {
										}

										@Override
										public void permissionFail(int requestCode) {
										}
									});
								}
							}
						}
					}

					@Override
					public void permissionFail(int requestCode) {

					}
				});
			}
		}

	}

	private void getAdId() {
		// Runs on a new thread so the lookup does not hold up onCreate; any failure is only
		// printed, leaving "adId" unset.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					AdvertisingIdClient.AdInfo adInfo = AdvertisingIdClient.getAdvertisingIdInfo(me);
					String adId = adInfo.getId();
					adInfo.isLimitAdTrackingEnabled();

					// Takes the same monitor as the synchronized static methods, so this write
					// cannot interleave with their reads or writes of the JSON object.
					synchronized (VelverelActivity.class) {
						mDeviceInfo.put("adId", adId);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}).start();
	}

	/**
	 * 获取设备id方法
	 *
	 * @param countryId 国家Id
	 */
	private void getDeviceInfoMethod(String inDeviceId, String countryId) {
		// With a null id the fallback UUID from StaticUtil is used, so "deviceId" is always
		// written.
		if(inDeviceId == null) {
			mDeviceId = StaticUtil.getUUID(this);
		}else {
			mDeviceId = inDeviceId;
		}

		Log.e("VelverelActivity", "onCreate");

		try {
			mDeviceInfo.put("deviceId", mDeviceId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Log.e("mDeviceInfo", mDeviceInfo.toString());
	}


	/**
	 * Serializes the current JSON after refreshing memory figures, so each call reflects memory at
	 * the time of the call.
	 */
	public static synchronized String getDeviceInfo() {
		updateMemory();
		Log.e("VelverelActivity", "getDeviceInfo");
		return mDeviceInfo.toString();
	}

	/**
	 * Stores the value as a string under the key; an existing key is overwritten.
	 */
	public static synchronized void setDeviceInfo(String key, String value) {
		try {
			mDeviceInfo.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.e("setDeviceInfo", mDeviceInfo.toString());
	}

	/**
	 * Implemented in native code; no Java body.
	 */
	public static native void sendEvent(int type, int num, final String param);



	@Override
	protected void onDestroy() {
		// Cleared before the superclass teardown so static helpers stop using this instance as
		// soon as destruction begins.
		me=null;

		super.onDestroy();
		PluginUtils.getInstance().onLifeCycle(InterfacePlugin.ActivityLifeCycle.Destroy, null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PluginUtils.getInstance().onLifeCycle(InterfacePlugin.ActivityLifeCycle.Resume, null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		PluginUtils.getInstance().onLifeCycle(InterfacePlugin.ActivityLifeCycle.Pause, null);
	}

	@Override
	protected void onStop() {
		super.onStop();
		PluginUtils.getInstance().onLifeCycle(InterfacePlugin.ActivityLifeCycle.Stop, null);
	}

	@Override
	protected void onStart() {
		super.onStart();
		PluginUtils.getInstance().onLifeCycle(InterfacePlugin.ActivityLifeCycle.Start, null);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		PluginUtils.getInstance().onLifeCycle(InterfacePlugin.ActivityLifeCycle.Save, outState);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Passes results to StaticUtil, the helper that the permission requests in onCreate went
		// through, so their callbacks can run.
		StaticUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		// Supplies the view subclass the engine renders into in place of the default surface view.
		return new LuaGLSurfaceView(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A plugin that handles the result stops the superclass from seeing it, but the image
		// picker is always given the result afterwards.
		if (!PluginUtils.getInstance().onActivityResult(requestCode, resultCode, data))
			super.onActivityResult(requestCode, resultCode, data);

		ImagePicker.getInstance().onActivityResult(requestCode, resultCode, data);
	}



	private static ImageView sSplashBgImageView = null;

	/**
	 * Lays a full-size logo view over the content; it stays attached and is only hidden later by
	 * hideSplash.
	 */
	private static void showSplash() {
		sSplashBgImageView = new ImageView(me);
		sSplashBgImageView.setImageResource(R.drawable.logo);
		sSplashBgImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
		me.addContentView(sSplashBgImageView, lp);
	}

	public static void hideSplash() {
		// Posted to the UI thread because callers may be on the GL thread; GONE removes the view
		// from layout without detaching it.
		me.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (sSplashBgImageView != null) {
					sSplashBgImageView.setVisibility(View.GONE);
				}
			}
		});
	}

	public static void openURL(String url) {
		if (me == null)
			return;

		// The literal "notification" is accepted and ignored rather than opened as a link.
		if(url.equals("notification"))
			return;

		PackageManager packageManager = me.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri data = Uri.parse(url);

		// 设置Intent操作的数据
		intent.setData(data);
		packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

		// A URI no installed app can handle throws ActivityNotFoundException, which is printed and
		// otherwise ignored.
		try {
			me.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Any failure, including a missing activity, is caught and printed, so keys already written in
	 * this pass remain.
	 */
	public static synchronized void updateMemory(){
		// 收集系统和进程的内存信息并写入设备信息
		try {
			ActivityManager activityManager = (ActivityManager) me.getSystemService(ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
			activityManager.getMemoryInfo(memoryInfo);
			// Byte counts become whole megabytes by integer division; for example 4,294,967,296
			// bytes gives 4096.
			long totalMemory = memoryInfo.totalMem / 1024 / 1024;
			long availableMemory = memoryInfo.availMem / 1024 / 1024;
			boolean isLowMemory = memoryInfo.lowMemory;
			long threshold = memoryInfo.threshold / 1024 / 1024;
			Log.d("VelverelActivity", "totalMemory:" + totalMemory + "mb");
			Log.d("VelverelActivity", "availableMemory:" + availableMemory + "mb");
			Log.d("VelverelActivity", "isLowMemory:" + isLowMemory);
			Log.d("VelverelActivity", "threshold:" + threshold + "mb");
			mDeviceInfo.put("totalMemory", totalMemory);
			mDeviceInfo.put("availableMemory", availableMemory);
			mDeviceInfo.put("isLowMemory", isLowMemory);
			mDeviceInfo.put("threshold", threshold);

			long jvmMaxMemory = Runtime.getRuntime().maxMemory() / 1024 / 1024;
			// With no heap limit maxMemory returns Long.MAX_VALUE, about 8,796,093,022,207 after
			// division, which exceeds the int range and is replaced by 2047.
			if (jvmMaxMemory > Integer.MAX_VALUE) {
				jvmMaxMemory = 2047;
			}
			long jvmTotalMemory = Runtime.getRuntime().totalMemory() / 1024 / 1024;
			long jvmFreeMemory = Runtime.getRuntime().freeMemory() / 1024 / 1024;
			// Used heap is derived from the two already-rounded values, so it can differ by a
			// megabyte from dividing the exact difference.
			long jvmUsedMemory = jvmTotalMemory - jvmFreeMemory;
			Log.d("VelverelActivity", "jvmMaxMemory:" + jvmMaxMemory + "mb");
			Log.d("VelverelActivity", "jvmTotalMemory:" + jvmTotalMemory + "mb");
			Log.d("VelverelActivity", "jvmFreeMemory:" + jvmFreeMemory + "mb");
			Log.d("VelverelActivity", "jvmUsedMemory:" + jvmUsedMemory + "mb");
			mDeviceInfo.put("jvmMaxMemory", jvmMaxMemory);
			mDeviceInfo.put("jvmTotalMemory", jvmTotalMemory);
			mDeviceInfo.put("jvmFreeMemory", jvmFreeMemory);
			mDeviceInfo.put("jvmUsedMemory", jvmUsedMemory);

			Debug.MemoryInfo[] memInfoArray = activityManager.getProcessMemoryInfo(new int[]{Process.myPid()});
			if (memInfoArray.length > 0) {
				// Total PSS is reported in kilobytes, so a single division by 1024 gives
				// megabytes; for example 512,000 KB becomes 500.
				long usedMemory = memInfoArray[0].getTotalPss() / 1024;
				mDeviceInfo.put("usedMemory", usedMemory);
				Log.d("VelverelActivity", "usedMemory:" + usedMemory + "mb");
			}
		}catch (Exception e) {
			e.printStackTrace();
		}


	}
	public static void pasteBoardString(final String content) {

		// Copied to a final local so the runnable sees the instance that passed the null check.
		final VelverelActivity me = VelverelActivity.me;

		if (me == null) {
			return;
		}

		me.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				ClipData clipData = ClipData.newPlainText("label", content);
				ClipboardManager clipboard = (ClipboardManager) me.getSystemService(CLIPBOARD_SERVICE);
				clipboard.setPrimaryClip(clipData);
			}
		});
	}
	static public void sendEmail(String emailAddr, String subject, String content) {
		//设置需要通过手机上的哪些应用来发送 可以无限制发送 具体发出来 通过选择的应用来决定;
		if (me == null) {
			return;
		}

		// SENDTO with a mailto: URI limits the chooser to apps that handle email addresses;
		// subject and body travel as standard extras.
		Intent intent = new Intent(Intent.ACTION_SENDTO); // 设置发送方式
		Uri data = Uri.parse("mailto:" + emailAddr); // emailAddr 为要设置目的地邮箱的变量
		intent.setData(data);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, content);

		me.startActivity(Intent.createChooser(intent, me.getResources().getString(R.string.selectEmail)));
	}

	public static String getDeviceBrand() {
		String deviceBrand = Build.BRAND;//获取手机厂商
		Log.e("--获取手机厂商--:", deviceBrand);
		return deviceBrand;
	}
	@SuppressWarnings("deprecation")
	public static void postNotification(int timeDelay, String message) {
		if(me == null) {
			return;
		}

		// Records live under keys "n0".."n(n-1)", and key "n" holds the count.
		SharedPreferences preferences = me.getSharedPreferences("local_notification.xml", MODE_PRIVATE);
		int n = preferences.getInt("n", 0);

		String content = message;

		boolean badge = true;
		String sound = null;
		String title = null;
		String subject = null;
		// JSON input may set badge, title, subject and sound; if "content" is missing the
		// exception leaves content as the whole raw message, while fields read earlier keep their
		// values.
		if (message.startsWith("{")) {
			try {
				final JSONObject jsonObject = new JSONObject(message);
				if (jsonObject.has("badge")) {
					badge = jsonObject.getBoolean("badge");
				}
				if (jsonObject.has("title")) {
					title = jsonObject.getString("title");
				}
				if (jsonObject.has("subject")) {
					subject = jsonObject.getString("subject");
				}
				if (jsonObject.has("sound")) {
					sound = jsonObject.getString("sound");
				}
				content = jsonObject.getString("content");

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Multiplying by a long literal keeps large second counts from overflowing int; a delay of
		// 3600 gives a fire time 3,600,000 ms ahead.
		long when = System.currentTimeMillis() + timeDelay * 1000L;
		int i;
		// Records are ordered latest first, so the new one goes before the first stored time
		// earlier than it. With stored times 300 and 200, a new time of 250 stops at i = 1; a new
		// time of 100 runs to i = n.
		for (i = 0; i < n; ++i) {
			String info = preferences.getString("n" + i, null);
			// A missing or too-short record ends the call without saving anything.
			if (info == null || info.length() < 10) return;
			long k = Long.parseLong(info.split("\t")[0]);
			if (k < when) break;
		}
		// 后移已有通知，插入新通知
		SharedPreferences.Editor editor = preferences.edit();
		// Shifts records from index i upward by one, starting at the end so no record is
		// overwritten before it has been copied.
		for (int j = n; j > i; --j) {
			String val = preferences.getString("n" + (j - 1), null);
			editor.putString("n" + j, val);
		}
		// Tab-separated fields: fire time, content, sound, title, subject, badge; absent strings
		// are stored as empty fields.
		String info = when + "\t" + content + "\t" + (sound == null ? "" : sound) + "\t" + (title == null ? "" : title) + "\t" + (subject == null ? "" : subject) + "\t" + (badge ? "true" : "false");
		editor.putString("n" + i, info);
		editor.putInt("n", n + 1);
		editor.putString("localClass", me.getClass().getName());
		editor.commit();

		// Only a record added at the end is the earliest pending one, so only then does the single
		// alarm need re-arming; other inserts wait behind it.
		if (i == n) {
			AlarmManager m = (AlarmManager) me.getSystemService(ALARM_SERVICE);
			Intent intent = new Intent(me, LocalNotificationReceiver.class);
			intent.setAction("lib.action.notify");
			intent.putExtra("content", content);
			intent.putExtra("when", when);
			intent.putExtra("class", me.getClass().getName());
			intent.putExtra("num", 1);

			if (sound != null) {
				intent.putExtra("sound", sound);
			}
			if (title != null) {
				intent.putExtra("title", title);
			}
			if (subject != null) {
				intent.putExtra("subject", subject);
			}
			// Request code 177311 and the action must match those in clearLocalNotification so
			// that it can find this PendingIntent; UPDATE_CURRENT replaces the extras of any
			// earlier one.
			PendingIntent pi = PendingIntent.getBroadcast(me, 177311, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
			m.cancel(pi);
			m.set(AlarmManager.RTC_WAKEUP, when, pi);
		}
	}

	public static void clearLocalNotification() {
		if (me == null) {
			return;
		}
		// Drops every stored record and the count together, so nothing can be re-armed from them
		// afterwards.
		me.getSharedPreferences("local_notification.xml", MODE_PRIVATE).edit().clear().commit();
		Intent intent = new Intent(me, LocalNotificationReceiver.class).setAction("lib.action.notify");
		// NO_CREATE returns null when no matching alarm intent exists, so cancelling happens only
		// when one was set.
		PendingIntent pi = PendingIntent.getBroadcast(me, 177311, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_NO_CREATE);
		if (pi != null) {
			((AlarmManager) me.getSystemService(ALARM_SERVICE)).cancel(pi);
			pi.cancel();
		}
		((NotificationManager) me.getSystemService(NOTIFICATION_SERVICE)).cancelAll();
	}

	/**
	 * go to system Rate
	 */
	static public void showLocalRate() {
		try {
			ReviewManager manager = ReviewManagerFactory.create(getContext());
			Task<ReviewInfo> request = manager.requestReviewFlow();
			// The review request completes asynchronously; on failure the flow is skipped without
			// notice.
			request.addOnCompleteListener(task -> {
				if (task.isSuccessful()) {
					// We got the ReviewInfo object
					ReviewInfo reviewInfo = task.getResult();
					Task<Void> flow = manager.launchReviewFlow(me, reviewInfo);
					flow.addOnCompleteListener(task1 -> {
						// The flow has finished. The API does not indicate whether the user
						// reviewed or not, or even whether the review dialog was shown. Thus, no
						// matter the result, we continue our app flow.
					});
				}
			});
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	static public void keepAwaken(boolean keep) {
		if (me != null) {
			// Window flags are changed on the UI thread; adding keeps the screen on and clearing
			// returns to normal timeout.
			me.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (keep) {
						me.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
					} else {
						me.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
					}
				}
			});
		}

	}

	public static void shakeTime(final int timeMilliseconds) {
		final VelverelActivity activity = me;
		if(activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Vibrator vibrator = (Vibrator) me.getSystemService(VIBRATOR_SERVICE);
					// The duration is in milliseconds.
					vibrator.vibrate(timeMilliseconds);
				}
			});
		}
	}

	/**
	 * 获得网络状态
	 *
	 * @return 网络状态。0：无网络；1：移动数据；2：WIFI；3：其他；
	 */
	public static int checkNetworkState() {

		final VelverelActivity activity = me;

		if (activity == null)
			return 0;

		int ret = 0;
		// Reports the type of the active network only; no active network gives 0.
		ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null) {

			int type = networkInfo.getType();
			if (type == ConnectivityManager.TYPE_MOBILE) {
				ret = 1;
			} else if (type == ConnectivityManager.TYPE_WIFI) {
				ret = 2;
			} else {
				ret = 3;
			}
		}
		return ret;
	}

	public static void showAlert(String title,String content,int typeOne,String nameOne,int typeTwo,String nameTwo) {
		if (me == null)
			return;
		else {
			new CSAlertView(me, title,content, typeOne, nameOne, typeTwo, nameTwo);
		}
	}

	public static void showWebView(final String title,final String url,final String closeUrl){
		me.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CSWebView webView = new CSWebView(me, title,url,closeUrl);
				webView.show();
			}
		});

	}

	public static native void alertCallback(int alertType);
	
	/**
	 * Expects a JSON object with "title", a "buttons" array and either a "list" array or a "msg"
	 * string; an empty buttons array throws at index 0 and no dialog appears.
	 */
	public static void showAlertJson(String data) {
		if (me == null)
			return;

		try {
			JSONObject jsonObject = new JSONObject(data);
			String title = jsonObject.getString("title");
			JSONArray buttons = jsonObject.getJSONArray("buttons");

			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(me);
			alertBuilder.setTitle(title);
			if (jsonObject.has("list")) {
				JSONArray list = jsonObject.getJSONArray("list");
				final String[] items = new String[list.length()];
				for (int i = 0; i < items.length; i++) {
					items[i] = list.getString(i);
				}
				// List items report their index to onClick, while the up to three buttons report
				// the platform's negative button constants.
				alertBuilder.setItems(items, me);
			}
			else {
				alertBuilder.setMessage(jsonObject.getString("msg"));
			}

			alertBuilder.setPositiveButton(buttons.getString(0), me);
			if (buttons.length() > 1) {
				alertBuilder.setNegativeButton(buttons.getString(1), me);
			}
			if (buttons.length() > 2) {
				alertBuilder.setNeutralButton(buttons.getString(2), me);
			}

			// Only the create-and-show step runs on the UI thread; non-cancelable settings force
			// the user to pick a button or item.
			me.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AlertDialog dialog = alertBuilder.create();
					dialog.setCancelable(false);
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
				}
			});
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(DialogInterface dialogInterface, final int i) {
		// Forwards the choice to native code on the GL thread, where the engine expects its
		// callbacks.
		runOnGLThread(new Runnable() {
			@Override
			public void run() {
				alertCallback(i);
			}
		});
	}

	private static final String[] NORMAL_PHONE = new String[]{"com.android.email", "com.android.email.activity.MessageCompose"};
	private static final String[] MIUI_PHONE = new String[]{"com.android.email", "com.kingsoft.mail.compose.ComposeActivity"};
	private static final String[] SAMSUNG_PHONE = new String[]{"com.samsung.android.email.provider", "com.samsung.android.email.composer.activity.MessageCompose"};

	/**
	 * Exposes the inherited hideVirtualButton to callers outside the class.
	 */
	public void hideVirtualButtonPublic() {
		hideVirtualButton();
	}

}
