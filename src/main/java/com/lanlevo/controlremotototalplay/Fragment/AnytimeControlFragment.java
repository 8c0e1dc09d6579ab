/*
 * Builds the on-demand playback remote screen. onCreateView inflates fragment_control_anytime,
 * binds its widgets, sets their images and panel backgrounds, creates the DevicePrefs and only
 * then calls setupListeners, so every listener finds its view already bound. Each button pairs a
 * touch listener, which only swaps the pressed background, with a click listener that vibrates and
 * enqueues one or two command URLs built by UrlBuilder from the linked IP in DevicePrefs. The two
 * volume buttons also start a Commons repeat while held and stop it on release, guarded by the
 * shared idle flag. Touch listeners return false, so a tap still reaches the click listener after
 * the finger lifts.
 */
package com.lanlevo.controlremotototalplay.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanlevo.controlremotototalplay.R;
import com.lanlevo.controlremotototalplay.Utils.Commons;
import com.lanlevo.controlremotototalplay.Utils.DevicePrefs;
import com.lanlevo.controlremotototalplay.network.UrlBuilder;
import com.lanlevo.controlremotototalplay.network.UrlSenderTask;

/**
 * View fields are bound again on every onCreateView, and the listeners read them through the
 * fields, so they are only usable after the view has been created.
 */
public class AnytimeControlFragment extends Fragment {
    /**
     * Touch and click targets of the two volume buttons; their own background shows the pressed
     * state.
     */
    RelativeLayout volUpLayout, volDownLayout;

    private RelativeLayout volContainer, positionLayout, fastLayout, rewindLayout, playPauseLayout;
    private RelativeLayout backLayout, forwardLayout, stopLayout, skipStopLayout, smartContainer;
    private ImageView volUpImage, volDownImage, fastImage, rewindImage, playPauseImage;
    private ImageView forwardImage, stopImage, backImage;
    private SeekBar seekBar;
    private TextView volText;
    /**
     * Source of the linked IP, read on every click rather than copied into this fragment.
     */
    private DevicePrefs deviceSession;

    View rootView;
    /**
     * One builder shared by every click listener; each call turns the linked IP into one command
     * URL.
     */
    UrlBuilder commandBuilder = new UrlBuilder();
    /**
     * Provides the vibration on each click and the press-and-hold repeat that the volume touch
     * listeners start and stop.
     */
    Commons commons = new Commons();

    /**
     * True while no repeat is running. Both volume buttons share it, so the ACTION_MOVE events
     * that arrive many times during one press start the repeat only once, and releasing either
     * button stops whichever repeat is active.
     */
    boolean idle = true;

