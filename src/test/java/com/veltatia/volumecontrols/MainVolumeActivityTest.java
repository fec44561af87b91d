/*
 * Robolectric tests for MainVolumeActivity that drive its views and check that three things agree
 * for each stream: the AudioManager volume, its seek bar and its label. Before every test,
 * setVolumes gives stream i the volume i + 1, so each starting value is distinct. The tests cover
 * moving bars, the max-all and min-all buttons, volume keys, resuming after hidden changes, the
 * one-time info dialog, the banner ad and the long press that opens PasscodeActivity. A nested
 * shadow makes three streams refuse zero for one test.
 */
package com.veltatia.volumecontrols;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.veltatia.volumecontrols.AdsManager.Constant;
import com.veltatia.volumecontrols.utils.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioManager;

@RunWith(RobolectricTestRunner.class)
public class MainVolumeActivityTest {

    /**
     * STREAMS, BARS and LABELS are parallel arrays, so index i here must match BARS[i] and
     * LABELS[i].
     */
    static final int[] STREAMS = {AudioManager.STREAM_MUSIC, AudioManager.STREAM_RING,
            AudioManager.STREAM_ALARM, AudioManager.STREAM_NOTIFICATION,
            AudioManager.STREAM_SYSTEM, AudioManager.STREAM_VOICE_CALL};
    static final int[] BARS = {R.id.musicBar, R.id.ringBar, R.id.alarmBar, R.id.notificationBar,
            R.id.systemBar, R.id.voiceCallBar};
    static final int[] LABELS = {R.id.maxMusicVol, R.id.maxRingVol, R.id.maxAlarmVol,
            R.id.maxNotificationVol, R.id.maxSystemVol, R.id.maxVoiceCallVol};

    Context context = RuntimeEnvironment.getApplication();
    AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

    @Before
    public void setVolumes() {
        for (int i = 0; i < STREAMS.length; i++) {
            // Flags 0 sets the volume without showing any system UI. Music gets 1 and voice call
            // gets 6, so a bar bound to the wrong stream shows the wrong number.
            audio.setStreamVolume(STREAMS[i], i + 1, 0);
        }
    }

    MainVolumeActivity launch() {
        // setupActivity takes the activity through create, start and resume, so checks see the
        // views as they are after onResume.
        return Robolectric.setupActivity(MainVolumeActivity.class);
    }

    SeekBar bar(MainVolumeActivity activity, int i) {
        return activity.findViewById(BARS[i]);
    }

    String label(MainVolumeActivity activity, int i) {
        return ((TextView) activity.findViewById(LABELS[i])).getText().toString();
    }

    /**
     * Checks four things for stream i: the stream itself, its bar's progress, its bar's max, and a
     * label of the form volume/max.
     */
    void assertStream(MainVolumeActivity activity, int i, int volume) {
        int max = audio.getStreamMaxVolume(STREAMS[i]);
        assertEquals(volume, audio.getStreamVolume(STREAMS[i]));
        assertEquals(volume, bar(activity, i).getProgress());
        assertEquals(max, bar(activity, i).getMax());
        assertEquals(volume + "/" + max, label(activity, i));
    }

    @Test
    public void launchShowsEachStreamsVolumeAndMax() {
        MainVolumeActivity activity = launch();
        for (int i = 0; i < STREAMS.length; i++) {
            assertStream(activity, i, i + 1);
        }
    }

    @Test
    public void movingABarSetsItsStream() {
        MainVolumeActivity activity = launch();
        for (int i = 0; i < STREAMS.length; i++) {
            // Values run from 6 down to 1, and each differs from the start value i + 1.
            // setProgress is a change made by code, not by the user, so this passes only if the
            // activity writes the stream for such changes too.
            bar(activity, i).setProgress(6 - i);
            assertStream(activity, i, 6 - i);
        }
    }

    @Test
    public void maxAllAndMinAllSetEveryStream() {
        MainVolumeActivity activity = launch();
        // Max all must raise each stream to its getStreamMaxVolume and move its bar and label with
        // it. Min all then drops each to 0.
        activity.findViewById(R.id.imgmaxall).performClick();
        for (int i = 0; i < STREAMS.length; i++) {
            assertStream(activity, i, audio.getStreamMaxVolume(STREAMS[i]));
        }
        activity.findViewById(R.id.imgminall).performClick();
        for (int i = 0; i < STREAMS.length; i++) {
            assertStream(activity, i, 0);
        }
    }

