/*
 * Reads device identifiers and offers small I/O helpers. getHardwareId picks a source order by OS
 * version, and findHardwareId walks that order, asking getImei, getSerial, getWifiMacAddress or
 * getAndroidId in turn and keeping the first value that passes the placeholder checks. MAC lookup
 * starts with WifiInfo and then, depending on OS version, uses the sysfs wlan0 file,
 * NetworkInterface hardware addresses, or a MAC recovered from an EUI-64 link-local IPv6 address.
 * Every method is static and no state is shared.
 */
package com.dorrarex.components.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Pair;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.ByteStreamPool;
import unnamed.LogDelegate;
import unnamed.StringUtils;

public final class SharedUtils {
    /**
     * findHardwareId never probes AdvertisingId or Unknown: they hit the default branch, leave the
     * value null, and the loop moves on.
     */
    public enum HardwareIdSource {Imei, Serial, WiFiMacAddress, AndroidId, AdvertisingId, Unknown}

    /**
     * IMEI and serial lead in both orders. From Android O the Wi-Fi MAC is tried before the
     * Android ID; on older versions the Android ID comes first.
     */
    public static Pair<HardwareIdSource, String> getHardwareId(Context context) {
        final List<HardwareIdSource> useList;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            useList = Arrays.asList(
                    HardwareIdSource.Imei,
                    HardwareIdSource.Serial,
                    HardwareIdSource.WiFiMacAddress,
                    HardwareIdSource.AndroidId);
        } else {
            useList = Arrays.asList(
                    HardwareIdSource.Imei,
                    HardwareIdSource.Serial,
                    HardwareIdSource.AndroidId,
                    HardwareIdSource.WiFiMacAddress);
        }

