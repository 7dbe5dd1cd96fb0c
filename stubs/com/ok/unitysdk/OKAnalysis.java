package com.ok.unitysdk;

/** Stand-in for the vendor's analytics SDK settings. */
public class OKAnalysis {
    public String appkey;
}
