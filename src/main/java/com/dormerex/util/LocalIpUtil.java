package com.dormerex.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class LocalIpUtil {

    /**
     * The first site-local IPv4 address on an interface that is up and not loopback, or 127.0.0.1
     * where there is none.
     */
    public static String getLocalIp() {
        try {
            // The first interface and address in enumeration order wins, so on a machine with
            // several networks the choice follows the order the system reports.
            for (NetworkInterface nic : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nic.isUp() || nic.isLoopback()) continue;
                for (InetAddress address : Collections.list(nic.getInetAddresses())) {
                    // Site-local means the private ranges 10/8, 172.16/12 and 192.168/16.
                    if (address instanceof Inet4Address && address.isSiteLocalAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException ignored) {}
        return "127.0.0.1";
    }
}
