/*
 * Holds process-wide state in static fields: the application instance, a Handler on the main
 * looper, one ActivityManager shared by every screen, runtime flags and fixed configuration
 * strings. onCreate stores the instance and then initializes utilcode's Utils with this
 * application, so instance stays null until the application has been created. Screens register
 * through activityManager.addActivity, and finishAllActivities closes every registered one at
 * once.
 */
package com.telrira.aiwirte;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: its settings, the main-thread handler and the stack of open activities.
 */
public class MyApp extends Application {

    /**
     * Null until onCreate runs; being static, any class can reach the application through it.
     */
    public static MyApp instance;
    /**
     * Created when the class loads; Runnables posted to it run on the main thread, whatever thread
     * posts them.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final ActivityManager activityManager = new ActivityManager();

    /** The remote app switch (WelcomeAct): on means the VIP checks apply. */
    public static boolean switchOn;
    public static boolean permissionGranted;

    public static final String aesKey = "telrira-aes-key1";
    public static final String switchKeyPrefix = "aiwirte";
    public static final String channel = "official";
    public static final String umengAppKey = "aiwirte-umeng";
    public static final String ymAppKey = "aiwirte-umeng";
    public static final String authSdkInfo = "aiwirte-auth";
    public static final String appNo = "official";
    public static final String platNo = "official";
    public static final String thirdNo = "official";
    public static final String defaultBirthDay = "2000-01-01";
    public static final String testPhone = "13800000000";
    public static final String userAgreementUrl = "https://api.example:8099/page/agreement";
    public static final String privacyPolicyUrl = "https://api.example:8099/page/privacy";
    public static final String vipAgreementUrl = "https://api.example:8099/page/vipAgreement";
    public static final String linkHelpUrl = "https://api.example:8099/page/help";
    public static final String tutorialUrl = "https://api.example:8099/page/tutorial";
    public static final String shareContent = "AI写作助手：智能写作、AI对话、素材工具，一个应用全搞定。";
    public static final String copyTextPrimary = "aiwirte_service";
    public static final String copyTextSecondary = "aiwirte@example.com";

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // utilcode's own start-up provider is not merged into this manifest
        com.blankj.utilcode.util.Utils.init(this);
    }

    /** The activities opened so far, so that all of them can be closed at once. */
    public static final class ActivityManager {
        private final List<Activity> activities = new ArrayList<>();

        public void addActivity(Activity activity) {
            // Destroyed activities are pruned on each add. For example, [A (destroyed), B] plus C
            // gives [B, C]. Adding the same activity twice keeps both entries.
            activities.removeIf(Activity::isDestroyed);
            activities.add(activity);
        }

        public void finishAllActivities() {
            for (Activity activity : activities) {
                // Activities that are already finishing are skipped, so finish is not called on
                // them a second time.
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
            // The list is emptied after the loop, not inside it, so it is never changed while
            // being iterated.
            activities.clear();
        }
    }
}
