package com.lanlevo.controlremotototalplay.PruebaRedWifi;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.lanlevo.controlremotototalplay.Activity.MainActivity;
import com.lanlevo.controlremotototalplay.Bean.HostBean;
import com.lanlevo.controlremotototalplay.R;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Busca equipos en la subred Wi-Fi del teléfono fuera del hilo principal. Cada equipo que responde
 * se entrega a MainActivity.addHost en el hilo principal, con su IP, nombre, MAC (de la tabla ARP)
 * y fabricante (de la tabla de prefijos res/raw/oui_makers).
 */
public class WifiScanner {
    static final String NO_MAC = "00:00:00:00:00:00";
    static final String UNKNOWN = "Unknown";
    /** Tiempo máximo de espera por equipo, en milisegundos. */
    private static final int PROBE_TIMEOUT = 300;
    private static final int THREADS = 32;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MainActivity activity;
    private ExecutorService probes;
    /** Cambia en cada escaneo y al detenerlo; lo entregado de un escaneo viejo se descarta. */
    private volatile int scanId;

    public void startScan(MainActivity activity) {
        stopScan();
        this.activity = activity;
        final int id = scanId;
        final Context context = activity.getApplicationContext();
        final Map<String, String> makers = readMakers(context);
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = wifiManager != null ? wifiManager.getDhcpInfo() : null;
        final ExecutorService pool = Executors.newFixedThreadPool(THREADS);
        probes = pool;
        deliverStatus(id, "start");
        if (dhcp == null || dhcp.ipAddress == 0) {
            pool.shutdown();
            deliverStatus(id, "finish");
            return;
        }
        // DhcpInfo guarda las direcciones con el primer byte en los bits bajos.
        int ip = Integer.reverseBytes(dhcp.ipAddress);
        // Sin máscara conocida se toma la de una red doméstica, /24.
        int mask = dhcp.netmask != 0 ? Integer.reverseBytes(dhcp.netmask) : 0xFFFFFF00;
        int network = ip & mask;
        int broadcast = network | ~mask;
        for (int host = network + 1; host < broadcast; host++) {
            final byte[] address = {(byte) (host >>> 24), (byte) (host >>> 16), (byte) (host >>> 8), (byte) host};
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    probe(id, address, makers);
                }
            });
        }
        pool.shutdown();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    pool.awaitTermination(10, TimeUnit.MINUTES);
                } catch (InterruptedException e) {
                    return;
                }
                deliverStatus(id, "finish");
            }
        }).start();
    }

    public void stopScan() {
        scanId++;
        if (probes != null) {
            probes.shutdownNow();
            probes = null;
        }
    }

    public void rescan() {
        if (activity != null) {
            startScan(activity);
        }
    }

    private void probe(final int id, byte[] address, Map<String, String> makers) {
        try {
            InetAddress inet = InetAddress.getByAddress(address);
            if (id != scanId || !inet.isReachable(PROBE_TIMEOUT)) {
                return;
            }
            final HostBean host = new HostBean();
            host.ipAddress = inet.getHostAddress();
            host.hostName = inet.getCanonicalHostName();
            host.macAddress = readArpMac(host.ipAddress);
            host.brand = makerOf(makers, host.macAddress);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (id == scanId) {
                        MainActivity.addHost(host);
                    }
                }
            });
        } catch (IOException e) {
            // El equipo no responde o la sonda se interrumpió: no se entrega.
        }
    }

    private void deliverStatus(final int id, final String status) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (id == scanId) {
                    activity.onScanStatusChanged(status);
                }
            }
        });
    }

    private static String readArpMac(String ip) {
        try (BufferedReader arp = new BufferedReader(new FileReader("/proc/net/arp"))) {
            return macFromArp(arp, ip);
        } catch (IOException e) {
            return NO_MAC;
        }
    }

    /**
     * MAC de la IP dada en una tabla ARP con el formato de /proc/net/arp (una cabecera, luego IP,
     * tipo, banderas, MAC, máscara y dispositivo por línea); NO_MAC si no aparece.
     */
    static String macFromArp(BufferedReader arp, String ip) throws IOException {
        String line;
        while ((line = arp.readLine()) != null) {
            String[] columns = line.trim().split("\\s+");
            if (columns.length >= 4 && columns[0].equals(ip)) {
                return columns[3];
            }
        }
        return NO_MAC;
    }

    /**
     * Tabla de fabricantes: un prefijo de 6 dígitos hexadecimales, un tabulador y el fabricante por
     * línea.
     */
    static Map<String, String> readMakers(BufferedReader table) throws IOException {
        Map<String, String> makers = new HashMap<>();
        String line;
        while ((line = table.readLine()) != null) {
            int tab = line.indexOf('\t');
            if (tab > 0) {
                makers.put(line.substring(0, tab), line.substring(tab + 1));
            }
        }
        return makers;
    }

    private static Map<String, String> readMakers(Context context) {
        try (BufferedReader table = new BufferedReader(new InputStreamReader(
                context.getResources().openRawResource(R.raw.oui_makers), "UTF-8"))) {
            return readMakers(table);
        } catch (IOException e) {
            return new HashMap<>();
        }
    }

    /**
     * Fabricante al que pertenecen los tres primeros bytes de la MAC, o "Unknown".
     */
    static String makerOf(Map<String, String> makers, String mac) {
        String prefix = mac.replace(":", "").toUpperCase();
        String maker = prefix.length() >= 6 ? makers.get(prefix.substring(0, 6)) : null;
        return maker != null ? maker : UNKNOWN;
    }
}
