package com.lanlevo.controlremotototalplay.Bean;

/**
 * Canal de la lista de canales (tableta): número, imagen del programa (url) y logotipo
 * (description).
 */
public class Channel {
    /** Contador de ids compartido por todos los canales. */
    private static int nextId = 0;

    private int id;
    private String channelNumber;
    private String url;
    private String description;

    public static int getNextId() {
        return nextId;
    }

    public static void incrementNextId() {
        nextId++;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getChannelNumber() {
        return channelNumber;
    }

    public void setChannelNumber(String channelNumber) {
        this.channelNumber = channelNumber;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
