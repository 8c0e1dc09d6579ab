/*
 * Wires the views of an already inflated number pad and returns that same view; it is not the
 * framework's onCreateView callback. Each click reads the linked IP from DevicePrefs at that
 * moment, so a later relink is used without wiring the pad again. A single clearTask on a
 * main-looper Handler empties the typed number and then reposts itself, so the chain keeps running
 * until stopClearTimer removes it.
 */
package com.lanlevo.controlremotototalplay.Fragment;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

import com.lanlevo.controlremotototalplay.R;
import com.lanlevo.controlremotototalplay.Utils.Commons;
import com.lanlevo.controlremotototalplay.Utils.DevicePrefs;
import com.lanlevo.controlremotototalplay.network.UrlBuilder;
import com.lanlevo.controlremotototalplay.network.UrlSenderTask;

/**
 * Teclado numérico del teléfono. Cablea el teclado que recibe como el de la tableta en
 * MainActivity: cada dígito se envía y se añade al número tecleado, borrar quita el último dígito y
 * envía la tecla de borrar, y el número tecleado se vacía cada 4 s hasta stopClearTimer.
 */
public class NumberPadFragment extends Fragment {
    private static final long CLEAR_INTERVAL = 4000;
    /**
     * Index i is the digit sent, so ImageButton5 at index 5 sends "5"; the array must stay in
     * order from 0 to 9.
     */
    private static final int[] DIGIT_IDS = {R.id.ImageButton0, R.id.ImageButton1, R.id.ImageButton2,
            R.id.ImageButton3, R.id.ImageButton4, R.id.ImageButton5, R.id.ImageButton6,
            R.id.ImageButton7, R.id.ImageButton8, R.id.ImageButton9};

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UrlBuilder commandFactory = new UrlBuilder();
    private final Commons commons = new Commons();
    private Button channelNumberButton;

    /**
     * Reposting at the end keeps exactly one pending copy at a time, which a single
     * removeCallbacks cancels.
     */
    private final Runnable clearTask = new Runnable() {
        @Override
        public void run() {
            channelNumberButton.setText("");
            handler.postDelayed(this, CLEAR_INTERVAL);
        }
    };

    public View onCreateView(View layout) {
        final Context context = layout.getContext();
        final Application application = (Application) context.getApplicationContext();
        final DevicePrefs prefs = new DevicePrefs(context);
        channelNumberButton = layout.findViewById(R.id.ButtonMisCanales);

        for (int i = 0; i < DIGIT_IDS.length; i++) {
            final String digit = String.valueOf(i);
            layout.findViewById(DIGIT_IDS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commons.vibrate2(context);
                    channelNumberButton.setText(channelNumberButton.getText() + digit);
                    UrlSenderTask.enqueue(commandFactory.urlWithParam(prefs.getLinkedIp(), digit), application);
                }
            });
        }
        layout.findViewById(R.id.ImageButtonDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commons.vibrate2(context);
                String number = channelNumberButton.getText().toString();
                // An empty number sends nothing; without this check substring(0, -1) would throw.
                if (!number.equals("")) {
                    // For "57" this leaves "5".
                    channelNumberButton.setText(number.substring(0, number.length() - 1));
                    UrlSenderTask.enqueue(commandFactory.deleteUrl(prefs.getLinkedIp()), application);
                }
            }
        });
        layout.findViewById(R.id.ImageButtonBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commons.vibrate2(context);
                // Previous channel takes two URLs, queued in this order.
                UrlSenderTask.enqueue(commandFactory.previousChannelFirstUrl(prefs.getLinkedIp()), application);
                UrlSenderTask.enqueue(commandFactory.previousChannelSecondUrl(prefs.getLinkedIp()), application);
            }
        });

        // Cancels a chain left by an earlier call, so wiring the pad a second time doesn't start a
        // second timer.
        stopClearTimer();
        // The first clear comes 4 s after wiring and then every 4 s regardless of typing, so a
        // digit typed at 3.9 s is cleared 0.1 s later.
        handler.postDelayed(clearTask, CLEAR_INTERVAL);
        return layout;
    }

    public void stopClearTimer() {
        handler.removeCallbacks(clearTask);
    }
}
