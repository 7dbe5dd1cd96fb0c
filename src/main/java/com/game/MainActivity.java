/*
 * After the base initialization, configures the ad, account and two analytics SDK instances with
 * their keys and registers each of them with SDKCenter.
 */
package com.game;

import com.base.GameActivity;
import com.ok.unitysdk.GamekeyUtil;
import com.ok.unitysdk.OKAnalysis;
import com.ok.unitysdk.SDKCenter;
import com.sdk.talking_data.TalkingDataAnalysis;
import com.xiaomi.ad.R;
import com.xiaomi.ad.XiaomiAD;
import com.xiaomi.base.XiaomiAccount;

/**
 * 游戏入口，在这里注册各个SDK
 */
public class MainActivity extends GameActivity {

    @Override
    protected void initSDK() {
        super.initSDK();
        // The game key must be set here first, because the OKAnalysis setup below reads it back as
        // its app key.
        GamekeyUtil.setGamekey("YOUR_GAMEKEY");
        //先加AD广告SDK
        XiaomiAD adSDK = new XiaomiAD();
        adSDK.appid = "YOUR_XIAOMI_APP_ID";
        adSDK.configFileName = "XiaomiPlacement.json";
        adSDK.appname = getResources().getString(R.string.app_name);
        SDKCenter.addSDK(adSDK);
        //自动登录
        XiaomiAccount accountSDK = new XiaomiAccount();
        accountSDK.isAutoLogin = true;
        SDKCenter.addSDK(accountSDK);
        OKAnalysis okAnalysisSDK = new OKAnalysis();
        okAnalysisSDK.appkey = GamekeyUtil.getGamekey();
        SDKCenter.addSDK(okAnalysisSDK);
        //TalkingDataAnalysis
        TalkingDataAnalysis talkingDataSDK = new TalkingDataAnalysis();
        talkingDataSDK.appKey = "YOUR_TALKINGDATA_APP_KEY";
        talkingDataSDK.appChannel = "xiaomi";
        SDKCenter.addSDK(talkingDataSDK);
    }

}
