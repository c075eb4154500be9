/*
 * Runs background audio recording as a foreground service driven by intent actions. onCreate
 * creates the notification channel, a partial wake lock and the ongoing notification before
 * calling startForeground. onStartCommand maps each action to a RecordManager call, refreshing the
 * notification and acquiring the wake lock on start. title, content, duration and wakeLock are
 * shared across these steps, and onDestroy and onTaskRemoved both release the recorder.
 */
package com.meituan.msi.api.record;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.meituan.msi.log.MLogUtil;

public class RecordService extends Service {

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-1359212952370893329L);
    }

    // 默认1小时，最大3小时
    public static long defaultDuration = 60 * 60 * 1000L;
    /**
     * Stays null if PowerManager is unavailable or creation throws; the acquire and release
     * helpers check for that.
     */
    public PowerManager.WakeLock wakeLock;
    public String title;
    public String content;
    public long duration;

    public RecordService() {
        this.title = "后台录音中";
        this.content = "正在录制音频...";
        this.duration = 60 * 60 * 1000L;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started through intents; binding returns null.
        return null;
    }

    /**
     * Builds the notification from the current title and content; returns null on any failure so
     * callers can stop or skip the update.
     */
    public final Notification buildNotification() {
        try {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "msi_recording_api_channel");
            builder.setContentTitle(title);
            builder.setContentText(content);
            builder.setOngoing(true);
            builder.setSmallIcon(android.R.drawable.ic_btn_speak_now);
            return builder.build();
        } catch (Exception e) {
            MLogUtil.e("Build notification failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * Below Android O there are no channels, so it returns true; an existing channel is reused,
     * not recreated.
     */
    public final boolean createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                if (manager == null) return false;

                if (manager.getNotificationChannel("msi_recording_api_channel") != null) {
                    return true;
                }

                NotificationChannel channel = new NotificationChannel("msi_recording_api_channel", "录音通道", NotificationManager.IMPORTANCE_HIGH);
                channel.setDescription("用于后台录音服务的通知");
                channel.setSound(null, null);
                channel.enableLights(false);
                channel.enableVibration(false);
                manager.createNotificationChannel(channel);
                return true;
            } catch (Exception e) {
                MLogUtil.e("Create channel failed: " + e.getMessage());
                return false;
            }
        }
        return true;
    }

    /**
     * A partial wake lock keeps the CPU running with the screen off; a failure is only logged.
     */
    public final void initWakeLock() {
        try {
            PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            if (powerManager != null) {
                wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "RecordService::WakeLock");
            }
        } catch (Exception e) {
            MLogUtil.e("RecordService, Init WakeLock failed: " + e.getMessage());
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // On Android O and later the channel must exist before the notification is posted, so
            // a failure stops the service before startForeground.
            if (!createNotificationChannel()) {
                MLogUtil.e("RecordService,Create notification channel failed");
                stopSelf();
                return;
            }

            initWakeLock();

            Notification notification = buildNotification();
            if (notification == null) {
                MLogUtil.e("RecordService,Build notification failed");
                stopSelf();
                return;
            }
            // Id 10001 is reused in onStartCommand so a later call replaces this notification
            // instead of adding another.
            startForeground(10001, notification);
        } catch (Exception e) {
            MLogUtil.e("Start foreground service failed: " + e.getMessage());
            stopSelf();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A START_STICKY restart may deliver a null intent, which is skipped.
        if (intent != null) {
            try {
                String action = intent.getAction();
                if ("ACTION_START_RECORDING".equals(action)) {
                    String newTitle = intent.getStringExtra("extra_title");
                    String newContent = intent.getStringExtra("extra_content");
                    long duration = intent.getLongExtra("extra_duration", defaultDuration);
                    // Clamps to one to three hours: 30 min becomes 3,600,000, 5 h becomes
                    // 10,800,000, 2 h stays 7,200,000.
                    this.duration = Math.min(Math.max(defaultDuration, duration), 3 * 60 * 60 * 1000L);

                    boolean isNotificationChanged = false;

                    if (!TextUtils.isEmpty(newTitle) && !TextUtils.equals(newTitle, title)) {
                        title = newTitle;
                        isNotificationChanged = true;
                    }

                    if (!TextUtils.isEmpty(newContent) && !TextUtils.equals(newContent, content)) {
                        content = newContent;
                        isNotificationChanged = true;
                    }

                    // Rebuilt only when a non-empty title or content differs from the current one.
                    if (isNotificationChanged) {
                        Notification notification = buildNotification();
                        if (notification != null) {
                            startForeground(10001, notification);
                        } else {
                            MLogUtil.e("RecordService,Build notification failed");
                        }
                    }

                    //开始录音

                    acquireWakeLock();

                    RecordManager.getInstance().startRecording();
                } else if ("ACTION_STOP_RECORDING".equals(action)) {
                    //结束录音
                    RecordManager.getInstance().stopRecording();

                    //停止前台服务和WakeLock
                    stopForeground(true);
                    releaseWakeLock();
                    stopSelf();
                } else if ("ACTION_RESUME_RECORDING".equals(action)) {
                    RecordManager.getInstance().resumeRecording();
                } else if ("ACTION_PAUSE_RECORDING".equals(action)) {
                    RecordManager.getInstance().pauseRecording();
                } else if ("ACTION_STOP_NOTIFICATION".equals(action)) {
                    // Stops the service without calling stopRecording; onDestroy still releases
                    // the recorder.
                    stopForeground(true);
                    stopSelf();
                }
            } catch (Exception e) {
                MLogUtil.e("RecordService,onStartCommand failed: " + e.getMessage());
            }
        }
        // Asks the system to recreate the service if it is killed.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        RecordManager.getInstance().release();
        stopSelf();
    }

    /**
     * The lock expires on its own after duration ms; if already held it is left alone, so a
     * repeated start does not extend it.
     */
    private void acquireWakeLock() {
        if (wakeLock != null && !wakeLock.isHeld()) {
            wakeLock.acquire(duration);
        }
    }

    private void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Reached after every stopSelf path, so the recorder and any held wake lock are released
        // even when onCreate bailed out.
        RecordManager.getInstance().release();
        releaseWakeLock();
    }
}
