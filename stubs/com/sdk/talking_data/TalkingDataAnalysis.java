package com.sdk.talking_data;

/** Stand-in for the TalkingData analytics SDK settings. */
public class TalkingDataAnalysis {
    public String appKey;
    public String appChannel;
}
