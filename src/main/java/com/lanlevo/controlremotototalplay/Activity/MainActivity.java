/*
 * Drives the remote-control screen: it finds devices on the Wi-Fi network through WifiScanner,
 * lets the user link one, and turns button taps into command URLs that UrlSenderTask sends to the
 * IP stored in DevicePrefs. onCreate builds the shared state (host list, scanner, adapters,
 * inflater) before initViews and initAccessButtons wire the dialogs and button groups, and that
 * order matters because the listeners and dialogs read those fields. The scanner reports back
 * through the static addHost and onScanStatusChanged, and picking a row stores the device's MAC,
 * IP and name, refreshes the home-screen widget and loads the channel strip. Two java.util.Timer
 * objects run on background threads and post their work back with runOnUiThread: one shows or
 * hides the no-connection dialog every 5 s, the other clears the typed channel number every 4 s.
 * Channel thumbnails come from a Volley POST whose JSON answer is turned into Channel beans for
 * ChannelListAdapter.
 */
package com.lanlevo.controlremotototalplay.Activity;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.lanlevo.controlremotototalplay.Bean.Channel;
import com.lanlevo.controlremotototalplay.Bean.HostBean;
import com.lanlevo.controlremotototalplay.Fragment.NumberPadFragment;
import com.lanlevo.controlremotototalplay.HorizontalListView;
import com.lanlevo.controlremotototalplay.PruebaRedWifi.Utils.Prefs;
import com.lanlevo.controlremotototalplay.PruebaRedWifi.WifiScanner;
import com.lanlevo.controlremotototalplay.R;
import com.lanlevo.controlremotototalplay.Utils.Commons;
import com.lanlevo.controlremotototalplay.Utils.DevicePrefs;
import com.lanlevo.controlremotototalplay.Utils.MainPagerAdapter;
import com.lanlevo.controlremotototalplay.Utils.SlidingTabLayout;
import com.lanlevo.controlremotototalplay.adapter.ChannelListAdapter;
import com.lanlevo.controlremotototalplay.appwidget.SmallAppWidget;
import com.lanlevo.controlremotototalplay.network.UrlBuilder;
import com.lanlevo.controlremotototalplay.network.UrlSenderTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;

