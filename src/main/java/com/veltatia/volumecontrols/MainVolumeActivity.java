/*
 * Shows a seek bar and a "current/max" counter for each of six audio streams (music, ring, alarm,
 * notification, system, voice call) and keeps them in step with the device volumes read through
 * AudioManager. Init reads each stream's max and current volume, fills the bars, and only then
 * registers the activity as their listener. From then on every progress change, whether from a
 * drag, the all-min and all-max buttons, onResume or the volume keys, goes through
 * onProgressChanged, which writes the stream volume and the counter. The static fields hold the
 * views and the last known volumes that all these methods share.
 */
package com.veltatia.volumecontrols;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Style;
import com.veltatia.volumecontrols.AdsManager.AdsManager;
import com.veltatia.volumecontrols.AdsManager.Constant;
import com.veltatia.volumecontrols.utils.Preferences;
import com.sanojpunchihewa.updatemanager.UpdateManager;

public class MainVolumeActivity extends AppCompatActivity implements
        SeekBar.OnSeekBarChangeListener {

    /**
     * Static, so these references are shared by every instance of the activity; they are assigned
     * in Init and read by every handler below.
     */
    static SeekBar musicBar, ringBar, alarmBar, notificationBar, systemBar, voiceCallBar;


    static AudioManager audioManager;
    static TextView txtMusicVol, txtRingVol, txtAlarmVol, txtNotificationVol, txtSystemVol, txtVoiceCallVol;
    /**
     * Each max is read once in Init and never changes afterwards; each current mirrors the last
     * volume written to or read from its stream and feeds its counter text.
     */
    static int musicMax, musicCurrent, ringMax, ringCurrent, alarmMax, alarmCurrent,
            notificationMax, notificationCurrent, systemMax, systemCurrent, voiceCallMax, voiceCallCurrent;

    private LinearLayout adView;

    ImageView imgmaxall, imgminall, imgvolume;


    UpdateManager mUpdateManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this and the fullscreen
        // flag come before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_volume);


        // The banner is loaded only when this value is 0 and a network is up; otherwise the ad
        // container is left alone.
        if (Constant.premiumValue == 0) {
            Log.d("premiumcheck", "false");
            if (isOnline())
                LOADNativeBANNER(true);
        }


        // Init must run before the listeners below because it assigns the image views they are
        // attached to.
        Init();
        imgmaxall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                maxall();
            }
        });

        imgminall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                minall();
            }
        });


        // A long press, not a tap, on the volume image opens the passcode screen; returning true
        // consumes the press so no click follows.
        imgvolume.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                startActivity(new Intent(getApplicationContext(), PasscodeActivity.class));
                return true;
            }
        });


        // Shown on each start while the stored "Alert" flag reads false; the dialog cannot be
        // cancelled, so only the positive button, which saves the flag as true, closes it and
        // stops later showings.
        if (!Preferences.getboolean(getApplicationContext(), "Alert")) {

            new MaterialStyledDialog.Builder(MainVolumeActivity.this)
                    .setTitle("Important Info!")
                    .setCancelable(false)
                    .setDescription(R.string.alertmsg)
                    .setPositiveText("GOT IT")
                    .setStyle(Style.HEADER_WITH_TITLE)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            Preferences.savesboolean(getApplicationContext(), "Alert", true);
                            dialog.dismiss();
                        }
                    })
                    .show();
        }


    }


    /**
     * Holds the container found when the banner is loaded.
     */
    private NativeAdLayout nativeAdLayout;
    private NativeBannerAd nativeBannerAd;

    /**
     * Looks up the banner container in the inflated layout, keeps it in nativeAdLayout and hands
     * it with this activity to AdsManager, which fills it.
     */
    private void LOADNativeBANNER(boolean flag) {
        AdsManager.DisplayAMBanner(this, nativeAdLayout = findViewById(R.id.native_banner_ad_container));

    }


    /**
     * True only when an active network exists and is connected or connecting; getActiveNetworkInfo
     * returns null when there is no default network, which yields false.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Reads each stream's limits and volume into the static fields, shows them as text, then sets
     * up the bars and starts the update check.
     */
    private void Init() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        imgmaxall = findViewById(R.id.imgmaxall);
        imgminall = findViewById(R.id.imgminall);
        imgvolume = findViewById(R.id.imgvolume);

        // Show current/max volume for each stream

        txtMusicVol = findViewById(R.id.maxMusicVol);
        // Counter text is built as current + "/" + max, for example a music stream at 6 of 15
        // shows "6/15".
        musicMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        musicCurrent = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        txtMusicVol.setText(musicCurrent + "/" + musicMax);

        txtRingVol = findViewById(R.id.maxRingVol);
        ringMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
        ringCurrent = audioManager.getStreamVolume(AudioManager.STREAM_RING);
        txtRingVol.setText(ringCurrent + "/" + ringMax);

        txtAlarmVol = findViewById(R.id.maxAlarmVol);
        alarmMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
        alarmCurrent = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
        txtAlarmVol.setText(alarmCurrent + "/" + alarmMax);

        txtNotificationVol = findViewById(R.id.maxNotificationVol);
        notificationMax = audioManager
                .getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
        notificationCurrent = audioManager
                .getStreamVolume(AudioManager.STREAM_NOTIFICATION);
        txtNotificationVol.setText(notificationCurrent + "/"
                + notificationMax);

        txtSystemVol = findViewById(R.id.maxSystemVol);
        systemMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
        systemCurrent = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
        txtSystemVol.setText(systemCurrent + "/" + systemMax);

        txtVoiceCallVol = findViewById(R.id.maxVoiceCallVol);
        voiceCallMax = audioManager
                .getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        voiceCallCurrent = audioManager
                .getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        txtVoiceCallVol.setText(voiceCallCurrent + "/" + voiceCallMax);


        musicBar = findViewById(R.id.musicBar);
        // Progress is set before the listener is attached on the last line of each block, so this
        // initial fill does not call onProgressChanged and writes no volume back to the stream.
        musicBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        musicBar.setMax(musicMax);
        musicBar.setOnSeekBarChangeListener(this);


        ringBar = findViewById(R.id.ringBar);
        ringBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_RING));
        ringBar.setMax(ringMax);
        ringBar.setOnSeekBarChangeListener(this);

        alarmBar = findViewById(R.id.alarmBar);
        alarmBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_ALARM));
        alarmBar.setMax(alarmMax);
        alarmBar.setOnSeekBarChangeListener(this);


        notificationBar = findViewById(R.id.notificationBar);
        notificationBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
        notificationBar.setMax(notificationMax);
        notificationBar.setOnSeekBarChangeListener(this);


        systemBar = findViewById(R.id.systemBar);
        systemBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM));
        systemBar.setMax(systemMax);
        systemBar.setOnSeekBarChangeListener(this);

        voiceCallBar = findViewById(R.id.voiceCallBar);
        voiceCallBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
        voiceCallBar.setMax(voiceCallMax);
        voiceCallBar.setOnSeekBarChangeListener(this);

        // Starts the update check; both listener callbacks are empty, so the received version code
        // and staleness days are not used.
        mUpdateManager = UpdateManager.Builder(this).mode(0);
        mUpdateManager.start();
        mUpdateManager.addUpdateInfoListener(new UpdateManager.UpdateInfoListener() {
            @Override
            public void onReceiveVersionCode(int code) {

            }

            @Override
            public void onReceiveStalenessDays(int days) {

            }
        });
    }

    /**
     * Only zeroes the fields and counters directly; the device volumes change because each
     * setProgress below fires onProgressChanged, which calls setStreamVolume. A bar already at 0
     * fires no callback.
     */
    private void minall() {
        musicCurrent = 0;
        txtMusicVol.setText(musicCurrent + "/" + musicMax);

        voiceCallCurrent = 0;
        txtVoiceCallVol.setText(voiceCallCurrent + "/" + voiceCallMax);

        systemCurrent = 0;
        txtSystemVol.setText(systemCurrent + "/" + systemMax);

        notificationCurrent = 0;
        txtNotificationVol.setText(notificationCurrent + "/" + notificationMax);

        alarmCurrent = 0;
        txtAlarmVol.setText(alarmCurrent + "/" + alarmMax);

        ringCurrent = 0;
        txtRingVol.setText(ringCurrent + "/" + ringMax);

        // After these calls the counters show what onProgressChanged settled on: if ring is at 5
        // of 7 and the system refuses 0, setVolumeOrKeep puts the bar back to 5 and the ring
        // counter reads "5/7", not "0/7".
        systemBar.setProgress(systemCurrent);
        notificationBar.setProgress(notificationCurrent);
        alarmBar.setProgress(alarmCurrent);
        ringBar.setProgress(ringCurrent);
        musicBar.setProgress(musicCurrent);
        voiceCallBar.setProgress(voiceCallCurrent);
    }

    /**
     * Same path as minall but to each stream's max: the fields and counters are set first, and
     * then each setProgress triggers onProgressChanged to write the volume and, for ring,
     * notification and system, possibly restore the kept one.
     */
    private void maxall() {
        musicCurrent = musicMax;
        txtMusicVol.setText(musicCurrent + "/" + musicMax);

        voiceCallCurrent = voiceCallMax;
        txtVoiceCallVol.setText(voiceCallCurrent + "/" + voiceCallMax);

        systemCurrent = systemMax;
        txtSystemVol.setText(systemCurrent + "/" + systemMax);

        notificationCurrent = notificationMax;
        txtNotificationVol.setText(notificationCurrent + "/" + notificationMax);

        alarmCurrent = alarmMax;
        txtAlarmVol.setText(alarmCurrent + "/" + alarmMax);

        ringCurrent = ringMax;
        txtRingVol.setText(ringCurrent + "/" + ringMax);

        systemBar.setProgress(systemCurrent);
        notificationBar.setProgress(notificationCurrent);
        alarmBar.setProgress(alarmCurrent);
        ringBar.setProgress(ringCurrent);
        musicBar.setProgress(musicCurrent);
        voiceCallBar.setProgress(voiceCallCurrent);
    }

    @Override
    protected void onResume() {
        // Volumes may have changed while the activity was hidden, so each stream is read again
        // here and the bars and counters are brought in line.
        super.onResume();

        // Checks that the bars have been assigned before any of them is used.
        if (voiceCallBar != null) {

            musicCurrent = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            ringCurrent = audioManager.getStreamVolume(AudioManager.STREAM_RING);
            alarmCurrent = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
            notificationCurrent = audioManager
                    .getStreamVolume(AudioManager.STREAM_NOTIFICATION);
            systemCurrent = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
            voiceCallCurrent = audioManager
                    .getStreamVolume(AudioManager.STREAM_VOICE_CALL);

            // Each setProgress that changes a bar fires onProgressChanged, which writes the value
            // just read back to its stream, so the device volume stays the same.
            musicBar.setProgress(musicCurrent);
            ringBar.setProgress(ringCurrent);
            alarmBar.setProgress(alarmCurrent);
            notificationBar.setProgress(notificationCurrent);
            systemBar.setProgress(systemCurrent);
            voiceCallBar.setProgress(voiceCallCurrent);

            txtMusicVol.setText(musicCurrent + "/" + musicMax);
            txtRingVol.setText(ringCurrent + "/" + ringMax);
            txtAlarmVol.setText(alarmCurrent + "/" + alarmMax);
            txtNotificationVol.setText(notificationCurrent + "/"
                    + notificationMax);
            txtSystemVol.setText(systemCurrent + "/" + systemMax);
            txtVoiceCallVol.setText(voiceCallCurrent + "/" + voiceCallMax);
        }
    }

    /**
     * The fromUser flag is ignored, so every progress change, including ones made in code,
     * sets the stream volume. Flags 0 means no system volume panel is shown. The bar's max equals
     * the stream max, so progress stays in range.
     */
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // Music, alarm and voice call are set directly; ring, notification and system go through
        // setVolumeOrKeep, whose returned value replaces progress so the counter shows the volume
        // the stream really has.
        switch (bar.getId()) {
            case R.id.musicBar:
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                musicCurrent = progress;
                txtMusicVol.setText(musicCurrent + "/" + musicMax);
                break;
            case R.id.ringBar:
                // If the write is refused, setVolumeOrKeep moves the bar to the kept volume, which
                // re-enters this method with that value before the outer call goes on to set the
                // counter.
                progress = setVolumeOrKeep(bar, AudioManager.STREAM_RING, progress);
                ringCurrent = progress;
                txtRingVol.setText(ringCurrent + "/" + ringMax);
                break;
            case R.id.alarmBar:
                audioManager.setStreamVolume(AudioManager.STREAM_ALARM, progress, 0);
                alarmCurrent = progress;
                txtAlarmVol.setText(alarmCurrent + "/" + alarmMax);
                break;
            case R.id.notificationBar:
                progress = setVolumeOrKeep(bar, AudioManager.STREAM_NOTIFICATION, progress);
                notificationCurrent = progress;
                txtNotificationVol.setText(notificationCurrent + "/"
                        + notificationMax);
                break;

            case R.id.systemBar:
                progress = setVolumeOrKeep(bar, AudioManager.STREAM_SYSTEM, progress);
                systemCurrent = progress;
                txtSystemVol.setText(systemCurrent + "/" + systemMax);
                break;
            case R.id.voiceCallBar:
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, progress, 0);
                voiceCallCurrent = progress;
                txtVoiceCallVol.setText(voiceCallCurrent + "/"
                        + voiceCallMax);
                break;


        }

    }

    /**
     * Android 7+ refuses a volume that would change Do Not Disturb unless the app has policy
     * access. The ring stream and the streams that follow it on phones then keep their volume, and
     * the bar goes back to it. Returns the volume the stream has.
     */
    private static int setVolumeOrKeep(SeekBar bar, int stream, int volume) {
        // Flags 0 again keeps the system volume panel hidden; on success the requested volume is
        // what the stream now has.
        try {
            audioManager.setStreamVolume(stream, volume, 0);
            return volume;
        } catch (SecurityException e) {
            // The stream still holds its old volume, so it is read back and the bar is moved to
            // it; this setProgress fires onProgressChanged again with the kept value.
            int kept = audioManager.getStreamVolume(stream);
            bar.setProgress(kept);
            return kept;
        }
    }

    /**
     * Volume keys are handled here so the default key handling does not run; every other key goes
     * to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode != KeyEvent.KEYCODE_VOLUME_DOWN)
                && (keyCode != KeyEvent.KEYCODE_VOLUME_UP)) {
            return super.onKeyDown(keyCode, event);
        } else {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                // adjustVolume with flags 0 moves whichever stream the system picks for this
                // moment by one step, without showing its panel, so the code below has to find out
                // which stream changed.
                audioManager.adjustVolume(AudioManager.ADJUST_LOWER, 0);
            } else {
                audioManager.adjustVolume(AudioManager.ADJUST_RAISE, 0);
            }

            // The checks run in the order music, ring, alarm, notification, system, voice call;
            // the first bar whose progress differs from its stream is synced and the method
            // returns, so at most one bar is updated per key press. Its setProgress fires
            // onProgressChanged, which writes that same volume back.
            if (musicBar.getProgress() != audioManager
                    .getStreamVolume(AudioManager.STREAM_MUSIC)) {
                musicCurrent = audioManager
                        .getStreamVolume(AudioManager.STREAM_MUSIC);
                musicBar.setProgress(musicCurrent);
                txtMusicVol.setText(musicCurrent + "/" + musicMax);
                return true;

            }

            if (ringBar.getProgress() != audioManager
                    .getStreamVolume(AudioManager.STREAM_RING)) {
                ringCurrent = audioManager
                        .getStreamVolume(AudioManager.STREAM_RING);
                ringBar.setProgress(ringCurrent);
                txtRingVol.setText(ringCurrent + "/" + ringMax);
                return true;

            }

            if (alarmBar.getProgress() != audioManager
                    .getStreamVolume(AudioManager.STREAM_ALARM)) {
                alarmCurrent = audioManager
                        .getStreamVolume(AudioManager.STREAM_ALARM);
                alarmBar.setProgress(alarmCurrent);
                txtAlarmVol.setText(alarmCurrent + "/" + alarmMax);
                return true;

            }

            if (notificationBar.getProgress() != audioManager
                    .getStreamVolume(AudioManager.STREAM_NOTIFICATION)) {
                notificationCurrent = audioManager
                        .getStreamVolume(AudioManager.STREAM_NOTIFICATION);
                notificationBar.setProgress(notificationCurrent);
                txtNotificationVol.setText(notificationCurrent + "/"
                        + notificationMax);
                return true;

            }

            if (systemBar.getProgress() != audioManager
                    .getStreamVolume(AudioManager.STREAM_SYSTEM)) {
                systemCurrent = audioManager
                        .getStreamVolume(AudioManager.STREAM_SYSTEM);
                systemBar.setProgress(systemCurrent);
                txtSystemVol.setText(systemCurrent + "/" + systemMax);
                return true;

            }

            if (voiceCallBar.getProgress() != audioManager
                    .getStreamVolume(AudioManager.STREAM_VOICE_CALL)) {
                voiceCallCurrent = audioManager
                        .getStreamVolume(AudioManager.STREAM_VOICE_CALL);
                voiceCallBar.setProgress(voiceCallCurrent);
                txtVoiceCallVol.setText(voiceCallCurrent + "/" + voiceCallMax);
                return true;

            }

        }

        // Reached when no bar differs, for example when the stream is already at its limit; the
        // key is still consumed by returning true.
        return true;
    }

    /**
     * Required by SeekBar.OnSeekBarChangeListener; nothing is done on touch start because the
     * volume is applied on each progress change.
     */
    public void onStartTrackingTouch(SeekBar bar) {

    }

    /**
     * Empty for the same reason: the last onProgressChanged call during the drag has already set
     * the final volume.
     */
    public void onStopTrackingTouch(SeekBar bar) {

    }
}