        return findHardwareId(context, useList);
    }

    /**
     * Walks useList in order and returns the first source whose value is non-empty and is not one
     * of the placeholder values. An empty list, or no usable value, yields the all-zero fallback
     * at the end.
     */
    public static Pair<HardwareIdSource, String> findHardwareId(Context context, List<HardwareIdSource> useList) {
        for (HardwareIdSource hwidSource : useList) {
            String value = null;
            switch (hwidSource) {
                case Imei:
                    try {
                        value = getImei(context);
                    } catch (SecurityException e) {
                        // can be thrown if the caller does not have permission android.permission.READ_PHONE_STATE
                    }
                    if (!StringUtils.isEmpty(value) && value.equals("000000000000000")) { // skip zero IMEI
                        value = null;
                    }
                    break;
                case Serial:
                    value = getSerial(context);
                    break;
                case WiFiMacAddress:
                    value = getWifiMacAddress(context);
                    // getWifiMacAddress falls back to 02:00:00:00:00:00 instead of empty; that
                    // placeholder (020000000000) is skipped below like the other known values.
                    if (!StringUtils.isEmpty(value))
                        value = value.replace(":", "");
                    break;
                case AndroidId:
                    value = getAndroidId(context);
                    break;
                default:
                    /* ignore */
                    break;
            }

            if (!StringUtils.isEmpty(value) &&
                    !value.equals("unknown") &&
                    !value.equals("020000000000") &&
                    !value.equals("0123456789ABCDEF")) { // skip known issues
                return new Pair<>(hwidSource, value);
            }
        }

        // The fallback is tagged Serial even though no serial was found, so the source tag alone
        // does not tell it apart from a real serial.
        return new Pair<>(HardwareIdSource.Serial, "000000000000000");
    }

    /**
     * Tries a direct lookup of wlan0 first. If that yields null (no such interface, no hardware
     * address, or an exception), it scans every interface for a name matching wlan0, ignoring
     * case.
     */
    private static String getWlan0MacAddress() {
        String macAddress = null;
        try {
            NetworkInterface iface = NetworkInterface.getByName("wlan0");
            if (iface != null)
                macAddress = formatMacAddress(iface);
        } catch (Exception ignored) {
            /* ignore */
        }

        if (macAddress != null) {
            return macAddress;
        }

        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface networkInterface = en.nextElement();
                if (networkInterface.getName().equalsIgnoreCase("wlan0")) {
                    macAddress = formatMacAddress(networkInterface);
                    break;
                }
            }
        } catch (Exception ignored) {
            /* ignore */
        }

        return macAddress;
    }

    /**
     * Returns null rather than an empty string for a missing or empty hardware address, which lets
     * getWlan0MacAddress fall through to its scan.
     */
    private static String formatMacAddress(final NetworkInterface networkInterface) throws SocketException {
        final byte[] mac = networkInterface.getHardwareAddress();
        if (mac != null && mac.length != 0) {
            return StringUtils.toHexString(mac, ':');
        }
        return null;
    }

    /**
     * Copies in 2 KiB chunks until read returns -1. Neither stream is flushed or closed, so the
     * caller keeps ownership of both.
     */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[2 * 1024];

        int readBytes;
        while (-1 != (readBytes = in.read(buffer))) {
            out.write(buffer, 0, readBytes);
        }
    }

    private static void logException(Exception e) {
        LogDelegate.logException(e);
    }

    /**
     * Returns true for null or a clean close, and false only when close throws IOException; any
     * other exception propagates.
     */
    public static boolean closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                return false;
            }
        }

        return true;
    }

    /**
     * A host string with no colon counts as IPv4, so every IPv6 literal, which always contains a
     * colon, is rejected; empty strings are rejected too.
     */
    private static boolean isIpv4Address(String destAddr) {
        return !StringUtils.isEmpty(destAddr) && (destAddr.indexOf(':') < 0);
    }

    // Link-local IPv6 address whose interface id was built from a MAC address (EUI-64, ff:fe in the middle)
    private static boolean isEmbeddedIpv4Address(byte[] address) {
        return address != null && address.length == 16
                && address[0] == (byte) 0xfe // fe80::/10
                && address[1] == (byte) 0x80 // fe80::/10
                && address[11] == (byte) 0xff // EUI-64 filler
                && address[12] == (byte) 0xfe // EUI-64 filler
                ;
    }

    /**
     * Example: fe80::211:22ff:fe33:4455 has bytes 8–15 = 02 11 22 ff fe 33 44 55. Dropping ff fe
     * and XOR-ing 02 with 2 gives 00:11:22:33:44:55. Returns null for null input or for any
     * address that does not match the fe80 plus ff:fe pattern.
     */
    private static byte[] getEui64MacAddress(Inet6Address address) {
        if (address != null) {
            byte[] addr = address.getAddress();
            if (isEmbeddedIpv4Address(addr)) {
                // mac address contains bytes 8-10 and bytes 13-15 of IPv6 address
                byte[] mac = new byte[6];
                mac[0] = (byte) (addr[8] ^ 2); // flip the universal/local bit back
                mac[1] = addr[9];   // bits 0-23 are a vendor's id OUI
                mac[2] = addr[10];
                mac[3] = addr[13];  // bits 24-47 assigned by vendor (just take a last 3 bytes)
                mac[4] = addr[14];
                mac[5] = addr[15];

                return mac;
            }
        }
        return null;
    }

    /**
     * Reads only the first line of the sysfs address file. Any failure, including a missing file,
     * gives null, and the reader is closed on every path.
     */
    private static String readWlan0AddressFile() {
        String result = null;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream("/sys/class/net/wlan0/address"), Charset.defaultCharset()));
            result = reader.readLine();
        } catch (Exception ignored) {
            /* ignore */
        } finally {
            ByteStreamPool.closeQuietly(reader);
        }
        return result;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (telephonyManager == null) {
            return "";
        }

        try {
            return telephonyManager.getDeviceId();
        } catch (SecurityException e) {
            // can be thrown if the caller does not have permission android.permission.READ_PHONE_STATE
            return "";
        }
    }

    /**
     * Formats each byte as two uppercase hex digits with colons between them, e.g. {0x00, 0x1A,
     * 0xFF} gives 00:1A:FF. %02X on a byte prints a negative byte as its unsigned value. Null or
     * empty input yields null.
     */
    private static String toMacString(byte[] mac) {
        if (mac != null && mac.length >= 1) {
            final StringBuilder builder = new StringBuilder();
            for (byte b : mac) {
                builder.append(String.format("%02X:", b));
            }
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
            return builder.toString();
        } else {
            return null;
        }
    }

    // Derives the wlan0 MAC address from its EUI-64 IPv6 address
    private static String getMacFromInterfaces() {
        // Builds a map from interface name to the MAC recovered from that interface's EUI-64
        // address, then returns only the wlan0 entry. The result is null if wlan0 has no such
        // address or if enumeration throws.
        String mac = null;
        Map<String, String> ifaces = new HashMap<>();
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());

            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());

                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress() &&
                            !isIpv4Address(addr.getHostAddress().toUpperCase(Locale.getDefault()))) {
                        // The cast holds because loopback addresses and colon-free (IPv4)
                        // addresses were filtered out just above.
                        final byte[] ipv6Mac = getEui64MacAddress((Inet6Address) addr);
                        mac = toMacString(ipv6Mac);
                        // Only an EUI-64 address gives a MAC; a later other address does not
                        // clear one already found.
                        if (mac != null)
                            ifaces.put(intf.getName(), mac);
                    }
                }
            }
            // If an interface has several EUI-64 addresses, the last one seen is the one kept in
            // the map.
            mac = ifaces.get("wlan0");
        } catch (Exception ignored) {
            return null;
        }

        return mac;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getWifiMacAddress(Context c) {
        WifiManager wifiManager = (WifiManager) c.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = null;
        if (wifiManager != null) {
            try {
                wifiInfo = wifiManager.getConnectionInfo();
            } catch (SecurityException e) {
                // can be thrown if the caller does not have permission android.permission.ACCESS_WIFI_STATE
            }
        }
        String mac = wifiInfo != null ? wifiInfo.getMacAddress() : null;

        // From Android Q the WifiInfo value is discarded and only the IPv6-derived address is
        // used. Below Q, the sysfs file and then NetworkInterface are tried only when WifiInfo
        // gave null or the placeholder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mac = getMacFromInterfaces();
        } else if (StringUtils.equals(mac, "02:00:00:00:00:00")
                || mac == null) {
            // placeholder address from WifiInfo: read the real one from the interface
            mac = readWlan0AddressFile();
            if (StringUtils.isEmpty(mac)) {
                mac = getWlan0MacAddress();
            }
        }

        return StringUtils.isEmpty(mac) ? "02:00:00:00:00:00" : mac;
    }

    @SuppressLint({"HardwareIds"})
    public static String getSerial(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.O) {
                try {
                    final Method serialGetter = Build.class.getDeclaredMethod("getSerial");
                    return (String) serialGetter.invoke(null);
                } catch (InvocationTargetException e) {
                    // A SecurityException inside getSerial falls back to Build.SERIAL. Any other
                    // failure returns an empty string, and only exceptions not wrapped by the
                    // invocation are logged.
                    if (e.getCause() instanceof SecurityException) {
                        return Build.SERIAL;
                    }
                } catch (Exception e) {
                    SharedUtils.logException(e);
                }

                return "";
            } else {
                return Build.SERIAL;
            }
        } else {
            return Build.SERIAL;
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }
}
