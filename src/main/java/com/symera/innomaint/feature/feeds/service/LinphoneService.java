/*
 * Runs a background Android service that owns a single Linphone SIP core, auto-answers incoming
 * calls, and tracks phone and Bluetooth state. onCreate registers a broadcast receiver, turns on
 * log collection, takes a partial wake lock, copies the config files, builds and configures the
 * core, and goes foreground. onStartCommand publishes the static instance, starts the core and
 * schedules core.iterate() every 20 ms on the handler's thread. The static flags are written by
 * the receiver and read by the call listener. getCore() is the only way other code reaches the
 * core.
 */
package com.symera.innomaint.feature.feeds.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import app.helpers.AppHelper;

import com.symera.bectalk.R;
import com.symera.innomaint.homepage.SplashScreenActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

import org.linphone.core.Call;
import org.linphone.core.CallParams;
import org.linphone.core.Core;
import org.linphone.core.CoreListenerStub;
import org.linphone.core.Factory;
import org.linphone.core.LogCollectionState;
import org.linphone.core.NatPolicy;
import org.linphone.core.Reason;
import org.linphone.core.tools.Log;
import org.linphone.mediastream.Version;

import app.strings.AppLog;

import androidx.core.app.NotificationCompat;

public class LinphoneService extends Service {

	/**
	 * Set only in onStartCommand and cleared in onDestroy. getCore() gives null until the service
	 * has been started.
	 */
	private static LinphoneService instance;
	private Timer timer;
	private Core core;
	private CoreListenerStub coreListener;
	private Handler handler;
	private PowerManager.WakeLock wakeLock;
	/**
	 * Set true while a regular phone call is off hook; while true, incoming SIP calls are declined
	 * instead of answered.
	 */
	public static boolean telephonyOffHook;
	public static boolean bluetoothConnected;
	/**
	 * Other code can set this to make the listener decline every incoming call.
	 */
	public static boolean blockAutoAnswer;
	/**
	 * Holds the X-UserGroupName header of the call that was last auto-answered; reset to "" when a
	 * call is declined.
	 */
	public static String userGroupName = "";
	BroadcastReceiver phoneStateReceiver;
	/**
	 * Sets up the certificates folder under the app files directory, a fixed 20 dB mic gain, no
	 * push notifications, and a STUN NAT policy; it must run after core is created.
	 */
	private void configureCore() {
		String userCerts = getFilesDir().getAbsolutePath() + "/user-certs";
		File f = new File(userCerts);
		if (!f.exists()) {
			if (!f.mkdir()) {
				Log.e(userCerts + " can't be created.");
			}
		}
		core.setUserCertificatesPath(userCerts);
		core.setMicGainDb(20.0F);
		core.setPushNotificationEnabled(false);

		NatPolicy natPolicy = core.createNatPolicy();
		natPolicy.enableStun(true);
		natPolicy.setStunServer("stun.l.google.com:19302");
		core.setNatPolicy(natPolicy);

	}
	private void copyRawResource(int resourceId, String fileName) throws IOException {
		// openFileOutput writes into getFilesDir(), so fileName must be a bare name with no
		// separators.
		FileOutputStream outputStream = openFileOutput(fileName, MODE_PRIVATE);
		InputStream inputStream = getResources().openRawResource(resourceId);
		int readByte;
		byte[] buff = new byte[8048];
		while ((readByte = inputStream.read(buff)) != -1) {
			outputStream.write(buff, 0, readByte);
		}
		outputStream.flush();
		outputStream.close();
		inputStream.close();
	}

	/**
	 * The existence check uses toPath, but the copy uses only its file name, so toPath must point
	 * into getFilesDir() or the check and the copy refer to different files.
	 */
	private void copyRawResourceIfMissing(int resourceId, String toPath) throws IOException {
		File file = new File(toPath);
		if (!file.exists()) {
			copyRawResource(resourceId, file.getName());
		}
	}