    /** Android 7+ without Do Not Disturb access: the streams that share the ringer refuse 0. */
    @Implements(AudioManager.class)
    public static class ShadowAudioManagerWithoutPolicyAccess extends ShadowAudioManager {
        @Implementation
        @Override
        protected void setStreamVolume(int streamType, int index, int flags) {
            // Only a request for 0 on ring, notification or system throws. Other volumes and
            // streams go through to the normal shadow.
            if (index == 0 && (streamType == AudioManager.STREAM_RING
                    || streamType == AudioManager.STREAM_NOTIFICATION
                    || streamType == AudioManager.STREAM_SYSTEM)) {
                throw new SecurityException("Not allowed to change Do Not Disturb state");
            }
            super.setStreamVolume(streamType, index, flags);
        }
    }

    @Test
    @Config(shadows = ShadowAudioManagerWithoutPolicyAccess.class)
    public void minAllKeepsTheRingerStreamsThatRefuseZero() {
        MainVolumeActivity activity = launch();
        activity.findViewById(R.id.imgminall).performClick();
        for (int i = 0; i < STREAMS.length; i++) {
            // Indexes 1, 3 and 4 are ring, notification and system. The click must not crash,
            // those three keep their start volumes 2, 4 and 5 on screen, and the others reach 0.
            assertStream(activity, i, i == 1 || i == 3 || i == 4 ? i + 1 : 0);
        }
    }

    @Test
    public void volumeKeysRefreshTheFirstBarThatNoLongerMatches() {
        MainVolumeActivity activity = launch();
        // Changes two streams behind the activity's back: ring goes from 2 to 0 and system from 5
        // to 7, which leaves both bars stale.
        audio.setStreamVolume(AudioManager.STREAM_RING, 0, 0);
        audio.setStreamVolume(AudioManager.STREAM_SYSTEM, 7, 0);

        // A volume key refreshes only the first stale bar in STREAMS order, so ring updates while
        // system still shows 5. The event is null, so only the key code may be used.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null));
        assertStream(activity, 1, 0);
        assertEquals(5, bar(activity, 4).getProgress());

        // The next press, down this time, reaches the remaining stale bar, system.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, null));
        assertStream(activity, 4, 7);

        // Keys other than the volume keys are not consumed.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
    }

    @Test
    public void resumeCatchesUpWithVolumesChangedWhileHidden() {
        ActivityController<MainVolumeActivity> controller =
                Robolectric.buildActivity(MainVolumeActivity.class).setup();
        // Hides the activity, then changes every stream while it is stopped.
        controller.pause().stop();
        for (int i = 0; i < STREAMS.length; i++) {
            // (i + 2) % 7 gives 2, 3, 4, 5, 6, 0, each different from the start value i + 1, so
            // every bar has to be refreshed on resume.
            audio.setStreamVolume(STREAMS[i], (i + 2) % 7, 0);
        }
        controller.restart().start().resume();
        for (int i = 0; i < STREAMS.length; i++) {
            assertStream(controller.get(), i, (i + 2) % 7);
        }
    }

    @Test
    public void infoDialogShowsUntilGotItIsTapped() {
        launch();
        // The first launch, with no saved Alert flag, shows the info dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(context.getString(R.string.alertmsg), shadowOf(dialog).getMessage().toString());
        // The dialog is not cancelable, so back or an outside tap cannot close it; only its button
        // can.
        assertFalse(shadowOf(dialog).isCancelable());

        // The positive button saves Alert as true and closes the dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Preferences.getboolean(context, "Alert"));
        assertFalse(dialog.isShowing());

        // With the flag saved, a second launch opens no dialog, so the latest dialog is still the
        // first one.
        launch();
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    int adViews() {
        // Each call launches a new activity. The ad arrives through a main-thread post, so a count
        // of 1 means that post ran during launch.
        ViewGroup container = launch().findViewById(R.id.native_banner_ad_container);
        return container.getChildCount();
    }

    @Test
    public void bannerShowsOnlineForNonPremiumUsersOnly() {
        assertEquals(1, adViews());

        // premiumValue is static and outlives this test, so it is reset in finally even when the
        // assertion fails.
        Constant.premiumValue = 1;
        try {
            assertEquals(0, adViews());
        } finally {
            Constant.premiumValue = 0;
        }

        // With premium off again, having no active network must by itself hide the banner.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        assertEquals(0, adViews());
    }

    @Test
    public void longPressOnVolumeIconOpensPasscode() {
        MainVolumeActivity activity = launch();
        // The long press must report that it was handled and start PasscodeActivity.
        assertTrue(activity.findViewById(R.id.imgvolume).performLongClick());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PasscodeActivity.class.getName(), started.getComponent().getClassName());

        PasscodeActivity passcode = Robolectric.buildActivity(PasscodeActivity.class, started)
                .setup().get();
        ViewGroup content = passcode.findViewById(android.R.id.content);
        // The layout's root, which is the first child of the content frame, must be a TextView
        // showing passcode_title.
        TextView title = (TextView) content.getChildAt(0);
        assertEquals(passcode.getString(R.string.passcode_title), title.getText().toString());
    }
}
