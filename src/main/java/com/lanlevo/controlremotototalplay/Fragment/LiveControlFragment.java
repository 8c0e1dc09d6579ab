/*
 * Builds the live TV remote screen. onCreateView inflates fragment_control_live, binds the
 * direction pad, the centre key, and the channel and volume keys with their overlay views, creates
 * DevicePrefs and then attaches the listeners. Every key pairs a touch listener that only changes
 * visuals with a click listener that vibrates and enqueues a UrlBuilder command for the linked IP.
 * Direction and centre keys show an over_* image while pressed. Channel and volume keys tint
 * themselves, show an overlay layout and run a Commons repeat while held, and all four share one
 * idle flag.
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

import com.lanlevo.controlremotototalplay.R;
import com.lanlevo.controlremotototalplay.Utils.Commons;
import com.lanlevo.controlremotototalplay.Utils.DevicePrefs;
import com.lanlevo.controlremotototalplay.network.UrlBuilder;
import com.lanlevo.controlremotototalplay.network.UrlSenderTask;

/**
 * Widget fields are bound on each onCreateView, and the listeners reach the views only through
 * them.
 */
public class LiveControlFragment extends Fragment {
    View rootView;
    UrlBuilder commandBuilder = new UrlBuilder();
    Commons commons = new Commons();

    /**
     * Key areas, plus the *Over layouts that are shown on top of the channel and volume keys while
     * they are pressed.
     */
    RelativeLayout upLayout, rightLayout, downLayout, leftLayout, centerLayout,
            volUpLayout, chDownLayout, volDownLayout, chUpLayout,
            volUpOverLayout, chDownOverLayout, volDownOverLayout, chUpOverLayout ;
    /**
     * Pressed overlays for the direction pad and centre key, switched between VISIBLE and GONE by
     * the touch listeners.
     */
    ImageView upOverImage, rightOverImage, downOverImage, leftOverImage, centerOverImage;

    private DevicePrefs deviceSession;

    /**
     * True while no repeat runs, shared by the channel and volume keys. Example: holding chUp
     * starts its repeat and sets idle false. If volUp then gets a touch, no second repeat starts,
     * and lifting volUp calls stopRepeat and sets idle true. The next ACTION_MOVE on the
     * still-held chUp then starts the "chUp" repeat again.
     */
    boolean idle = true;

    /**
     * Stores the page number under "ARG_PAGE" in the arguments Bundle, which the framework keeps
     * when it recreates the fragment.
     */
    public static LiveControlFragment newInstance(int page) {
        Bundle bundle = new Bundle();
        bundle.putInt("ARG_PAGE", page);
        LiveControlFragment liveControlFragment = new LiveControlFragment();
        liveControlFragment.setArguments(bundle);
        return liveControlFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_control_live, container, false);

        // The fields' types must match the widgets in fragment_control_live, or creating the view
        // throws ClassCastException. Each direction area has a matching over_* image used as its
        // pressed overlay.
        upLayout = rootView.findViewById(R.id.up);
        upOverImage = rootView.findViewById(R.id.over_up) ;
        rightLayout  = rootView.findViewById(R.id.rigth);
        rightOverImage = rootView.findViewById(R.id.over_derecha);
        downLayout = rootView.findViewById(R.id.down);
        downOverImage = rootView.findViewById(R.id.over_down);
        leftLayout = rootView.findViewById(R.id.left);
        leftOverImage = rootView.findViewById(R.id.over_izquierda);
        centerLayout = rootView.findViewById(R.id.centro);
        chUpLayout = rootView.findViewById(R.id.ch_up);
        volUpLayout = rootView.findViewById(R.id.vol_up);
        volDownLayout = rootView.findViewById(R.id.vol_down);
        chDownLayout = rootView.findViewById(R.id.ch_down);
        centerOverImage = rootView.findViewById(R.id.over_center);
        volUpOverLayout = rootView.findViewById(R.id.vol_up_over);
        chDownOverLayout  = rootView.findViewById(R.id.ch_down_over);
        volDownOverLayout  = rootView.findViewById(R.id.vol_down_over);
        chUpOverLayout  = rootView.findViewById(R.id.ch_up_over);

        // Uses the fragment's own context; the linked IP is read from it on every click.
        deviceSession =new DevicePrefs(getContext());

        // Must come after the bindings above, because each listener is attached to one of those
        // fields.
        setupListeners();

