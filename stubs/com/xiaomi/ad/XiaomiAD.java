package com.xiaomi.ad;

/** Stand-in for the Xiaomi ad SDK's settings, registered with SDKCenter. */
public class XiaomiAD {
    public String appid;
    public String configFileName;
    public String appname;
}