import mx.com.lanlevo.request.JsonBodyRequest;
import mx.com.lanlevo.token.firebasetoken.TokenRegisterService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MainActivity extends AppCompatActivity {
    //-- Variables --//
    private final String className = MainActivity.class.getSimpleName();

    /**
     * These views and adapters are static so that the static methods addHost and
     * setIndicatorState, which run without an instance, can reach them. They are filled in as the
     * screen is built, when the scan dialog is shown and when a decoder row is tapped, so a static
     * call that arrives before those steps meets null fields.
     */
    private static ImageView selectedIcon;
    private static ImageView scanAnimationImage;
    private static ImageView backImage;
    private static ImageView muteImage;
    private static ImageView menuImage;
    private static ImageView infoImage;
    private static ImageView logoImage;
    private static ImageView keyboardImage;
    private static ImageView padImage;
    private static ImageView onOffImage;
    private static ImageView languageImage;

    /**
     * The rescan and cancel buttons of the scan dialog. AlertDialog creates its buttons only when
     * it is shown, so these are read from scanDialog after show() and stay null until the first
     * time showScanDialog builds and shows the dialog.
     */
    private static Button volverBuscarButton;
    private static Button cancelarButton;

    /**
     * The tab indicator image that setIndicatorState switches between ind_azul for page 0 and
     * ind_morado for page 1. It is assigned in initAccessButtons, which onCreate calls after
     * initViews.
     */
    private static ImageView indicatorImage;

    private static TextView scanDoneText;
    private static TextView searchingDecoderText;
    private static TextView macText;
    private static TextView ipText;
    private static TextView nameText;
    private static TextView decodeNameText;

    private static LinearLayout noConnectionLayout;
    private static LinearLayout noDecoderLayout;
    private static LinearLayout searchingLayout;
    private static LinearLayout auxLayout;
    private static LinearLayout numberPadContainer;
    private static LayoutInflater inflater;

    private static TextView linkBlueText;
    private static TextView linkPurpleText;
    private static RelativeLayout languageLayout;
    private static RelativeLayout menuLayout;
    /**
     * Replaced by a new adapter on every successful channel response in loadChannels.
     * onNumberPressed clears it before sending the next query, so the strip is empty until the
     * answer for the new prefix arrives.
     */
    private static ChannelListAdapter channelAdapter;
    /**
     * Holds only null placeholders, one per host. Its item count mirrors hostList, and getView
     * reads the real data from hostList by position, so the two must be cleared and filled
     * together or getView would index past the end of the list.
     */
    private static DecoderListAdapter decoderAdapter;

    RelativeLayout channelUpOverLayout;
    ImageView upOverImage;
    ImageView rightOverImage;
    ImageView downOverImage;
    ImageView leftOverImage;
    ImageView centerOverImage;

    /**
     * Default shared preferences of the app, exposed as a public static field. onCreate assigns it
     * and writes the "interface" key on each launch before the scanner is created.
     */
    public static SharedPreferences preferences = null;
    /**
     * Hosts found by the scan, in the order they were reported. addHost overwrites each host's
     * port field with its index in this list, and onActivityResult depends on that index to put an
     * edited host back into the right slot.
     */
    private static List<HostBean> hostList = null;


    Stack<String> navigationStack; // pila de navegación
    WifiScanner wifiScanner; // clase para escanear dispositivos en la red

    /**
     * The timer and task behind the 5 s connection check. startConnectionTimer replaces both;
     * stopConnectionTimer cancels the timer and nulls the field.
     */
    Timer connectionTimer;
    ConnectionCheckTask connectionCheckTask;

    View scanView;
    View noConnectionView;

    /**
     * Scratch copy of the digits typed so far. The real value lives in channelNumberButton's text,
     * which is read into this field, changed and written back by onNumberPressed and the delete
     * key.
     */
    String channelNumber;

    /**
     * The timer and task that clear the typed channel number every 4 s; managed by startResetTimer
     * and stopResetTimer.
     */
    Timer resetTimer;
    ResetInputTask resetTimerTask;
    private RequestQueue requestQueue; // cola de peticiones de canales
    private RelativeLayout numberPadLayout;

    // Elementos de los accesos rápidos
    private RelativeLayout quickAccessContainer;
    private RelativeLayout quickAccessPanel;
    private RelativeLayout quickAccessClose;
    private RelativeLayout quickAccessButton2;
    private RelativeLayout quickAccessButton3;
    private RelativeLayout quickAccessButton4;
    private RelativeLayout quickAccessButton5;
    private RelativeLayout quickAccessButton6;
    private RelativeLayout quickAccessButton7;

    private ListView decoderListView;
    /**
     * Turned true by the link button and by tapping a decoder row, and not set back to false in
     * this class. Once true, showScanDialog shows the scanner even when a MAC is already linked.
     */
    private boolean manualSearch;

    /**
     * Built the first time showScanDialog needs it and then reused. A decoder pick only hides it,
     * so the same dialog and its scanView come back on the next manual search.
     */
    private AlertDialog scanDialog; // cuadro de diálogo de escaneo
    private AlertDialog noConnectionDialog; // cuadro de diálogo de conexión

    private ViewPager contentPager; // pager del contenido
    private SlidingTabLayout slidingTabs; // tabs de las páginas

    private RelativeLayout backButtonLayout; // regresar
    private RelativeLayout muteButtonLayout; // silenciar
    private RelativeLayout infoButtonLayout; // información
    private RelativeLayout logoLayout; // logo
    private RelativeLayout keyboardLayout; // teclado
    private RelativeLayout linkLayout; // vincular
    private RelativeLayout onOffLayout; // encender/apagar
    private HorizontalListView channelListView; // lista de canales

    private RelativeLayout mainContainer; // container principal
    private RelativeLayout languageButton; // idioma
    private RelativeLayout rewind10Layout; // rewind 10
    private RelativeLayout rewind2Layout; // rewind 2
    private RelativeLayout playLayout; // play
    private RelativeLayout forward2Layout; // forward 2
    private RelativeLayout forward10Layout; // forward 10
    private RelativeLayout stopLayout; // stop

    private DevicePrefs prefsHelper;
    private ImageButton digit1Button;
    private ImageButton digit2Button;
    private ImageButton digit3Button; // Del 1 al 0 son los numeros del teclado
    private ImageButton digit4Button;
    private ImageButton digit5Button;
    private ImageButton digit6Button;
    private ImageButton digit7Button;
    private ImageButton digit8Button;
    private ImageButton digit9Button;
    private ImageButton previousChannelButton;
    private ImageButton digit0Button;

    private ImageButton deleteButton;
    private Button channelNumberButton;
    RelativeLayout upLayout; // botones direccionales
    RelativeLayout rightLayout;
    RelativeLayout downLayout;
    RelativeLayout leftLayout;
    RelativeLayout centerLayout;
    RelativeLayout volumeUpLayout;
    RelativeLayout channelDownLayout;
    RelativeLayout volumeDownLayout;
    RelativeLayout channelUpLayout;
    RelativeLayout volumeUpOverLayout;
    RelativeLayout channelDownOverLayout;
    RelativeLayout volumeDownOverLayout;
    /**
     * Loaded from DevicePrefs by showScanDialog(true); decoder rows compare each host's MAC
     * against it to show the check icon. A row tap stores the new MAC in DevicePrefs but does not
     * change this field, so the next showScanDialog(true) call reloads it.
     */
    String selectedMac = null;
    /**
     * Builds each command URL from the linked IP, which the click handlers read from DevicePrefs
     * at tap time, so a newly linked device is targeted on the next tap without rewiring any
     * listener.
     */
    UrlBuilder commandFactory = new UrlBuilder();
    Commons commons = new Commons();
    /**
     * Not added through a FragmentManager: the number pad button inflates a layout and calls
     * onCreateView on it directly, and onBackPressed stops its clear timer when the pad closes.
     */
    NumberPadFragment numberPadFragment = new NumberPadFragment();
    /**
     * Shared by the channel up/down and volume up/down keys. True means no hold-repeat is running;
     * a press starts commons.startRepeat and sets it false, and release stops the repeat and sets
     * it back, so the stream of ACTION_MOVE events during a hold starts only one repeat.
     */
    boolean canUpdateChannel = true;


    /**
     * Tracks whether the no-connection dialog is meant to be showing. It starts true because
     * initViews may show the dialog at once; ConnectionCheckTask flips it only when the Wi-Fi
     * state changes, so show() and hide() each run once per change.
     */
    private boolean connectionLost = true; // detectar si está conectado a internet

    /**
     * Adds a found host unless its brand is "Unknown". The host's port is overwritten with its
     * index (first host 0, second 1, and so on), and a null placeholder is added to decoderAdapter
     * so its count grows with hostList; notifyDataSetChanged then redraws the rows from hostList.
     * hostList and decoderAdapter must already exist, which onCreate ensures.
     */
    public static void addHost(HostBean host) {
        if (!host.brand.toString().equals("Unknown")) {
            host.port = hostList.size();
            hostList.add(host);
            decoderAdapter.add(null);
            decoderAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Cambia el indicador de acuerdo con el estado
     *
     * @param state Estado
     */
    public static void setIndicatorState(int state) {
        // The state is the pager position: 0 shows the blue link text and the menu key, 1 shows
        // the purple link text and the language key, and any other value leaves the views as they
        // are. The views are static fields set in initViews and initAccessButtons, so this must
        // not run before them.
        switch (state) {
            case 0:

                linkPurpleText.setVisibility(View.GONE);
                linkBlueText.setVisibility(View.VISIBLE);
                menuLayout.setVisibility(View.VISIBLE);
                languageLayout.setVisibility(View.GONE);
                indicatorImage.setImageResource(R.drawable.ind_azul);
                break;
            case 1:
                linkBlueText.setVisibility(View.GONE);
                linkPurpleText.setVisibility(View.VISIBLE);
                languageLayout.setVisibility(View.VISIBLE);
                menuLayout.setVisibility(View.GONE);
                indicatorImage.setImageResource(R.drawable.ind_morado);
                break;
            default:
                break;
        }
    }

    /**
     * Crea un objeto Channel con el número, descripción y url indicados
     *
     * @param channelNumber Número del canal
     * @param url           Dirección de la imagen correspondiente al programa
     * @param description   Dirección de la imagen correspondiente al logotipo
     * @return Canal creado
     */
    private static Channel createChannelBean(String channelNumber, String url, String description) {
        // The id is read from Channel's shared counter, which is advanced right after, so the next
        // bean built gets the following value; nothing here resets the counter when a new channel
        // list is loaded.
        Channel channel = new Channel();
        channel.setId(Channel.getNextId());
        Channel.incrementNextId();
        channel.setChannelNumber(channelNumber);
        channel.setUrl(url);
        channel.setDescription(description);
        return channel;
    }

    //-- Métodos --//
    @Override
    protected void onDestroy() {
        // Stops the 5 s connection check (so it doesn't keep showing or hiding a dialog of a
        // destroyed activity), the 4 s clear timer and the channel requests' queue.
        stopConnectionTimer();
        stopResetTimer();
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (numberPadContainer != null) {
            // Back first closes an open number pad: the fragment's clear timer is stopped, the
            // inflated pad views are removed and the container is hidden. Only when the pad is not
            // visible, or the layout has no pad container, does back reach the default handling
            // and leave the activity.
            if (numberPadContainer.isShown()) {
                numberPadFragment.stopClearTimer();
                numberPadContainer.removeAllViews();
                numberPadContainer.setVisibility(View.GONE);
            } else {
                super.onBackPressed(); // salir si no es el teclado numérico
            }
        } else {
            super.onBackPressed(); // salir si no existe el teclado numérico
        }
    }

    /**
     * Maneja la apertura del activity
     *
     * @param savedInstanceState Caché
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Firebase Performance's start-trace hooks are called with this activity's name in
        // onCreate, onStart and onResume, each before the matching super call.
        AppStartTrace.setLauncherActivityOnCreateTime("com.lanlevo.controlremotototalplay.Activity.MainActivity");
        super.onCreate(savedInstanceState);
        this.navigationStack = new Stack<>(); // Instanciando pila de navegación
        // The host list must exist before the scanner can report hosts through addHost and before
        // decoderAdapter draws any row.
        MainActivity.hostList = new ArrayList<>();
        MainActivity.preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Resets the stored network interface choice to Prefs.DEFAULT_INTERFACE on every launch,
        // before the scanner is created.
        MainActivity.preferences.edit().putString("interface", Prefs.DEFAULT_INTERFACE).apply();
        // Escáner de dispositivos en la red
        this.wifiScanner = new WifiScanner();
        // Any running scan is stopped here; the scan itself is started later by setupDecoderList
        // once the scan dialog is set up.
        this.wifiScanner.stopScan();
        // Inicialización de adaptadores
        MainActivity.inflater = LayoutInflater.from(this);
        MainActivity.decoderAdapter = new DecoderListAdapter(this);
        this.prefsHelper = new DevicePrefs(this); // preferencias del widget
        // The content view must be set before initViews and initAccessButtons, since their
        // findViewById calls look up views in this layout.
        this.setContentView(R.layout.main_view);
        initViews();
        initAccessButtons();
    }

    /**
     * Inicializa las vistas.
     */
    public void initViews() {
        // ocultar action bar
        getSupportActionBar().hide();
        // cargar los dialogos de escaneo y conexión
        scanView = inflater.inflate(R.layout.scan_wifi, null);
        noConnectionView = inflater.inflate(R.layout.scan_wifi, null);
        // These two scan views are taken here, before any scan runs, because the link button
        // handler and onScanStatusChanged use them even if the scan dialog has never been shown.
        scanDoneText = scanView.findViewById(R.id.txtBuscandoTerminada);
        noDecoderLayout = scanView.findViewById(R.id.LinearLayoutSinCodificador);
        // The no-connection dialog is built and left hidden before the network check, so both
        // branches below and the connection timer can show or hide it.
        createNoConnectionDialog(); // crear el diálogo de "no hay internet"
        // With Wi-Fi up, showScanDialog(true) runs first and loads selectedMac from DevicePrefs,
        // so the token registration below sees a stored MAC. With Wi-Fi down, the dialog is shown
        // and the 5 s timer hides it once Wi-Fi returns, since connectionLost starts true; the
        // scan dialog is not opened in that case.
        if (isNetworkConnected()) { // verificar la conexión de la red para generar el dialogo de detección
            showScanDialog(true);
            if (this.selectedMac != null) { // registrar el dispositivo en FB
                TokenRegisterService.sendToken(this, this.selectedMac);
            }
        } else { // no hay conexión
            noConnectionDialog.show();
            startConnectionTimer();
        }
        // Referencias a las vistas
        backButtonLayout = findViewById(R.id.regresar);
        muteButtonLayout = findViewById(R.id.silenciar);
        menuLayout = findViewById(R.id.menutv);
        infoButtonLayout = findViewById(R.id.infotv);

        backImage = findViewById(R.id.imageView2);
        muteImage = findViewById(R.id.imageView3);
        menuImage = findViewById(R.id.imageView4);
        infoImage = findViewById(R.id.imageView5);
        logoImage = findViewById(R.id.imgtp);
        keyboardImage = findViewById(R.id.imgteclado);

        logoLayout = findViewById(R.id.logotp);
        keyboardLayout = findViewById(R.id.teclado);
        linkLayout = findViewById(R.id.vincular);
        slidingTabs = findViewById(R.id.sliding_tabs);
        contentPager = findViewById(R.id.contenedor);
        linkBlueText = findViewById(R.id.txtVincularAzul);
        linkPurpleText = findViewById(R.id.txtVincularMorado);
        onOffLayout = findViewById(R.id.onOff);
        numberPadLayout = findViewById(R.id.padnumerico);
        // Contenedor del teclado numérico, también cuando no se abrió el diálogo de escaneo
        numberPadContainer = findViewById(R.id.LinearLayoutNumPad);
        decodeNameText = findViewById(R.id.decode);

        onOffImage = findViewById(R.id.imgonoff);
        padImage = findViewById(R.id.imgpadnumerico);

        languageLayout = findViewById(R.id.idiomatv);
        languageImage = findViewById(R.id.idiomaTvImg);

        // Shows the stored decoder name in the header; when none is stored, the layout's own text
        // stays.
        if (this.prefsHelper.getStbName() != null) {
            decodeNameText.setText(this.prefsHelper.getStbName());
        }
        // A TextView only runs its marquee while selected, so selecting the link labels and the
        // decoder name makes long text scroll.
        linkBlueText.setSelected(true); // mover el texto
        if (linkPurpleText != null) {
            linkPurpleText.setSelected(true);
        }
        decodeNameText.setSelected(true);

        // The later setupDirectionalPad call sets new touch and click listeners on the back, mute,
        // menu and info keys, replacing the ones set by setupNavigationButtons with versions that
        // use the tablet images.
        setupMainButtons(); // botones principales
        setupNavigationButtons(); // navegación
        setupViewPager();

        // The playback keys, directional pad and number pad are wired only when the layout
        // contains the main container; without it those buttons get no listeners and no channel
        // list is loaded at start.
        mainContainer = findViewById(R.id.RelativeLayoutContainerPrincipal);
        if (mainContainer != null) {
            // Configurar botones del player
            setupPlaybackButtons();
            setupDirectionalPad();
            setupNumberPad();
        }
    }

    /**
     * Inicializa los botones de los accesos rápidos
     */
    public void initAccessButtons() {
        // Indicador
        MainActivity.indicatorImage = findViewById(R.id.indicador);

        // Botones del panel de accesos
        quickAccessContainer = findViewById(R.id.contenedorAccesos);
        quickAccessPanel = findViewById(R.id.accesos_rapidos);
        quickAccessClose = findViewById(R.id.accesos_rapidos_cerrar);
        quickAccessButton2 = findViewById(R.id.btn2);
        quickAccessButton3 = findViewById(R.id.btn3);
        quickAccessButton4 = findViewById(R.id.btn4);
        quickAccessButton5 = findViewById(R.id.btn5);
        quickAccessButton6 = findViewById(R.id.btn6);
        quickAccessButton7 = findViewById(R.id.btn7);
        setupQuickAccessButtons();
    }

    /**
     * Getter del estado de la red
     *
     * @return {@code true} si hay conexión WiFi
     */
    protected Boolean isNetworkConnected() {
        // Only the Wi-Fi network counts, through the per-type getNetworkInfo call; mobile data
        // reports as not connected, and a missing connectivity service or Wi-Fi info also gives
        // false.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo != null) {
                return networkInfo.isConnected();
            }
        }
        return false;
    }

    /**
     * Muestra el dialogo de escaneo.
     *
     * @param showNow Se genera el primer escaneo inmediatamente
     */
    private void showScanDialog(boolean showNow) {
        // The pad container is looked up again and hidden, so an open number pad closes whenever
        // the scan dialog comes up.
        numberPadContainer = findViewById(R.id.LinearLayoutNumPad);
        if (numberPadContainer != null) {
            numberPadContainer.setVisibility(View.GONE);
        }
        searchingDecoderText = scanView.findViewById(R.id.txtBuscandoDecodificador);
        searchingLayout = scanView.findViewById(R.id.LinearLayoutBuscandoDecodificador);
        auxLayout = scanView.findViewById(R.id.LinearLayoutAux);
        scanAnimationImage = scanView.findViewById(R.id.ingWifiS); // animación de buscando
        ((AnimationDrawable) scanAnimationImage.getBackground()).start();
        decoderListView = scanView
                .findViewById(R.id.ListViewItemDecoder);
        // The list is bound to the shared static adapter on each call, so rows reflect hostList
        // whatever path led here.
        decoderListView.setAdapter(decoderAdapter);
        decoderListView.setItemsCanFocus(false);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this)
                .setInverseBackgroundForced(false);
        // With showNow false only the list and the animation are prepared: no dialog, no scan and
        // no connection timer. The calls in this class all pass true.
        if (!showNow) {
            return;
        }
        dialogBuilder.setCancelable(true);
        this.selectedMac = this.prefsHelper.getLinkedMac();
        // The dialog is built and shown when the user asked for a search or when no MAC is linked
        // yet. On a launch with a stored MAC and no manual search, the dialog is skipped and only
        // the connection timer starts.
        if (this.manualSearch || this.selectedMac == null) {
            this.searchingLayout.setVisibility(View.VISIBLE);
            this.auxLayout.setVisibility(View.VISIBLE);
            scanAnimationImage.setVisibility(View.VISIBLE);
            scanDoneText.setVisibility(View.GONE);
            searchingDecoderText.setVisibility(View.VISIBLE);
            decoderListView.setVisibility(View.VISIBLE);
            // The builder needs a listener to create the neutral button; its real handler is set
            // on the button after show(), where it runs without the automatic dismiss that follows
            // builder button listeners, so the dialog stays open during a rescan.
            dialogBuilder.setNeutralButton("Volver a buscar",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                        }
                    });
            // The cancel action sits on the positive button slot; it stops the scan, vibrates and
            // dismisses the dialog.
            dialogBuilder.setPositiveButton("Cancelar",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            wifiScanner.stopScan();
                            commons.vibrate2(MainActivity.this);
                            dialog.dismiss();
                        }
                    });

            // Created only the first time; later calls reuse the dialog, which already holds
            // scanView as its content.
            if (this.scanDialog == null) {
                this.scanDialog = dialogBuilder.setView(scanView).create();
            }
            // The dialog must be shown before its window attributes are copied and before
            // getButton can return the buttons used below.
            this.scanDialog.show();
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(this.scanDialog.getWindow().getAttributes());
            // The dialog takes 90% of the screen width and 87% of its height; on a 1080 by 1920 px
            // screen that is 972 by 1670 px, since 1920 times 0.87 is 1670.4 and the cast
            // truncates.
            layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.90);
            layoutParams.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.87);
            // The rescan handler stops the scan, clears hostList and the adapter together so
            // indices stay aligned, hides the no-decoder notice and the rescan button, shows the
            // search area and the cancel button, restarts the animation and calls rescan.
            this.scanDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wifiScanner.stopScan();
                    commons.vibrate2(MainActivity.this);
                    hostList.clear();
                    decoderAdapter.clear();
                    noDecoderLayout.setVisibility(View.GONE);
                    volverBuscarButton.setVisibility(View.GONE);
                    searchingLayout.setVisibility(View.VISIBLE);
                    cancelarButton.setVisibility(View.VISIBLE);
                    volverBuscarButton.setVisibility(View.GONE);
                    ((AnimationDrawable) scanAnimationImage.getBackground()).start();
                    wifiScanner.rescan();
                }
            });
            // Every key event is consumed because the listener returns true; only the back key
            // acts, stopping the scan and dismissing the dialog.
            this.scanDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        wifiScanner.stopScan();
                        commons.vibrate2(MainActivity.this);
                        scanDialog.dismiss();
                    }
                    return true;
                }
            });

            // The size computed above is applied now that the window exists after show().
            this.scanDialog.getWindow().setAttributes(layoutParams);
            this.scanDialog.getWindow().setBackgroundDrawableResource(android.R.color.background_light);

            // The rescan button stays hidden until onScanStatusChanged reports "finish"; the
            // cancel button is visible from the start.
            MainActivity.volverBuscarButton = this.scanDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
            MainActivity.volverBuscarButton.setTextColor(this.getResources().getColor(R.color.colortxtVolverBuscar));
            MainActivity.volverBuscarButton.setVisibility(View.GONE);
            MainActivity.volverBuscarButton.setTextSize(13);

            MainActivity.cancelarButton = this.scanDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            MainActivity.cancelarButton.setTextColor(this.getResources().getColor(R.color.colortxtVolverBuscar));
            MainActivity.cancelarButton.setVisibility(View.VISIBLE);
            MainActivity.cancelarButton.setTextSize(13);
            MainActivity.cancelarButton.setBottom(400);

            // setupDecoderList clears the adapter and starts the scan, so each time the dialog is
            // shown a fresh scan begins.
            setupDecoderList();
        }

        // Runs on both the dialog path and the path that skips it, restarting the 5 s connection
        // check from zero.
        startConnectionTimer();
    }

    /**
     * Configura las acciones de los botones principales
     */
    private void setupMainButtons() {
        //-----------------------------------MENÚ PRINCIPAL------------------------------------------------------------//
        //---------------------------APLICACION--logotp-------------------------------//
        logoLayout.setOnClickListener(new View.OnClickListener() { // logo
            @Override
            public void onClick(View v) {
                commons.vibrate2(MainActivity.this);
                // Verificar si se encuentra instalada la aplicación
                if (isPackageInstalled("com.TotalPlay.totalplay")) {
                    Intent intent = getPackageManager().getLaunchIntentForPackage("com.TotalPlay.totalplay");
                    if (Intent.CATEGORY_LAUNCHER != null) {
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        startActivity(intent);
                    }
                }
            }
        });
        //---------------------------APLICACION--Teclado--teclado-------------------------------///
        keyboardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commons.vibrate2(MainActivity.this);
                // Opens KeyboardNativeActivity with a plain intent; no result is requested.
                Intent intentT = new Intent(MainActivity.this, KeyboardNativeActivity.class);
                startActivity(intentT);
            }
        });
        // The touch listeners on this screen only swap the pressed and normal images and return
        // false, so the event goes on and the view's click listener still receives the tap.
        keyboardLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN ||
                        event.getAction() == MotionEvent.ACTION_MOVE) {
                    keyboardImage.setImageResource(R.drawable.btn_teclado_over_24x24dp);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    keyboardImage.setImageResource(R.drawable.btn_teclado_24x24dp);
                }
                return false;
            }
        });
        //-------------------------VINCULAR-----------------------
        linkLayout.setOnClickListener(new View.OnClickListener() { // botón de vinculado
            @Override
            public void onClick(View arg0) {
                wifiScanner.stopScan(); // salir del escaner
                manualSearch = true; // pasar la buscada manual a true
                hostList.clear(); // limpiar los dispositivos encontrados
                noDecoderLayout.setVisibility(View.GONE); // ocultar el aviso de sin decodificador
                if (MainActivity.scanDoneText.isShown()) {
                    MainActivity.scanDoneText.setVisibility(View.GONE);
                }
                commons.vibrate2(MainActivity.this);
                showScanDialog(true); // mostrar el escáner
            }
        });
        //---------------------------APLICACION--PadNumerico-------------------------------//
        if (this.numberPadLayout != null) { // si existe el panel numérico
            this.numberPadLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN ||
                            event.getAction() == MotionEvent.ACTION_MOVE) {
                        MainActivity.padImage.setImageResource(R.drawable.btn_ctrl_over);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        MainActivity.padImage.setImageResource(R.drawable.btn_ctrl);
                    }
                    return false;
                }
            });
            // Each tap inflates a new pad view, appends it to the container, shows the container
            // and binds the fragment by calling onCreateView on that view; onBackPressed removes
            // all pad views when the pad is closed.
            this.numberPadLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commons.vibrate2(MainActivity.this);
                    View layout = MainActivity.inflater.inflate(
                            R.layout.fragment_number_pad, null);
                    if (MainActivity.numberPadContainer != null) {
                        MainActivity.numberPadContainer.addView(layout);
                        MainActivity.numberPadContainer.setVisibility(View.VISIBLE);
                    }
                    numberPadFragment.onCreateView(layout);
                }
            });
        }
        this.onOffLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN ||
                        event.getAction() == MotionEvent.ACTION_MOVE) {
                    MainActivity.onOffImage.setImageResource(R.drawable.btn_on_off_over);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    MainActivity.onOffImage.setImageResource(R.drawable.btn_on_off);
                }
                return false;
            }
        });
        this.onOffLayout.setOnClickListener(new View.OnClickListener() { // encender/apagar
            @Override
            public void onClick(View v) {
                commons.vibrate2(MainActivity.this);
                // The power command goes to the IP read from DevicePrefs at tap time; with no
                // linked device the URL is built from whatever getLinkedIp returns.
                UrlSenderTask
                        .enqueue(commandFactory
                                        .powerUrl(prefsHelper
                                                .getLinkedIp()),
                                getApplication());
            }
        });
    }

    /**
     * Configura las acciones de los botones de navegación
     */
    private void setupNavigationButtons() {
        // The header keys get the phone images here; when the main container exists,
        // setupDirectionalListeners later sets new listeners on the same views with tablet images.
        backButtonLayout.setOnTouchListener(new View.OnTouchListener() {// regresar
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN ||
                        event.getAction() == MotionEvent.ACTION_MOVE) {
                    MainActivity.backImage.setImageResource(R.drawable.btn_back_over_46x28dp);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    MainActivity.backImage.setImageResource(R.drawable.btn_back_46x28dp);
                }
                return false;
            }
        });
        backButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commons.vibrate2(MainActivity.this);
                UrlSenderTask.enqueue(
                        commandFactory
                                .backUrl(prefsHelper
                                        .getLinkedIp()),
                        getApplication());
            }
        });
        muteButtonLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN ||
                        event.getAction() == MotionEvent.ACTION_MOVE) {
                    MainActivity.muteImage.setImageResource(R.drawable.btn_silencio_over_46x28dp);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    MainActivity.muteImage.setImageResource(R.drawable.btn_silencio_46x28dp);
                }
                return false;
            }
        });
        muteButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commons.vibrate2(MainActivity.this);
                UrlSenderTask.enqueue(commandFactory.muteUrl(prefsHelper.getLinkedIp()), getApplication());
            }
        });
        menuLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN ||
                        event.getAction() == MotionEvent.ACTION_MOVE) {
                    MainActivity.menuImage.setImageResource(R.drawable.btn_menutv_over_46x28dp);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    MainActivity.menuImage.setImageResource(R.drawable.btn_menutv_46x28dp);
                }
                return false;
            }
        });
        menuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commons.vibrate2(MainActivity.this);
                UrlSenderTask.enqueue(
                        commandFactory
                                .menuUrl(prefsHelper
                                        .getLinkedIp()),
                        getApplication());
            }
        });
        infoButtonLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN ||
                        event.getAction() == MotionEvent.ACTION_MOVE) {
                    MainActivity.infoImage.setImageResource(R.drawable.btn_info_over_46x28dp);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    MainActivity.infoImage.setImageResource(R.drawable.btn_info_46x28dp);
                }
                return false;
            }
        });
        infoButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commons.vibrate2(MainActivity.this);
                UrlSenderTask.enqueue(
                        commandFactory
                                .infoUrl(prefsHelper
                                        .getLinkedIp()),
                        getApplication());
            }
        });
        // The language key is only visible on pager page 1; it queues the first language command
        // and then the second.
        if (this.languageLayout != null) {
            this.languageLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN ||
                            event.getAction() == MotionEvent.ACTION_MOVE) {
                        MainActivity.languageImage.setImageResource(R.drawable.over_idiomas_tv);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        MainActivity.languageImage.setImageResource(R.drawable.idiomas_tv);
                    }
                    return false;
                }
            });
            this.languageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commons.vibrate2(MainActivity.this);
                    UrlSenderTask.enqueue(commandFactory.languageFirstUrl(prefsHelper.getLinkedIp()), getApplication());
                    UrlSenderTask.enqueue(commandFactory.languageSecondUrl(prefsHelper.getLinkedIp()), getApplication());
                }
            });
        }
    }

    /**
     * Configura los botones de los accesos rápidos
     */
    private void setupQuickAccessButtons() {
        //-------------------------Accesos rapidos------------------------------------------------------------//
        this.quickAccessButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        this.quickAccessButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        this.quickAccessButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        this.quickAccessButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Quick access 6 queues the guide key command and quick access 7 the TV/VOD key command,
        // both to the linked IP.
        this.quickAccessButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commons.vibrate2(MainActivity.this);
                UrlSenderTask.enqueue(
                        commandFactory
                                .keyGuideUrl(prefsHelper
                                        .getLinkedIp()),
                        getApplication());
            }
        });
        this.quickAccessButton7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commons.vibrate2(MainActivity.this);
                UrlSenderTask.enqueue(commandFactory
                        .keyTvVodUrl(prefsHelper
                                .getLinkedIp()), getApplication());
            }
        });
        // Tapping the container opens the quick access panel; the close element hides it again.
        this.quickAccessContainer.setOnClickListener(new View.OnClickListener() { // abrir el panel de los accesos rápidos
            @Override
            public void onClick(View v) {
                MainActivity.this.quickAccessPanel.setVisibility(View.VISIBLE);
            }
        });
        this.quickAccessClose.setOnClickListener(new View.OnClickListener() { // cerrar el panel de accesos rápidos
            @Override
            public void onClick(View v) {
                MainActivity.this.quickAccessPanel.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Verificar si se encuentra instalada una aplicación determinada
     *
     * @param packageName Nombre del paquete de la aplicación
     * @return {@code true} Si la aplicación se encuentra instalada; de lo contrario, {@code false}
     */
    private boolean isPackageInstalled(String packageName) {
        // Starts as found and flips to false only when the package manager throws
        // NameNotFoundException; the GET_ACTIVITIES flag only affects how much detail the returned
        // info carries.
        boolean found = true;
        PackageManager manager = this.getPackageManager();
        try {
            manager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException ex) {
            found = false;
        }
        return found;
    }

    /**
     * Configura el view pager
     */
    public void setupViewPager() {
        // Page changes drive setIndicatorState; there is no initial call, so the indicator and the
        // header keys keep the layout's look until the first page change.
        if (this.contentPager != null) {
            this.contentPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), this));
            this.slidingTabs.setDistributeEvenly(true);
            this.slidingTabs.setViewPager(this.contentPager);
            this.contentPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    setIndicatorState(position); // 0 en vivo, 1 anytime
                }
            });
        }
        // From API 21 the status bar gets the gris_barra color; the draw-system-bar flag must be
        // added and the translucent flag cleared for setStatusBarColor to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor
                    (this, R.color.gris_barra));
        }
    }

    /**
     * Configura la lista de decodificadores
     */
    private void setupDecoderList() {
        decoderListView.setVisibility(View.VISIBLE);
        // A row tap stops the scan, marks the search as manual and links the tapped device.
        decoderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View view, int position,
                                    long arg3) {

                wifiScanner.stopScan(); // salir del escaner
                manualSearch = true; // pasar la buscada manual a true

                commons.vibrate2(MainActivity.this);
                // Obteniendo el view de los datos del dispositivo
                MainActivity.selectedIcon = view
                        .findViewById(R.id.imgIconSelect);
                MainActivity.selectedIcon.setVisibility(View.VISIBLE);
                MainActivity.macText = view
                        .findViewById(R.id.txtMacDecoder);
                MainActivity.ipText = view
                        .findViewById(R.id.txtIpDecoder);
                MainActivity.nameText = view
                        .findViewById(R.id.txtNameDecoder);
                // The token is registered with the new MAC, then DevicePrefs stores MAC, IP and
                // name; the stored IP is what later command URLs are built from.
                TokenRegisterService.sendToken(MainActivity.this,
                        MainActivity.macText.getText().toString());
                prefsHelper.setLinkedMac(MainActivity.macText
                        .getText().toString());
                prefsHelper.setLinkedIp(MainActivity.ipText
                        .getText().toString());
                prefsHelper.setStbName(MainActivity.nameText
                        .getText().toString());
                decodeNameText.setText(prefsHelper
                        .getStbName());
                // Actualizar el widget
                Intent intent = new Intent(MainActivity.this,
                        SmallAppWidget.class);
                intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                int[] ids = AppWidgetManager.getInstance(getApplication())
                        .getAppWidgetIds(
                                new ComponentName(getApplication(),
                                        SmallAppWidget.class));
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
                sendBroadcast(intent);

                // hide rather than dismiss keeps the dialog for reuse; the connection check
                // restarts and, when the main container exists, the channel strip reloads for "1".
                scanDialog.hide(); // cerrar el dialogo de conexión
                startConnectionTimer(); // iniciar tiempo
                mainContainer = findViewById(R.id.RelativeLayoutContainerPrincipal);
                if (mainContainer != null) {
                    loadChannels("1");
                }
            }
        });
        // Clears the placeholders from the last scan before starting a new one; the callers empty
        // hostList themselves, so list and adapter start empty together.
        decoderAdapter.clear(); // limpiar los dispositivos encontrados
        this.wifiScanner.startScan(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 carries an edited HostBean; it replaces the entry at its port, which
        // addHost set to the host's list index. Nothing changes unless the result is OK and the
        // extra is present and non-null.
        switch (requestCode) {
            case 1: // datos devueltos por el segundo activity
                if (resultCode == RESULT_OK && data != null && data.hasExtra(" .extra")) {
                    HostBean host = data.getParcelableExtra(" .extra");
                    if (host != null) { // actualizar el dispositivo
                        MainActivity.hostList.set(host.port, host);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Notifica el estado del escaneo
     *
     * @param scanStatus Estado del escaneo ("start" o "finish")
     */
    public void onScanStatusChanged(String scanStatus) {
        // "start" restarts the animation and swaps the done text for the searching text.
        if (scanStatus == "start") {
            ((AnimationDrawable) MainActivity.scanAnimationImage.getBackground()).start();
            MainActivity.scanDoneText.setVisibility(View.GONE);
            MainActivity.searchingDecoderText.setVisibility(View.VISIBLE);
        } else if (scanStatus == "finish") {
            if (hostList.size() == 0) { // no se encontró ningún decodificador
                searchingLayout.setVisibility(View.GONE);
                noDecoderLayout.setVisibility(View.VISIBLE);
                volverBuscarButton.setVisibility(View.VISIBLE);
            } else {
                volverBuscarButton.setVisibility(View.VISIBLE);
                searchingDecoderText.setVisibility(View.GONE);
                scanDoneText.setVisibility(View.VISIBLE);
                noDecoderLayout.setVisibility(View.GONE);
                ((AnimationDrawable) MainActivity.scanAnimationImage.getBackground()).stop();
            }
        }
    }

    /**
     * Inicia el timer de verificación de la conexión de internet.
     */
    public void startConnectionTimer() {
        // Cancelling the previous timer first keeps only one check running. The first check runs 5
        // s after this call and then every 5 s; java.util.Timer runs the task on its own thread,
        // so ConnectionCheckTask posts its work to the UI thread.
        if (connectionTimer != null) {
            connectionTimer.cancel();
        }
        connectionTimer = new Timer();
        connectionCheckTask = new ConnectionCheckTask();
        connectionTimer.schedule(connectionCheckTask, 5000, 5000); // cada 5 segundos
    }

    /**
     * Detiene la ejecución de la tarea de verificación.
     */
    public void stopConnectionTimer() {
        // Nulling the field lets startConnectionTimer see that no timer is running.
        if (connectionTimer != null) {
            // Nulling the field lets startConnectionTimer see that no timer is running.
            connectionTimer.cancel();
            connectionTimer = null;
        }
    }

    /**
     * Crea el dialogo de "no hay internet" y lo deja oculto.
     */
    public void createNoConnectionDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this)
                .setInverseBackgroundForced(false);
        dialogBuilder.setCancelable(true);
        // Cancelling the dialog sets connectionLost to false, so if Wi-Fi is still down the next
        // check, within 5 s, shows the dialog again and sets the flag back to true.
        dialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                connectionLost = false; // pasar a false, para que verifique correctamente la conexión
            }
        });
        // No hay red. Vincular al inicio
        this.noConnectionLayout = noConnectionView.findViewById(R.id.LinearLayoutSinConexion);
        // The no-connection section of the shared scan_wifi layout is made visible in this
        // dialog's own copy of the layout.
        this.noConnectionLayout.setVisibility(View.VISIBLE);
        this.noConnectionDialog = dialogBuilder.setView(this.noConnectionView).create();

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(this.noConnectionDialog.getWindow().getAttributes());
        layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.90);
        layoutParams.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.87);
        // The dialog is shown so its window exists, sized to 90% by 87% of the screen like the
        // scan dialog, given a light background and then hidden, ready for the first real show.
        this.noConnectionDialog.show();
        this.noConnectionDialog.getWindow().setAttributes(layoutParams);
        this.noConnectionDialog.getWindow().setBackgroundDrawableResource(android.R.color.background_light);
        this.noConnectionDialog.hide();
    }

    /**
     * Runs only when the main container exists; the views must be found before their listeners are
     * set.
     */
    public void setupPlaybackButtons() {
        // Obteniendo las referencias de los demás íconos
        findPlaybackViews();
        // Programar la funcionalidad de cada botón
        setupPlaybackListeners();
    }

    private void findPlaybackViews() {
        languageButton = findViewById(R.id.language);
        rewind10Layout = findViewById(R.id.rewind10m);
        rewind2Layout = findViewById(R.id.rewind2s);
        playLayout = findViewById(R.id.play);
        forward2Layout = findViewById(R.id.forward2s);
        forward10Layout = findViewById(R.id.forward10m);
        stopLayout = findViewById(R.id.stop);
    }

    private void setupPlaybackListeners() {
        // Unlike the header keys, the playback keys also restore on ACTION_CANCEL; the pressed
        // look is the over_vod_uno background, cleared back to no background with alpha 0.99.
        languageButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN
                        || event.getAction() == MotionEvent.ACTION_MOVE) {
                    languageButton
                            .setBackgroundResource(R.drawable.over_vod_uno);
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    languageButton.setBackgroundResource(0);
                    languageButton.setAlpha(0.99f);
                }
                return false;
            }
        });
        languageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This key queues the second language command first and the first one after, the
                // reverse of the header language key's order.
                commons.vibrate2(MainActivity.this);
                //  Keys presionadas de manera Tecla por Tecla
                UrlSenderTask.enqueue(
                        commandFactory.languageSecondUrl(prefsHelper.getLinkedIp()),
                        getApplication());
                UrlSenderTask.enqueue(
                        commandFactory.languageFirstUrl(prefsHelper
                                .getLinkedIp()),
                        getApplication());
            }
        });

        forward2Layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN
                        || event.getAction() == MotionEvent.ACTION_MOVE) {
                    forward2Layout
                            .setBackgroundResource(R.drawable.over_vod_uno);
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    forward2Layout.setBackgroundResource(0);
                    forward2Layout.setAlpha(0.99f);
                }
                return false;
            }
        });

        forward2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Short forward and short rewind queue one command each, while the long forward
                // and long rewind keys queue two URLs back to back.
                commons.vibrate2(v.getContext());
                UrlSenderTask.enqueue(
                        commandFactory.forwardShortUrl(prefsHelper
                                .getLinkedIp()),
                        getApplication());
            }
        });


        rewind2Layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN
                        || event.getAction() == MotionEvent.ACTION_MOVE) {
                    rewind2Layout
                            .setBackgroundResource(R.drawable.over_vod_uno);
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    rewind2Layout.setBackgroundResource(0);
                    rewind2Layout.setAlpha(0.99f);
                }
                return false;
            }
        });

        rewind2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commons.vibrate2(v.getContext());
                UrlSenderTask.enqueue(
                        commandFactory.rewindShortUrl(prefsHelper.getLinkedIp()),
                        getApplication());
            }
        });

        playLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN
                        || event.getAction() == MotionEvent.ACTION_MOVE) {
                    playLayout.setBackgroundResource(R.drawable.over_vod_uno);
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    playLayout.setBackgroundResource(0);
                    playLayout.setAlpha(0.99f);
                }
                return false;
            }
        });

        playLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commons.vibrate2(v.getContext());
                UrlSenderTask.enqueue(
                        commandFactory.playUrl(prefsHelper
                                .getLinkedIp()),
                        getApplication());
            }
        });

        rewind10Layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN
                        || event.getAction() == MotionEvent.ACTION_MOVE) {
                    rewind10Layout
                            .setBackgroundResource(R.drawable.over_vod_uno);
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    rewind10Layout.setBackgroundResource(0);
                    rewind10Layout.setAlpha(0.99f);
                }
                return false;
            }
        });

        rewind10Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commons.vibrate2(v.getContext());
                // The long rewind sends its first and second commands in this order to the same
                // linked IP.
                UrlSenderTask.enqueue(
                        commandFactory.rewindLongFirstUrl(prefsHelper.getLinkedIp()),
                        getApplication());

                UrlSenderTask.enqueue(
                        commandFactory.rewindLongSecondUrl(prefsHelper.getLinkedIp()),
                        getApplication());
            }
        });

        stopLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN
                        || event.getAction() == MotionEvent.ACTION_MOVE) {
                    stopLayout.setBackgroundResource(R.drawable.over_vod_uno);
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    stopLayout.setBackgroundResource(0);
                    stopLayout.setAlpha(0.99f);
                }
                return false;
            }
        });

        stopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commons.vibrate2(v.getContext());
                UrlSenderTask.enqueue(
                        commandFactory.stopUrl(prefsHelper
                                .getLinkedIp()),
                        getApplication());

            }
        });

        forward10Layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN
                        || event.getAction() == MotionEvent.ACTION_MOVE) {
                    forward10Layout
                            .setBackgroundResource(R.drawable.over_vod_uno);
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    forward10Layout.setBackgroundResource(0);
                    forward10Layout.setAlpha(0.99f);
                }
                return false;
            }
        });

        forward10Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commons.vibrate2(v.getContext());
                UrlSenderTask.enqueue(
                        commandFactory.forwardLongFirstUrl(prefsHelper
                                .getLinkedIp()),
                        getApplication());

                UrlSenderTask.enqueue(
                        commandFactory.forwardLongSecondUrl(prefsHelper
                                .getLinkedIp()),
                        getApplication());
            }
        });

    }

    /**
     * Configura los botones direccionales
     */
    public void setupDirectionalPad() {
        // Obteniendo las referencias de los demás íconos
        findDirectionalViews();
        // Programar la funcionalidad de cada botón
        setupDirectionalListeners();
    }

    /**
     * The back, mute, menu and info views are looked up again so the listeners below can replace
     * the ones set by setupNavigationButtons.
     */
    private void findDirectionalViews() {
        upLayout = findViewById(R.id.upup);
        upOverImage = findViewById(R.id.over_up);
        rightLayout = findViewById(R.id.rigth);
        rightOverImage = findViewById(R.id.over_derecha);
        downLayout = findViewById(R.id.down);
        downOverImage = findViewById(R.id.over_down);
        leftLayout = findViewById(R.id.left);
        leftOverImage = findViewById(R.id.over_izquierda);
        centerLayout = findViewById(R.id.centro);
        channelUpLayout = findViewById(R.id.ch_up);
        volumeUpLayout = findViewById(R.id.vol_up);
        volumeDownLayout = findViewById(R.id.vol_down);
        channelDownLayout = findViewById(R.id.ch_down);
        centerOverImage = findViewById(R.id.over_center);
        volumeUpOverLayout = findViewById(R.id.vol_up_over);
        channelDownOverLayout = findViewById(R.id.ch_down_over);
        volumeDownOverLayout = findViewById(R.id.vol_down_over);
        channelUpOverLayout = findViewById(R.id.ch_up_over);

        backButtonLayout = findViewById(R.id.regresar);
        muteButtonLayout = findViewById(R.id.silenciar);
        menuLayout = findViewById(R.id.menutv);
        infoButtonLayout = findViewById(R.id.infotv);

        backImage = findViewById(R.id.imageView2);
        muteImage = findViewById(R.id.imageView3);
        menuImage = findViewById(R.id.imageView4);
        infoImage = findViewById(R.id.imageView5);
    }

    private void setupDirectionalListeners() {
        // Each directional key shows its overlay image while pressed and hides it on release or
        // cancel; the click then queues one command for that direction.
        upLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN
                        || event.getAction() == MotionEvent.ACTION_MOVE) {
                    upOverImage.setVisibility(View.VISIBLE);
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    upOverImage.setVisibility(View.GONE);
                }
                return false;
            }

        });

        upLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                commons.vibrate2(v.getContext());
                UrlSenderTask.enqueue(
                        commandFactory.upUrl(prefsHelper
                                .getLinkedIp()),
                        getApplication());

            }

        });

        downLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN
                        || event.getAction() == MotionEvent.ACTION_MOVE) {
                    downOverImage.setVisibility(View.VISIBLE);
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    downOverImage.setVisibility(View.GONE);
                }
                return false;
            }
        });

        downLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                commons.vibrate2(v.getContext());
                UrlSenderTask.enqueue(
                        commandFactory.downUrl(prefsHelper
                                .getLinkedIp()),
                        getApplication());
            }

        });

        rightLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN
                        || event.getAction() == MotionEvent.ACTION_MOVE) {
                    rightOverImage.setVisibility(View.VISIBLE);
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    rightOverImage.setVisibility(View.GONE);
                }
                return false;
            }
        });

        rightLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                commons.vibrate2(v.getContext());
                UrlSenderTask.enqueue(
                        commandFactory.rightUrl(prefsHelper
                                .getLinkedIp()),
                        getApplication());
            }

        });

        leftLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN
                        || event.getAction() == MotionEvent.ACTION_MOVE) {
                    leftOverImage.setVisibility(View.VISIBLE);
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    leftOverImage.setVisibility(View.GONE);
                }
                return false;
            }
        });

        leftLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                commons.vibrate2(v.getContext());
                UrlSenderTask.enqueue(
                        commandFactory.leftUrl(prefsHelper
                                .getLinkedIp()),
                        getApplication());

            }

        });

        centerLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN
                        || event.getAction() == MotionEvent.ACTION_MOVE) {
                    centerOverImage.setVisibility(View.VISIBLE);
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    centerOverImage.setVisibility(View.GONE);
                }
                return false;
            }
        });

        centerLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                commons.vibrate2(v.getContext());
                UrlSenderTask.enqueue(
                        commandFactory.centerUrl(prefsHelper
                                .getLinkedIp()),
                        getApplication());
            }

        });

        // Holding channel up starts one repeat through commons.startRepeat with "chUp", guarded by
        // canUpdateChannel; release or cancel stops it. The click listener below still queues one
        // channel-up command per tap, on top of whatever the repeat sends.
        channelUpLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN
                        || event.getAction() == MotionEvent.ACTION_MOVE) {
                    channelUpLayout
                            .setBackgroundResource(R.color.azul_over);
                    channelUpLayout.setAlpha(0.1f);
                    channelUpOverLayout.setVisibility(View.VISIBLE);
                    if (canUpdateChannel) {
                        commons.startRepeat(MainActivity.this, "chUp");
                        canUpdateChannel = false;
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    channelUpLayout.setBackgroundResource(0);
                    channelUpLayout.setAlpha(0.9f);
                    channelUpOverLayout.setVisibility(View.GONE);
                    if (!canUpdateChannel) {
                        commons.stopRepeat();
                        canUpdateChannel = true;
                    }
                }
                return false;
            }
        });

        channelUpLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                commons.vibrate2(v.getContext());
                UrlSenderTask.enqueue(
                        commandFactory.channelUpUrl(prefsHelper
                                .getLinkedIp()),
                        getApplication());
            }

        });

        // Channel down mirrors channel up with "chDown" and shares the same canUpdateChannel flag.
        channelDownLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN
                        || event.getAction() == MotionEvent.ACTION_MOVE) {
                    channelDownLayout
                            .setBackgroundResource(R.color.azul_over);
                    channelDownLayout.setAlpha(0.1f);
                    channelDownOverLayout.setVisibility(View.VISIBLE);
                    if (canUpdateChannel) {
                        commons.startRepeat(MainActivity.this, "chDown");
                        canUpdateChannel = false;
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    channelDownLayout.setBackgroundResource(0);
                    channelDownLayout.setAlpha(0.9f);
                    channelDownOverLayout.setVisibility(View.GONE);
                    if (!canUpdateChannel) {
                        commons.stopRepeat();
                        canUpdateChannel = true;
                    }
                }
                return false;
            }
        });

        channelDownLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                commons.vibrate2(v.getContext());
                UrlSenderTask.enqueue(
                        commandFactory.channelDownUrl(prefsHelper
                                .getLinkedIp()),
                        getApplication());
            }

        });

        // Volume up uses the same hold-repeat scheme with "volUp"; because the flag is shared,
        // while one of the four keys is held a press on another does not start a second repeat.
        volumeUpLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN
                        || event.getAction() == MotionEvent.ACTION_MOVE) {
                    volumeUpLayout
                            .setBackgroundResource(R.color.azul_over);
                    volumeUpLayout.setAlpha(0.1f);
                    volumeUpOverLayout.setVisibility(View.VISIBLE);
                    if (canUpdateChannel) {
                        commons.startRepeat(MainActivity.this, "volUp");
                        canUpdateChannel = false;
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    volumeUpLayout.setBackgroundResource(0);
                    volumeUpLayout.setAlpha(0.9f);
                    volumeUpOverLayout.setVisibility(View.GONE);
                    if (!canUpdateChannel) {
                        commons.stopRepeat();
                        canUpdateChannel = true;
                    }
                }
                return false;
            }
        });

        volumeUpLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                commons.vibrate2(v.getContext());
                UrlSenderTask.enqueue(
                        commandFactory.volumeUpUrl(prefsHelper
                                .getLinkedIp()),
                        getApplication());

            }
        });

        // Volume down uses "volDown" with the same shared flag.
        volumeDownLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN
                        || event.getAction() == MotionEvent.ACTION_MOVE) {
                    volumeDownLayout
                            .setBackgroundResource(R.color.azul_over);
                    volumeDownLayout.setAlpha(0.1f);
                    volumeDownOverLayout.setVisibility(View.VISIBLE);
                    if (canUpdateChannel) {
                        commons.startRepeat(MainActivity.this, "volDown");
                        canUpdateChannel = false;
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    volumeDownLayout.setBackgroundResource(0);
                    volumeDownLayout.setAlpha(0.9f);
                    volumeDownOverLayout.setVisibility(View.GONE);
                    if (!canUpdateChannel) {
                        commons.stopRepeat();
                        canUpdateChannel = true;
                    }
                }
                return false;
            }
        });

        volumeDownLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commons.vibrate2(v.getContext());
                UrlSenderTask.enqueue(
                        commandFactory.volumeDownUrl(prefsHelper
                                .getLinkedIp()),
                        getApplication());

            }
        });

        // Replaces the back key listeners from setupNavigationButtons with ones using the tablet
        // images; the command sent is the same.
        backButtonLayout.setOnTouchListener(new View.OnTouchListener() {// regresar
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN ||
                        event.getAction() == MotionEvent.ACTION_MOVE) {
                    MainActivity.backImage.setImageResource(R.drawable.btn_back_tablet_46x28dp_over);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    MainActivity.backImage.setImageResource(R.drawable.btn_back_tablet_46x28dp);
                }
                return false;
            }
        });
        backButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commons.vibrate2(MainActivity.this);
                UrlSenderTask.enqueue(
                        commandFactory
                                .backUrl(prefsHelper
                                        .getLinkedIp()),
                        getApplication());

            }
        });

        // The mute, menu and info keys are rewired the same way with tablet images and the same
        // commands.
        muteButtonLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN ||
                        event.getAction() == MotionEvent.ACTION_MOVE) {
                    MainActivity.muteImage.setImageResource(R.drawable.btn_silencio_tablet_46x28dp_over);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    MainActivity.muteImage.setImageResource(R.drawable.btn_silencio_tablet_46x28dp);
                }
                return false;
            }
        });
        muteButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commons.vibrate2(MainActivity.this);
                UrlSenderTask.enqueue(commandFactory.muteUrl(prefsHelper.getLinkedIp()), getApplication());
            }
        });

        menuLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN ||
                        event.getAction() == MotionEvent.ACTION_MOVE) {
                    MainActivity.menuImage.setImageResource(R.drawable.btn_menutv_tablet_46x28dp_over);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    MainActivity.menuImage.setImageResource(R.drawable.btn_menutv_tablet_46x28dp);
                }
                return false;
            }
        });
        menuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commons.vibrate2(MainActivity.this);
                UrlSenderTask.enqueue(
                        commandFactory
                                .menuUrl(prefsHelper
                                        .getLinkedIp()),
                        getApplication());

            }
        });

        infoButtonLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN ||
                        event.getAction() == MotionEvent.ACTION_MOVE) {
                    MainActivity.infoImage.setImageResource(R.drawable.btn_info_tablet_46x28dp_over);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    MainActivity.infoImage.setImageResource(R.drawable.btn_info_tablet_46x28dp);
                }
                return false;
            }
        });
        infoButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commons.vibrate2(MainActivity.this);
                UrlSenderTask.enqueue(
                        commandFactory
                                .infoUrl(prefsHelper
                                        .getLinkedIp()),
                        getApplication());
            }
        });

    }

    /**
     * Configura los botones numéricos
     */
    public void setupNumberPad() {
        // The digit buttons must be found before their listeners are set; the 4 s clear timer then
        // starts and the strip loads the channels for "1".
        findNumberViews(); // obteniendo las referencias de los números
        setupNumberListeners();
        startResetTimer();
        loadChannels("1");
    }

    /**
     * Asigna la vista de los botones de los dígitos
     */
    public void findNumberViews() {
        // This button displays the digits typed so far and is the source of truth for the channel
        // number.
        channelNumberButton = findViewById(R.id.ButtonMisCanales);

        digit1Button = findViewById(R.id.ImageButton1);
        digit2Button = findViewById(R.id.ImageButton2);
        digit3Button = findViewById(R.id.ImageButton3);
        digit4Button = findViewById(R.id.ImageButton4);
        digit5Button = findViewById(R.id.ImageButton5);
        digit6Button = findViewById(R.id.ImageButton6);
        digit7Button = findViewById(R.id.ImageButton7);
        digit8Button = findViewById(R.id.ImageButton8);
        digit9Button = findViewById(R.id.ImageButton9);

        previousChannelButton = findViewById(R.id.ImageButtonBack);

        digit0Button = findViewById(R.id.ImageButton0);

        deleteButton = findViewById(R.id.ImageButtonDelete);

    }

    private void setupNumberListeners() {
        digit1Button.setOnTouchListener(new View.OnTouchListener() {// 1

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN
                        || event.getAction() == MotionEvent.ACTION_MOVE) {
                    digit1Button
                            .setBackgroundResource(R.drawable.btn_uno_over);
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    digit1Button.setBackgroundResource(R.drawable.btn_uno);
                }
                return false;
            }
        });

        // The digit click only calls onNumberPressed, which does the vibration, the command and
        // the channel query.
        digit1Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                onNumberPressed("1");
            }
        });

        digit2Button.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN
                        || event.getAction() == MotionEvent.ACTION_MOVE) {
                    digit2Button
                            .setBackgroundResource(R.drawable.btn_dos_over);
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    digit2Button.setBackgroundResource(R.drawable.btn_dos);
                }
                return false;
            }

        });

        digit2Button.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                onNumberPressed("2");
            }

        });

        digit3Button.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN
                        || event.getAction() == MotionEvent.ACTION_MOVE) {
                    digit3Button
                            .setBackgroundResource(R.drawable.btn_tres_over);
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    digit3Button.setBackgroundResource(R.drawable.btn_tres);
                }
                return false;
            }
        });

        digit3Button.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                onNumberPressed("3");
            }

        });

        digit4Button.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN
                        || event.getAction() == MotionEvent.ACTION_MOVE) {
                    digit4Button
                            .setBackgroundResource(R.drawable.btn_cuatro_over);
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    digit4Button.setBackgroundResource(R.drawable.btn_cuatro);
                }
                return false;
            }

        });

        digit4Button.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                onNumberPressed("4");
            }

        });

        digit5Button.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN
                        || event.getAction() == MotionEvent.ACTION_MOVE) {
                    digit5Button
                            .setBackgroundResource(R.drawable.btn_cinco_over);
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    digit5Button.setBackgroundResource(R.drawable.btn_cinco);
                }
                return false;
            }

        });

        digit5Button.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                onNumberPressed("5");
            }

        });

        digit6Button.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN
                        || event.getAction() == MotionEvent.ACTION_MOVE) {
                    digit6Button
                            .setBackgroundResource(R.drawable.btn_seis_over);
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    digit6Button.setBackgroundResource(R.drawable.btn_seis);
                }
                return false;
            }

        });

        digit6Button.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                onNumberPressed("6");
            }

        });

        digit7Button.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN
                        || event.getAction() == MotionEvent.ACTION_MOVE) {
                    digit7Button
                            .setBackgroundResource(R.drawable.btn_siete_over);
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    digit7Button.setBackgroundResource(R.drawable.btn_siete);
                }
                return false;
            }

        });

        digit7Button.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                onNumberPressed("7");
            }

        });

        digit8Button.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN
                        || event.getAction() == MotionEvent.ACTION_MOVE) {
                    digit8Button.setBackgroundResource(R.drawable.btn_ocho_over);
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    digit8Button.setBackgroundResource(R.drawable.btn_ocho);
                }
                return false;
            }

        });

        digit8Button.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                onNumberPressed("8");
            }

        });

        digit9Button.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN
                        || event.getAction() == MotionEvent.ACTION_MOVE) {
                    digit9Button
                            .setBackgroundResource(R.drawable.btn_nueve_over);
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    digit9Button.setBackgroundResource(R.drawable.btn_nueve);
                }
                return false;
            }

        });

        digit9Button.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                onNumberPressed("9");
            }

        });

        previousChannelButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN
                        || event.getAction() == MotionEvent.ACTION_MOVE) {
                    previousChannelButton
                            .setBackgroundResource(R.drawable.btn_canal_prev_over);
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    previousChannelButton.setBackgroundResource(R.drawable.btn_canal_prev);
                }
                return false;
            }

        });

        // Previous channel queues two commands, the first URL and then the second, to the linked
        // IP.
        previousChannelButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                commons.vibrate2(v.getContext());

                UrlSenderTask.enqueue(
                        commandFactory.previousChannelFirstUrl(prefsHelper
                                .getLinkedIp()),
                        getApplication());

                UrlSenderTask.enqueue(
                        commandFactory.previousChannelSecondUrl(prefsHelper
                                .getLinkedIp()),
                        getApplication());
            }

        });

        digit0Button.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN
                        || event.getAction() == MotionEvent.ACTION_MOVE) {
                    digit0Button
                            .setBackgroundResource(R.drawable.btn_cero_over);
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    digit0Button.setBackgroundResource(R.drawable.btn_cero);
                }
                return false;
            }

        });

        digit0Button.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                onNumberPressed("0");
            }

        });

        // Unlike the digit keys, the delete key restores its image only on ACTION_UP, not on
        // ACTION_CANCEL.
        deleteButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN
                        || event.getAction() == MotionEvent.ACTION_MOVE) {
                    deleteButton
                            .setBackgroundResource(R.drawable.btn_borrar_over);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    deleteButton.setBackgroundResource(R.drawable.btn_borrar);
                }
                return false;
            }

        });

        // Removes the last typed digit and queues one delete command; with nothing typed, neither
        // happens. Example: "123" becomes "12". The channel strip is not reloaded.
        deleteButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                commons.vibrate2(v.getContext());
                channelNumber = channelNumberButton.getText().toString();
                if (!channelNumber.equals("")) {
                    channelNumber = channelNumber.substring(0,
                            channelNumber.length() - 1);
                    channelNumberButton.setText(channelNumber);
                    UrlSenderTask.enqueue(
                            commandFactory.deleteUrl(prefsHelper
                                    .getLinkedIp()),
                            getApplication());
                }
            }
        });

    }

    /**
     * Appends the digit to the displayed number, queues that single digit to the box and reloads
     * the strip for the whole prefix. Example: with "1" shown, pressing 2 shows "12", sends "2"
     * and queries channels for "12". The clear timer is not restarted here, so a number may be
     * cleared anywhere from 0 to 4 s after the last digit.
     */
    public void onNumberPressed(String digit) {
        commons.vibrate2(this);
        if (channelAdapter != null) {
            channelAdapter.clear();
        }
        channelNumber = channelNumberButton.getText().toString();
        channelNumber = channelNumber + digit;
        channelNumberButton.setText(channelNumber);
        UrlSenderTask.enqueue(commandFactory.urlWithParam(prefsHelper.getLinkedIp(), digit), getApplication());
        loadChannels(channelNumberButton.getText().toString());
    }

    /**
     * Posts a channel query for the linked MAC, a timestamp and the given number, and on success
     * replaces the strip's adapter with the channels in the answer.
     */
    private void loadChannels(String channelNumber) {
        channelListView = findViewById(R.id.ListViewItemChannel);
        final ArrayList<Channel> channels = new ArrayList<>();

        String linkedMac = prefsHelper.getLinkedMac();
        // queryUrl returns one string with '-' between the endpoint and the JSON body; for "A-B"
        // the request goes to "A" with body "B".
        String query = commandFactory.queryUrl(linkedMac, commons.getTimestamp(), channelNumber);
        String[] queryParts = query.split("-");
        String url = queryParts[0];
        String urlJson = queryParts[1];
        // One Volley queue serves every load of this activity; onDestroy stops it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }

        // Petición POST con el cuerpo JSON indicado
        JsonBodyRequest jsonRequest = new JsonBodyRequest(Request.Method.POST, url, urlJson,
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The answer must hold ResponseVO.channels, and each entry a ChannelVO with a
                // number; the program image and the logo are optional and are looked up only when
                // each key on their path is present.
                try {
                    String linkLogoChannel;
                    String linkProgramChannel;
                    String channelNumber;

                    JSONArray channelsArray;
                    JSONObject programObject, contentObject,
                            linksObject, imagesObject, ChannelVO;
                    channelsArray = response.getJSONObject("ResponseVO")
                            .getJSONArray("channels");
                    int i = 0;
                    while (i < channelsArray.length()) {
                        // cada canal lleva sus propias imágenes
                        linkLogoChannel = null;
                        linkProgramChannel = null;
                        ChannelVO = channelsArray.getJSONObject(i).getJSONObject("ChannelVO");
                        channelNumber = ChannelVO.getString("number");
                        // The program image comes from program.ProgramVO.images.url4X4; when any
                        // key on that path is missing, the program image stays null.
                        if (ChannelVO.has("program")) {
                            programObject = ChannelVO.getJSONObject("program");
                            if (programObject.has("ProgramVO")) {
                                contentObject = programObject.getJSONObject("ProgramVO");
                                if (contentObject.has("images")) {
                                    imagesObject = contentObject.getJSONObject("images");
                                    if (imagesObject.has("url4X4")) {
                                        linkProgramChannel = imagesObject.getString("url4X4");
                                    }
                                }
                            }
                        }
                        // The channel logo comes from the channel's images.urlM and stays null
                        // when missing.
                        if (ChannelVO.has("images")) {
                            linksObject = ChannelVO.getJSONObject("images");
                            if (linksObject.has("urlM")) {
                                linkLogoChannel = linksObject.getString("urlM");
                            }
                        }
                        // The local channelNumber here shadows both the parameter and the field;
                        // it holds the number of this entry only.
                        channels.add(MainActivity.createChannelBean(channelNumber, linkProgramChannel, linkLogoChannel));
                        i++;
                    }

                    // A new adapter per answer replaces the whole strip rather than merging with
                    // earlier results.
                    channelAdapter = new ChannelListAdapter(channels, MainActivity.this);
                    channelListView.setAdapter(channelAdapter);
                    channelListView.setFocusable(true);

                    // Tapping a channel queues its number one digit at a time: "105" sends "1",
                    // "0" and "5" as three separate commands.
                    channelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                            String number = channelAdapter.getItem(position).getChannelNumber();
                            for (int i = 0; i < number.length(); i++) {
                                UrlSenderTask.enqueue(commandFactory.urlWithParam(prefsHelper.getLinkedIp(), "" + number.charAt(i)), getApplication());
                            }
                        }
                    });
                }
                catch (JSONException e1){
                    // A missing required key throws JSONException; the stack trace is printed and
                    // the strip keeps its previous adapter, discarding the beans built so far.
                    e1.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // A failed request runs this empty listener, so the strip stays as it was, which is
            // empty after onNumberPressed has cleared it.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // Volley's policy: 120 s timeout, one retry, backoff multiplier 1, so the retry waits 120
        // + 120 × 1 = 240 s and a dead server can hold the request for about 6 minutes.
        jsonRequest.setRetryPolicy(
                new DefaultRetryPolicy(
                        120000, 1, 1
                )
        );
        requestQueue.add(jsonRequest);
    }

    /**
     * Cancelling the old timer keeps a single clear running; the first clear comes 4 s after this
     * call and then every 4 s.
     */
    public void startResetTimer() {
        if (resetTimer != null) {
            resetTimer.cancel();
        }
        resetTimer = new Timer();
        resetTimerTask = new ResetInputTask();
        resetTimer.schedule(resetTimerTask, 4000, 4000);
    }

    public void stopResetTimer() {
        // Nulling the field lets startResetTimer see that no timer is running.
        if (resetTimer != null) {
            resetTimer.cancel();
            resetTimer = null;
        }
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.lanlevo.controlremotototalplay.Activity.MainActivity");
        super.onResume();

    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.lanlevo.controlremotototalplay.Activity.MainActivity");
        super.onStart();
    }

    /**
     * Limpia periódicamente el número de canal tecleado.
     */
    class ResetInputTask extends TimerTask {
        @Override
        public void run() {
            // The Timer thread posts the clear to the UI thread; clearing the text and then
            // stopping and restarting the timer schedules the next clear 4 s from now. Nothing
            // happens while the channel number button is missing.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (channelNumberButton != null) {
                        channelNumberButton.setText("");
                        stopResetTimer();
                        startResetTimer();
                    }
                }
            });
        }
    }

    /**
     * Muestra u oculta el dialogo de "no hay internet" según el estado de la red.
     */
    class ConnectionCheckTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the UI thread and acts only on a change: Wi-Fi back while the dialog is
            // marked shown hides it; Wi-Fi lost while it is marked hidden shows it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isNetworkConnected()) {
                        if (connectionLost) {
                            noConnectionDialog.hide();
                            connectionLost = false;
                        }
                    } else {
                        if (!connectionLost) {
                            noConnectionDialog.show();
                            connectionLost = true;
                        }
                    }
                }
            });

        }
    }

    /**
     * Adaptador para el listado de decodificadores.
     */
    private class DecoderListAdapter extends ArrayAdapter<Void> {
        /**
         * Items are Void placeholders; the resource ids given to the superclass are not used for
         * binding because getView builds each row itself from hostList.
         */
        public DecoderListAdapter(Context context) {
            super(context, R.layout.item_list_decodificador, R.id.txtNameDecoder);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            View rowView;
            ViewHolder viewHolder;
            // A new row is inflated and its views cached in a ViewHolder tag; a recycled row
            // reuses that holder.
            if (view == null) {
                rowView = MainActivity.inflater.inflate(R.layout.item_list_decodificador, null);
                viewHolder = new ViewHolder();
                viewHolder.nameView = rowView.findViewById(R.id.txtNameDecoder);
                viewHolder.macView = rowView.findViewById(R.id.txtMacDecoder);
                viewHolder.ipView = rowView.findViewById(R.id.txtIpDecoder);
                viewHolder.iconView = rowView.findViewById(R.id.imgIconSelect);
                rowView.setTag(viewHolder);
            } else {
                rowView = view;
                viewHolder = (ViewHolder) view.getTag();
            }
            // A negative position returns no row.
            if (position < 0) {
                rowView = null;
            } else {
                // The host is read by position, so the adapter's count must not exceed hostList's
                // size.
                HostBean host = MainActivity.hostList.get(position);
                // When the host has no name or the name is just its IP, only the brand is shown;
                // otherwise the name is followed by the brand, e.g. "sala (X)".
                if (host.hostName == null || host.hostName.equals(host.ipAddress)) {
                    viewHolder.nameView.setText(host.brand);
                } else {
                    viewHolder.nameView.setText(host.hostName + " (" + host.brand + ")");
                }
                viewHolder.ipView.setText(host.ipAddress);
                if (!host.macAddress.equals("00:00:00:00:00:00")) {
                    viewHolder.macView.setText(host.macAddress);
                    viewHolder.macView.setVisibility(View.VISIBLE);
                } else { // si no tiene MAC
                    viewHolder.macView.setText(host.macAddress);
                    viewHolder.macView.setVisibility(View.VISIBLE);
                }
                // The check icon marks the row whose MAC equals selectedMac; a recycled row hides
                // it otherwise, so no stale check carries over.
                if (host.macAddress.equals(selectedMac)) {
                    viewHolder.iconView.setVisibility(View.VISIBLE); // mostrando el check del item
                } else {
                    viewHolder.iconView.setVisibility(View.GONE);
                }
            }
            return rowView;
        }
    }

    /**
     * Contiene las referencias de las vistas de cada fila de la lista.
     */
    static class ViewHolder {
        TextView nameView; // Nombre del dispositivo
        TextView macView; // Mac de la STB seleccionada
        TextView ipView; // IP del dispositivo seleccionado
        ImageView iconView; // Ícono del dispositivo seleccionado
    }
}
