package com.ok.unitysdk;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the vendor's SDK registry: keeps the SDKs added, in order. */
public class SDKCenter {
    private static final List<Object> sdks = new ArrayList<Object>();

    public static void addSDK(Object sdk) {
        sdks.add(sdk);
    }

    public static List<Object> getSDKs() {
        return sdks;
    }
}
