/*
 * Launch screen with no layout of its own: onCreate immediately starts MainActivity and finishes
 * this activity. Its onStart and onResume only report timing to Firebase Performance's app-start
 * trace before calling super.
 */
package com.lanlevo.controlremotototalplay.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.firebase.perf.metrics.AppStartTrace;

public class SplashActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.lanlevo.controlremotototalplay.Activity.SplashActivity");
        super.onCreate(savedInstanceState);
        openMainActivity();
    }

    private void openMainActivity(){
        Intent main = new Intent(this, MainActivity.class);
        startActivity(main);
        // Removes the splash from the back stack, so back from MainActivity does not land here.
        finish();
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.lanlevo.controlremotototalplay.Activity.SplashActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.lanlevo.controlremotototalplay.Activity.SplashActivity");
        super.onStart();
    }


}
