package com.veltatia.volumecontrols;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Screen opened by a long press on the volume icon of MainVolumeActivity. It shows its layout only.
 */
public class PasscodeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passcode);
    }
}