    /**
     * Stores the page number under "ARG_PAGE" in the arguments Bundle, which the framework keeps
     * when it recreates the fragment.
     */
    public static AnytimeControlFragment newInstance(int page) {
        Bundle bundle = new Bundle();
        bundle.putInt("ARG_PAGE", page);
        AnytimeControlFragment anytimeControlFragment = new AnytimeControlFragment();
        anytimeControlFragment.setArguments(bundle);
        return anytimeControlFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself; container only supplies layout parameters here.
        rootView = inflater.inflate(R.layout.fragment_control_anytime, container, false);

        // Each field's type must match the widget in fragment_control_anytime, or this throws
        // ClassCastException when the view is created.
        volContainer = rootView.findViewById(R.id.contenedor_vol);
        volUpImage = rootView.findViewById(R.id.vol_up);
        volDownImage = rootView.findViewById(R.id.vol_down);
        volText = rootView.findViewById(R.id.txt_vol);
        volUpLayout = rootView.findViewById(R.id.volUp);
        volDownLayout = rootView.findViewById(R.id.volDown);
        positionLayout = rootView.findViewById(R.id.desplazamiento);
        seekBar = rootView.findViewById(R.id.seekBar);
        fastLayout = rootView.findViewById(R.id.fast);
        rewindLayout = rootView.findViewById(R.id.rewind);
        playPauseLayout = rootView.findViewById(R.id.playPausa);
        backLayout = rootView.findViewById(R.id.atras);
        stopLayout = rootView.findViewById(R.id.stop);
        forwardLayout = rootView.findViewById(R.id.adelante);
        skipStopLayout = rootView.findViewById(R.id.skipstop);
        fastImage = rootView.findViewById(R.id.fastImg);
        rewindImage = rootView.findViewById(R.id.rewindImg);
        playPauseImage = rootView.findViewById(R.id.play_pausa);
        smartContainer = rootView.findViewById(R.id.contenedor_inteligente);
        forwardImage = rootView.findViewById(R.id.adelanteImg);
        stopImage = rootView.findViewById(R.id.stopImg);
        backImage = rootView.findViewById(R.id.atrasImg);

        // Button images are assigned in code each time the view is created, so the drawables shown
        // are the ones named here.
        fastImage.setImageResource(R.drawable.btn_fast);
        rewindImage.setImageResource(R.drawable.btn_rewind);
        playPauseImage.setImageResource(R.drawable.btn_play_pausa_);
        forwardImage.setImageResource(R.drawable.btn_adelante);
        backImage.setImageResource(R.drawable.btn_atras);
        stopImage.setImageResource(R.drawable.btn_stop);
        volDownImage.setImageResource(R.drawable.btn_vol_menos_morado);
        volUpImage.setImageResource(R.drawable.btn_vol_mas_morado);

        // The volume panel and the skip/stop panel share one background, and the position panel
        // uses the other.
        volContainer.setBackgroundResource(R.drawable.bg_vod_uno);
        positionLayout.setBackgroundResource(R.drawable.bg_vod_dos);
        skipStopLayout.setBackgroundResource(R.drawable.bg_vod_uno);

        // The smart container is made visible on every view creation, whatever state it had
        // before.
        smartContainer.setVisibility(View.VISIBLE);

        // Built from the application context, so the preferences object references the application
        // rather than the activity; getActivity() is non-null here because onCreateView runs while
        // the fragment is attached.
        deviceSession = new DevicePrefs(getActivity().getApplicationContext());

        // Must follow the findViewById calls, since every listener is set on a field bound above;
        // calling it earlier would throw NullPointerException.
        setupListeners();

        return rootView;
    }

    //Tocar un elemento y realizar una accion
    public void setupListeners() {


        // ACTION_DOWN and every ACTION_MOVE show the pressed background, and the first of them
        // while idle starts the "volUp" repeat. ACTION_UP or ACTION_CANCEL clears the background
        // and stops the repeat. Example: down, three moves and up give four background sets, one
        // startRepeat and one stopRepeat.
        volUpLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN){
                    volUpLayout.setBackgroundResource(R.drawable.over_player_der_dos);

                    if (idle){
                        commons.startRepeat(getContext(), "volUp");
                        idle= false;
                    }
                }else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                    volUpLayout.setBackgroundResource(0);
                    volUpLayout.setAlpha(0.99f);

