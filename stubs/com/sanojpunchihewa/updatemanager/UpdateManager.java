package com.sanojpunchihewa.updatemanager;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app store's in-app update service, which holds no newer version: start() begins
 * no update flow and, later on the main thread, reports the installed versionCode and 0 staleness
 * days to the listeners added by then.
 */
public class UpdateManager {

    public interface UpdateInfoListener {
        void onReceiveVersionCode(int code);

        void onReceiveStalenessDays(int days);
    }

    private final Activity activity;
    private final List<UpdateInfoListener> listeners = new ArrayList<>();

    private UpdateManager(Activity activity) {
        this.activity = activity;
    }

    public static UpdateManager Builder(Activity activity) {
        return new UpdateManager(activity);
    }

    public UpdateManager mode(int mode) {
        return this;
    }

    public void start() {
        new Handler(Looper.getMainLooper()).post(() -> {
            int versionCode;
            try {
                versionCode = (int) activity.getPackageManager()
                        .getPackageInfo(activity.getPackageName(), 0).getLongVersionCode();
            } catch (PackageManager.NameNotFoundException e) {
                throw new IllegalStateException(e);
            }
            for (UpdateInfoListener listener : listeners) {
                listener.onReceiveVersionCode(versionCode);
                listener.onReceiveStalenessDays(0);
            }
        });
    }

    public void addUpdateInfoListener(UpdateInfoListener listener) {
        listeners.add(listener);
    }
}
