/*
 * Sends the typing in one text field to the linked device as URL requests, each built by
 * UrlBuilder from the IP in DevicePrefs and queued through UrlSenderTask. An input filter limits
 * insertions to lowercase letters and spaces before they reach the field. A text watcher then uses
 * each edit's start, before and count values, plus the length saved in beforeTextChanged, to
 * choose a delete, space or character request. The erase button queues its own deletes and sets
 * the erasing flag while clearing the field, so the watcher adds none. The search action sends
 * centerUrl, and back returns to MainActivity.
 */
package com.lanlevo.controlremotototalplay.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.lanlevo.controlremotototalplay.R;
import com.lanlevo.controlremotototalplay.Utils.DevicePrefs;
import com.lanlevo.controlremotototalplay.network.UrlBuilder;
import com.lanlevo.controlremotototalplay.network.UrlSenderTask;

import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Typing screen that mirrors edits to the linked device at the IP stored in DevicePrefs: one
 * request per added letter or space, and one deleteUrl request per deletion.
 */
public class KeyboardNativeActivity extends Activity {
    private EditText searchField;
    private DevicePrefs sessionManager;
    Stack<String> textHistory;
    /**
     * Length of the text just before each edit, set in beforeTextChanged; onTextChanged compares
     * it with the new length to detect growth of exactly one character.
     */
    private int previousLength;
    private ImageView eraseButton;
    private boolean erasing; // set while the erase button empties the field
    UrlBuilder commandFactory = new UrlBuilder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reports this activity's create time to Firebase Performance's app-start trace before
        // super runs; onStart and onResume do the same for their own steps.
        AppStartTrace.setLauncherActivityOnCreateTime("com.lanlevo.controlremotototalplay.Activity.KeyboardNativeActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.keyboard_native);
        searchField = findViewById(R.id.search);
        eraseButton = findViewById(R.id.erase);
        sessionManager = new DevicePrefs(getApplicationContext());
        textHistory = new Stack<>();
        // Keeps the soft keyboard open whenever this window has focus; onBackPressed hides it
        // again before leaving.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setupListeners();
        searchField.setFilters(new InputFilter[]{lettersOnlyFilter});
    }




    public void setupListeners() {

        searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the search action sends centerUrl. Other actions return false, so
                // default handling still applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    UrlSenderTask.enqueue(commandFactory.centerUrl(sessionManager.getLinkedIp())
                            , getApplication());
                    handled = true;
                }
                return handled;
            }
        });


        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Here s is still the old text, so this is the length before the edit.
                previousLength = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                char key = 0;

                // Catches deleting the last remaining character: one character removed, nothing
                // inserted, and the field is now empty. The next block skips empty fields, so
                // without this check that delete would never be sent. Clearing several characters
                // at once down to an empty field matches neither case and sends nothing.
                if (count == 0 && before == 1 && searchField.length() == 0 && !erasing) {
                    UrlSenderTask.enqueue(commandFactory.deleteUrl(sessionManager.getLinkedIp())
                            , getApplication());
                }

                if (searchField.length() > 0) {

                    // Any shrinking edit sends a single delete, even when a selection of 3
                    // characters is removed at once.
                    if (count < before) {
                        // Less text than before (the user pressed delete)
                        UrlSenderTask.enqueue(commandFactory.deleteUrl(sessionManager.getLinkedIp())
                                , getApplication());
                    } else {
                        // Only growth of exactly one character is forwarded. A paste or an
                        // autocomplete turning 3 characters into 7 sends nothing. The character
                        // sent is the last one inserted, wherever the cursor is.
                        if (s.length() - previousLength == 1) {

                            // start + count - 1 is the last inserted position. With an IME that
                            // replaces its whole composing word, "ab" becoming "abc" reports start
                            // 0, before 2, count 3, so the index 0 + 3 - 1 = 2 still picks "c".
                            key = s.charAt(start + count - 1);

                            if (String.valueOf(key).equals(" ")) {
                                UrlSenderTask.enqueue(commandFactory.spaceUrl(sessionManager.getLinkedIp())
                                        , getApplication());

                            } else if (String.valueOf(key).toLowerCase().equals("ñ")) {
                                UrlSenderTask.enqueue(commandFactory.urlWithParam(sessionManager.getLinkedIp(), "nieme")
                                        , getApplication());

                            } else if (String.valueOf(key).matches("[a-z 0-9]+")) {
                                UrlSenderTask.enqueue(commandFactory.urlWithParam(sessionManager.getLinkedIp(), "" + key)
                                        , getApplication());
                            }
                        }
                    }


                }


            }

            @Override
            public void afterTextChanged(Editable s) {
                //Nothing to do
            }
        });

        eraseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends one delete per character, so a 5-character field sends 5 requests. This
                // must run before setText(""), because the loop reads the field's length. The
                // watcher sends nothing more for the emptied field.
                for (int i = 0; i < searchField.length(); i++) {
                    UrlSenderTask.enqueue(commandFactory.deleteUrl(sessionManager.getLinkedIp())
                            , getApplication());
                }

                // Set before setText because the watcher runs during that call. With one character
                // left, the change reports before 1, count 0 and an empty field, which would
                // otherwise send an extra delete on top of the loop's.
                erasing = true;
                searchField.setText("");
                erasing = false;
            }
        });

    }

    @Override
    public void onBackPressed() {
        View view = this.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard that onCreate forced visible, before switching screens.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        Intent intent = new Intent(this, MainActivity.class);
        // Returns to the main screen that opened this one instead of stacking another
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Runs on every insertion, including setText and pastes, and checks each inserted character
     * against lowercase a-z and space. One failing character drops the whole insertion and shows a
     * toast: pasting "ab1" inserts nothing, and an uppercase "A" is refused too. Returning null
     * keeps the source as given.
     */
    InputFilter lettersOnlyFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            for (int i = start; i < end; i++) {
                String letter = String.valueOf(source.charAt(i));
                Pattern pattern = Pattern.compile("[abcdefghijklmnopqrstuvwxyz ]*");
                Matcher matcher = pattern.matcher(letter);
                if (!matcher.matches()) {
                    Toast.makeText(KeyboardNativeActivity.this, "Entrada no valida", Toast.LENGTH_SHORT).show();
                    return "";
                }

            }
            return null;
        }
    };

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.lanlevo.controlremotototalplay.Activity.KeyboardNativeActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.lanlevo.controlremotototalplay.Activity.KeyboardNativeActivity");
        super.onStart();
    }
}
