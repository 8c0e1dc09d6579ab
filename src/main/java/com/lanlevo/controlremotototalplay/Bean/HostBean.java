/*
 * Moves one scanned host between components as a Parcel: writeToParcel writes the four strings and
 * then port, and CREATOR rebuilds the host through the Parcel constructor.
 */
package com.lanlevo.controlremotototalplay.Bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Equipo encontrado en la red Wi-Fi. MainActivity usa port como índice del equipo en su lista.
 */
public class HostBean implements Parcelable {
    public String ipAddress;
    public String hostName;
    public String macAddress;
    public String brand;
    public int port;

    public HostBean() {
    }

    /**
     * Reads must keep writeToParcel's order, since a Parcel holds values by position only; reading
     * hostName first would put the IP address into hostName.
     */
    protected HostBean(Parcel in) {
        ipAddress = in.readString();
        hostName = in.readString();
        macAddress = in.readString();
        brand = in.readString();
        port = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ipAddress);
        dest.writeString(hostName);
        dest.writeString(macAddress);
        dest.writeString(brand);
        dest.writeInt(port);
    }

    @Override
    public int describeContents() {
        // No field is a file descriptor, so no content flags are reported.
        return 0;
    }

    public static final Creator<HostBean> CREATOR = new Creator<HostBean>() {
        @Override
        public HostBean createFromParcel(Parcel in) {
            return new HostBean(in);
        }

        @Override
        public HostBean[] newArray(int size) {
            return new HostBean[size];
        }
    };
}
