package com.lanlevo.controlremotototalplay.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Decodificador vinculado (IP, MAC y nombre), guardado en SharedPreferences para que las
 * actividades, el widget y los servicios lean los mismos valores. Un getter da null si no hay nada
 * guardado.
 */
public class DevicePrefs {
    private static final String PREFS_NAME = "linked_decoder";
    private static final String KEY_IP = "linked_ip";
    private static final String KEY_MAC = "linked_mac";
    private static final String KEY_NAME = "stb_name";

    private final SharedPreferences preferences;

    public DevicePrefs(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getLinkedIp() {
        return preferences.getString(KEY_IP, null);
    }

    public void setLinkedIp(String ip) {
        preferences.edit().putString(KEY_IP, ip).apply();
    }

    public void clearLinkedIp() {
        preferences.edit().remove(KEY_IP).apply();
    }

    public String getLinkedMac() {
        return preferences.getString(KEY_MAC, null);
    }

    public void setLinkedMac(String mac) {
        preferences.edit().putString(KEY_MAC, mac).apply();
    }

    public void clearLinkedMac() {
        preferences.edit().remove(KEY_MAC).apply();
    }

    public String getStbName() {
        return preferences.getString(KEY_NAME, null);
    }

    public void setStbName(String name) {
        preferences.edit().putString(KEY_NAME, name).apply();
    }

    public void clearStbName() {
        preferences.edit().remove(KEY_NAME).apply();
    }
}