        return rootView;
    }

    public void setupListeners() {
        // ACTION_DOWN and each ACTION_MOVE show the up overlay. ACTION_UP or ACTION_CANCEL sets it
        // to GONE, so it takes no layout space. Returning false leaves the event unconsumed, so
        // the tap still reaches onClick.
        upLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN){
                   upOverImage.setVisibility(View.VISIBLE);
                }else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                    upOverImage.setVisibility(View.GONE);
                }
                return false;
            }
        });

        // Vibrates, then enqueues one up URL for the linked IP. getActivity() supplies the
        // application, so the fragment must still be attached.
        upLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
               commons.vibrate2(v.getContext());
               UrlSenderTask.enqueue(commandBuilder.upUrl(deviceSession.getLinkedIp()), getActivity().getApplication());
            }
        });

        // Same overlay handling as the up key, using the down overlay.
        downLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN){
                    downOverImage.setVisibility(View.VISIBLE);
                }else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                    downOverImage.setVisibility(View.GONE);
                }
                return false;
            }
        });

        // Each tap sends the down URL once.
        downLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                commons.vibrate2(v.getContext());
                UrlSenderTask.enqueue(commandBuilder.downUrl(deviceSession.getLinkedIp()), getActivity().getApplication());
            }
        });

        // Same overlay handling as the up key, using the right overlay.
        rightLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN){
                    rightOverImage.setVisibility(View.VISIBLE);
                }else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                    rightOverImage.setVisibility(View.GONE);
                }
                return false;
            }
        });

        // Each tap sends the right URL once.
        rightLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                commons.vibrate2(v.getContext());
                UrlSenderTask.enqueue(commandBuilder.rightUrl(deviceSession.getLinkedIp()), getActivity().getApplication());
            }
        });

        // Same overlay handling as the up key, using the left overlay.
        leftLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN){
                    leftOverImage.setVisibility(View.VISIBLE);
                }else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                    leftOverImage.setVisibility(View.GONE);
                }
                return false;
            }
        });

        // Each tap sends the left URL once.
        leftLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                commons.vibrate2(v.getContext());
                UrlSenderTask.enqueue(commandBuilder.leftUrl(deviceSession.getLinkedIp()), getActivity().getApplication());
            }
        });

        // Same overlay handling as the up key, using the centre overlay.
        centerLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN){
                    centerOverImage.setVisibility(View.VISIBLE);
                }else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                    centerOverImage.setVisibility(View.GONE);
                }
                return false;
            }
        });

        // Each tap sends the centre URL once.
        centerLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                commons.vibrate2(v.getContext());
                UrlSenderTask.enqueue(commandBuilder.centerUrl(deviceSession.getLinkedIp()), getActivity().getApplication());
            }
        });

        // While pressed, the key gets the azul_over colour as its background at alpha 0.10 and its
        // overlay layout is shown, and the first DOWN or MOVE while idle starts the "chUp" repeat.
        // On release the background is cleared, alpha becomes 0.90, the overlay is hidden and any
        // active repeat stops.
        chUpLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN){
                    chUpLayout.setBackgroundDrawable(getResources().getDrawable(R.color.azul_over));
                    chUpLayout.setAlpha(0.10f);
                    chUpOverLayout.setVisibility(View.VISIBLE);
                    if (idle){
                        commons.startRepeat(getContext(), "chUp");
                        idle= false;
                    }
                }else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                    chUpLayout.setBackgroundResource(0);
                    chUpLayout.setAlpha(0.90f);
                    chUpOverLayout.setVisibility(View.GONE);
                    if (!idle){
                        commons.stopRepeat();
                        idle= true;
                    }
                }
                // Returning false lets the view's own handling deliver onClick, so a short tap
                // also sends one channel-up URL.
                return false;
            }
        });

        // Vibrates, then enqueues one channel-up URL for the current linked IP.
        chUpLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                commons.vibrate2(v.getContext());
                UrlSenderTask.enqueue(commandBuilder.channelUpUrl(deviceSession.getLinkedIp()), getActivity().getApplication());
            }
        });

        // Same press, release and repeat flow as channel up, with the "chDown" repeat key and the
        // channel-down overlay.
        chDownLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN){
                    chDownLayout.setBackgroundDrawable(getResources().getDrawable(R.color.azul_over));
                    chDownLayout.setAlpha(0.10f);
                    chDownOverLayout.setVisibility(View.VISIBLE);
                    if (idle){
                        commons.startRepeat(getContext(), "chDown");
                        idle= false;
                    }
                }else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                    chDownLayout.setBackgroundResource(0);
                    chDownLayout.setAlpha(0.90f);
                    chDownOverLayout.setVisibility(View.GONE);

                    if (!idle){
                        commons.stopRepeat();
                        idle= true;
                    }
                }
                return false;
            }
        });

        // Each tap sends the channel-down URL once.
        chDownLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                commons.vibrate2(v.getContext());
                UrlSenderTask.enqueue(commandBuilder.channelDownUrl(deviceSession.getLinkedIp()), getActivity().getApplication());
            }
        });

        // Same press, release and repeat flow as channel up, with the "volUp" repeat key and the
        // volume-up overlay.
        volUpLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN){
                    volUpLayout.setBackgroundDrawable(getResources().getDrawable(R.color.azul_over));
                    volUpLayout.setAlpha(0.10f);
                    volUpOverLayout.setVisibility(View.VISIBLE);
                    if (idle){
                        commons.startRepeat(getContext(), "volUp");
                        idle= false;
                    }
                }else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                    volUpLayout.setBackgroundResource(0);
                    volUpLayout.setAlpha(0.90f);
                    volUpOverLayout.setVisibility(View.GONE);

                    if (!idle){
                        commons.stopRepeat();
                        idle= true;
                    }
                }
                return false;
            }
        });

        // Each tap sends the volume-up URL once.
        volUpLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                commons.vibrate2(v.getContext());
                UrlSenderTask.enqueue(commandBuilder.volumeUpUrl(deviceSession.getLinkedIp()), getActivity().getApplication());
            }
        });

        // Same press, release and repeat flow as channel up, with the "volDown" repeat key and the
        // volume-down overlay.
        volDownLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN){
                    volDownLayout.setBackgroundDrawable(getResources().getDrawable(R.color.azul_over));
                    volDownLayout.setAlpha(0.10f);
                    volDownOverLayout.setVisibility(View.VISIBLE);
                    if (idle){
                        commons.startRepeat(getContext(), "volDown");
                        idle= false;
                    }
                }else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                    volDownLayout.setBackgroundResource(0);
                    volDownLayout.setAlpha(0.90f);
                    volDownOverLayout.setVisibility(View.GONE);

                    if (!idle){
                        commons.stopRepeat();
                        idle= true;
                    }
                }
                return false;
            }
        });

        // Each tap sends the volume-down URL once.
        volDownLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                commons.vibrate2(v.getContext());
                UrlSenderTask.enqueue(commandBuilder.volumeDownUrl(deviceSession.getLinkedIp()), getActivity().getApplication());
            }
        });

    }
}
