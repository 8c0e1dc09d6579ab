/*
 * Checks WifiScanner's parsing on in-memory text: macFromArp takes the HW address column of the
 * ARP row whose IP matches, and makerOf looks up a MAC's prefix in the map that readMakers builds
 * from tab-separated lines.
 */
package com.lanlevo.controlremotototalplay.PruebaRedWifi;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Map;

public class WifiScannerTest {
    private static BufferedReader lines(String text) {
        return new BufferedReader(new StringReader(text));
    }

    @Test
    public void arpLineGivesTheMacAndThePrefixGivesTheMaker() throws Exception {
        String arp = "IP address       HW type     Flags       HW address            Mask     Device\n"
                + "192.168.1.1      0x1         0x2         00:14:7f:aa:bb:cc     *        wlan0\n"
                + "192.168.1.20     0x1         0x2         3c:7a:8a:01:02:03     *        wlan0\n";
        assertEquals("3c:7a:8a:01:02:03", WifiScanner.macFromArp(lines(arp), "192.168.1.20"));
        assertEquals("00:00:00:00:00:00", WifiScanner.macFromArp(lines(arp), "192.168.1.2"));

        // The keys are upper-case hex with no colons, while the MACs below are lower-case with
        // colons, so makerOf must normalise a MAC before the lookup.
        Map<String, String> makers = WifiScanner.readMakers(lines("00147F\tThomson Telecom\n3C7A8A\tARRIS\n"));
        assertEquals("Thomson Telecom", WifiScanner.makerOf(makers, "00:14:7f:aa:bb:cc"));
        assertEquals("Unknown", WifiScanner.makerOf(makers, "00:00:00:00:00:00"));
        assertEquals("Unknown", WifiScanner.makerOf(makers, ""));
    }
}
