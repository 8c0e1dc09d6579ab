package com.lanlevo.controlremotototalplay.PruebaRedWifi.Utils;

/**
 * Preferencias del escáner de red.
 */
public class Prefs {
    /** Nombre de la interfaz Wi-Fi por defecto. */
    public static final String DEFAULT_INTERFACE = "wlan0";
}