	private void logDeviceInfo() {
		StringBuilder sb = new StringBuilder();
		sb.append("DEVICE=").append(Build.DEVICE).append("\n");
		sb.append("MODEL=").append(Build.MODEL).append("\n");
		sb.append("MANUFACTURER=").append(Build.MANUFACTURER).append("\n");
		sb.append("SDK=").append(Build.VERSION.SDK_INT).append("\n");
		sb.append("Supported ABIs=");
		for (String abi : Version.getCpuAbis()) {
			sb.append(abi).append(", ");
		}
		sb.append("\n");
		Log.i(sb.toString());
	}

	/**
	 * A NameNotFoundException is logged, and the version is then reported as unknown.
	 */
	private void logAppVersion() {
		PackageInfo pInfo;
		try {
			pInfo = getPackageManager()
					.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException nnfe) {
			pInfo = null;
			Log.e(nnfe);
		}
		if (pInfo != null) {
			Log.i(
					"[Service] Linphone version is ",
					pInfo.versionName + " (" + pInfo.versionCode + ")");
		} else {
			Log.i("[Service] Linphone version is unknown");
		}
	}

	public static Core getCore() {
		return instance == null ? null : instance.core;
	}

	public static boolean isRunning() {
		return instance != null;
	}

	/**
	 * Builds the ongoing notification needed for startForeground. On Android 8 and later it first
	 * creates a silent channel. Tapping the notification opens SplashScreenActivity in a new,
	 * cleared task.
	 */
	public static Notification createForegroundNotification(Context context) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);

		int version = android.os.Build.VERSION.SDK_INT;
		String CHANNEL_ID = "walkietalkie_update_01";
		// for android 8 To prevent notification sounds
		if (version >= Build.VERSION_CODES.O) {
			NotificationChannel notificationChannel = new NotificationChannel(
					CHANNEL_ID,
					"walkietalkie",
					NotificationManager.IMPORTANCE_DEFAULT);
			notificationChannel.setSound(null, null);
			notificationChannel.enableLights(false);
			notificationChannel.enableVibration(false);
			notificationManager.createNotificationChannel(notificationChannel);
		}

		Intent notificationIntent = new Intent(context, SplashScreenActivity.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder notifcationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
				.setContentTitle("Walkie Talkie is active")
				.setPriority(NotificationCompat.PRIORITY_MAX)
				.setOngoing(true)
				.setAutoCancel(false)
				.setDefaults(0);
		if (version >= Build.VERSION_CODES.LOLLIPOP) {
			notifcationBuilder.setSmallIcon(R.mipmap.logo);

		} else {
			notifcationBuilder.setSmallIcon(R.mipmap.logo);
		}
		notifcationBuilder.setContentIntent(pendingIntent);
		return notifcationBuilder.build();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		phoneStateReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {

				try {

					String action = intent.getAction();
					// Switching on a null action throws, and the catch below swallows it.
					switch (action) {
						case TelephonyManager.ACTION_PHONE_STATE_CHANGED:

							String state = intent.getStringExtra
									(TelephonyManager.EXTRA_STATE);
							if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {

								// Phone is ringing!
								telephonyOffHook = false;


							} else if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
								telephonyOffHook = true;
								// A regular call going off hook ends the current SIP call so the
								// two calls do not share the audio.
								Call call = LinphoneService.getCore().getCurrentCall();

								call.terminate();

							} else if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
								telephonyOffHook = false;
							} else
								telephonyOffHook = false;


							break;
						case BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED:
						case BluetoothDevice.ACTION_ACL_DISCONNECTED:
						// The default label shares this branch, so any unexpected action also
						// marks Bluetooth as disconnected.
						default:
							bluetoothConnected = false;
							break;
						case BluetoothDevice.ACTION_ACL_CONNECTED:
							AudioManager am = (AudioManager) LinphoneService.this.getSystemService(AUDIO_SERVICE);

							// A newly connected Bluetooth device takes the sound from the loudspeaker.
							if (!am.isWiredHeadsetOn() && !bluetoothConnected)
								am.setSpeakerphoneOn(false);
							bluetoothConnected = true;
							break;
					}


				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);

		intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
		intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
		intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		this.registerReceiver(phoneStateReceiver, intentFilter);

		// Log collection and debug mode are set on the Factory before createCore, so the core's
		// start-up is logged as well.
		String basePath = getFilesDir().getAbsolutePath();

		Factory.instance().setLogCollectionPath(basePath);
		Factory.instance().enableLogCollection(LogCollectionState.Enabled);
		Factory.instance().setDebugMode(true, getString(R.string.app_name));

		Log.i(" ==== Device information dump ====");
		logDeviceInfo();
		logAppVersion();


		String userConfig = basePath + "/.linphonerc";
		String factoryConfig = basePath + "/linphonerc";


		PowerManager mgr = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// The partial wake lock keeps the CPU running so the 20 ms iterate timer keeps firing
		// while the screen is off; onDestroy releases it.
		wakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
		wakeLock.acquire();

		// Created on the thread that runs onCreate, so the iterate calls posted by the timer run
		// on that thread's looper.
		handler = new Handler();

		coreListener =
				new CoreListenerStub() {
					@Override
					public void onCallStateChanged(Core core, Call call, Call.State state, String message) {
						if (state == Call.State.IncomingReceived) {
							// Auto-answer happens only when this is the sole call, nothing blocks
							// it, the app is not muted and no phone call is off hook; any other
							// incoming call is declined with NotAnswered.
							if (getCore().getCallsNb() == 1 &&
									!blockAutoAnswer && !AppHelper.Companion.isMuted(getApplicationContext()) &&
									!telephonyOffHook) {
								userGroupName = call.getRemoteParams().getCustomHeader("X-UserGroupName");
								AppLog.log("Talk Free", "" + call.getCurrentParams().getCustomSdpAttribute("talkfree"));


								CallParams params = getCore().createCallParams(call);
								// The call is answered with the microphone muted, and the
								// loudspeaker is turned on only when no wired headset or Bluetooth
								// device has the audio.
								call.setMicrophoneMuted(true);
								call.acceptWithParams(params);


								AudioManager am = (AudioManager) LinphoneService.this.getSystemService(AUDIO_SERVICE);

								if (!am.isWiredHeadsetOn() && !bluetoothConnected)
									am.setSpeakerphoneOn(true);

							} else {

								userGroupName = "";

								call.decline(Reason.NotAnswered);
							}
						} else if (state == Call.State.Connected) {
						}
					}
				};

		try {
			// The user config is copied only once, so user changes survive; the factory config is
			// overwritten on every create.
			copyRawResourceIfMissing(R.raw.linphonerc_default, userConfig);
			copyRawResource(R.raw.linphonerc_factory, "linphonerc");
		} catch (IOException ioe) {
			Log.e(ioe);
		}

		// Both paths are under getFilesDir(), which is where copyRawResource wrote the files just
		// above.
		core = Factory.instance().createCore(userConfig, factoryConfig, this);
		core.addListener(coreListener);

		configureCore();

		startForeground(99999, createForegroundNotification(this));
	}

	@Override
	public void onDestroy() {
		try {
			// The wake lock taken in onCreate goes with the service.
			wakeLock.release();
			core.removeListener(coreListener);
			// timer is set only in onStartCommand.
			timer.cancel();

			core.stop();
			// Clearing core here makes iterate runnables still queued on the handler skip their
			// work.
			core = null;
			instance = null;
			if (phoneStateReceiver != null)
				unregisterReceiver(phoneStateReceiver);

		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		// A repeated start request returns early, so the core is started and the timer is created
		// only once per service instance.
		if (instance != null) {
			return START_STICKY;
		}
		instance = this;

		core.start();

		TimerTask lTask =
				new TimerTask() {
					@Override
					public void run() {
						handler.post(
								new Runnable() {
									@Override
									public void run() {
										if (core != null) {
											core.iterate();
										}
									}
								});
					}
				};

		timer = new Timer("Linphone scheduler");
		// No initial delay and a fixed 20 ms period; each tick only posts the iterate call to the
		// handler, so the timer thread itself never touches the core.
		timer.schedule(lTask, 0, 20);
		return START_STICKY;
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
		// Removing the app's task stops the service, which leads to onDestroy and releases the
		// core, the wake lock and the receiver.
		stopSelf();
		super.onTaskRemoved(rootIntent);
	}



	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
