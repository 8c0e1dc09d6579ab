/*
 * Shows the STB name and linked MAC stored in DevicePrefs. When the user presses accept, it clears
 * the stored IP, MAC and STB name, starts MainActivity and finishes itself. Nothing is cleared
 * unless the button is pressed, so leaving by back keeps the stored link values.
 */
package com.lanlevo.controlremotototalplay.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.lanlevo.controlremotototalplay.R;
import com.lanlevo.controlremotototalplay.Utils.DevicePrefs;

public class VinculacionInvalidaActivity extends Activity {
    private TextView decoderLabel;
    private TextView messageText;
    private Button acceptButton;

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.lanlevo.controlremotototalplay.Activity.VinculacionInvalidaActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vinculacion_invalida);
        decoderLabel = findViewById(R.id.decodificdor);
        messageText = findViewById(R.id.textView6);
        acceptButton = findViewById(R.id.button);


        // Final so the anonymous click listener can capture it. The listener reads the same
        // instance that filled the labels.
        final DevicePrefs prefs = new DevicePrefs(this);
        // Kept because inside the listener "this" is the OnClickListener, not the activity, and an
        // Intent needs the activity as its Context.
        context = this;

        decoderLabel.setText(prefs.getStbName());
        messageText.setText(prefs.getLinkedMac());

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                prefs.clearLinkedIp();
                prefs.clearLinkedMac();
                prefs.clearStbName();

                Intent intent = new Intent(context, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }


    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.lanlevo.controlremotototalplay.Activity.VinculacionInvalidaActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.lanlevo.controlremotototalplay.Activity.VinculacionInvalidaActivity");
        super.onStart();
    }
}