                    if (!idle){
                        commons.stopRepeat();
                        idle= true;
                    }
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs and a tap also delivers onClick on release. A short tap therefore
                // sends one volume-up URL in addition to starting and stopping the repeat.
                return false;
            }
        });

        // Vibrates, then enqueues one volume-up URL for the current linked IP. getActivity()
        // supplies the application, so this needs the fragment to still be attached when the click
        // arrives.
        volUpLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                commons.vibrate2(v.getContext());
                UrlSenderTask.enqueue(commandBuilder.volumeUpUrl(deviceSession.getLinkedIp()), getActivity().getApplication());
            }
        });




        // Same flow as volume up, with its own pressed background and the "volDown" repeat key,
        // and the same shared idle flag.
        volDownLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN){
                    volDownLayout.setBackgroundResource(R.drawable.over_player_izq_dos);
                    if (idle){
                        commons.startRepeat(getContext(), "volDown");
                        idle= false;
                    }
                }else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                    volDownLayout.setBackgroundResource(0);
                    volDownLayout.setAlpha(0.99f);

                    if (!idle){
                        commons.stopRepeat();
                        idle= true;
                    }
                }
                return false;
            }
        });

        // Vibrates, then enqueues one volume-down URL for the current linked IP.
        volDownLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                commons.vibrate2(v.getContext());
                UrlSenderTask.enqueue(commandBuilder.volumeDownUrl(deviceSession.getLinkedIp()), getActivity().getApplication());
            }
        });




        // Fast-forward and every transport button below have no repeat. Their touch listeners only
        // swap the pressed background and return false so the click listener still runs.
        fastLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN){
                    fastLayout.setBackgroundResource(R.drawable.over_player_derecho);
                }else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                    fastLayout.setBackgroundResource(0);
                    fastLayout.setAlpha(0.99f);
                }
                return false;
            }
        });

        // Each tap sends the short forward command once.
        fastLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                commons.vibrate2(v.getContext());
                UrlSenderTask.enqueue(commandBuilder.forwardShortUrl(deviceSession.getLinkedIp()), getActivity().getApplication());
            }
        });




        rewindLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN){
                    rewindLayout.setBackgroundResource(R.drawable.over_player_izq);
                }else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                    rewindLayout.setBackgroundResource(0);
                    rewindLayout.setAlpha(0.99f);
                }
                return false;
            }
        });

        // Each tap sends the short rewind command once.
        rewindLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                commons.vibrate2(v.getContext());
                UrlSenderTask.enqueue(commandBuilder.rewindShortUrl(deviceSession.getLinkedIp()), getActivity().getApplication());
            }
        });




        playPauseLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN){
                    playPauseLayout.setBackgroundResource(R.drawable.over_player_centro);
                }else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                    playPauseLayout.setBackgroundResource(0);
                    playPauseLayout.setAlpha(0.99f);
                }
                return false;
            }
        });

        // The same play URL is sent on every tap.
        playPauseLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                commons.vibrate2(v.getContext());
                UrlSenderTask.enqueue(commandBuilder.playUrl(deviceSession.getLinkedIp()), getActivity().getApplication());
            }
        });




        backLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN){
                    backLayout.setBackgroundResource(R.drawable.over_player_izq_dos);
                }else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                    backLayout.setBackgroundResource(0);
                    backLayout.setAlpha(0.99f);
                }
                return false;
            }
        });

        // Each tap enqueues two URLs for the long rewind, the first one and then the second, both
        // built from the same linked IP.
        backLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                commons.vibrate2(v.getContext());
                UrlSenderTask.enqueue(commandBuilder.rewindLongFirstUrl(deviceSession.getLinkedIp()), getActivity().getApplication());
                UrlSenderTask.enqueue(commandBuilder.rewindLongSecondUrl(deviceSession.getLinkedIp()), getActivity().getApplication());
            }
        });




        stopLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN){
                    stopLayout.setBackgroundResource(R.drawable.over_player_centro_dos);
                }else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                    stopLayout.setBackgroundResource(0);
                    stopLayout.setAlpha(0.99f);
                }
                return false;
            }
        });

        // Each tap sends the stop URL once.
        stopLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                commons.vibrate2(v.getContext());
                UrlSenderTask.enqueue(commandBuilder.stopUrl(deviceSession.getLinkedIp()), getActivity().getApplication());
            }
        });




        forwardLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN){
                    forwardLayout.setBackgroundResource(R.drawable.over_player_der_dos);
                }else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                    forwardLayout.setBackgroundResource(0);
                    forwardLayout.setAlpha(0.99f);
                }
                return false;
            }
        });

        // Long forward mirrors long rewind: the first URL is enqueued, then the second, on every
        // tap.
        forwardLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                commons.vibrate2(v.getContext());
                UrlSenderTask.enqueue(commandBuilder.forwardLongFirstUrl(deviceSession.getLinkedIp()), getActivity().getApplication());
                UrlSenderTask.enqueue(commandBuilder.forwardLongSecondUrl(deviceSession.getLinkedIp()), getActivity().getApplication());
            }
        });



    }
}
