/*
 * Abstract ad and platform hooks the game calls for banners, interstitials, video ads, sharing,
 * analytics and quitting. Subclasses must supply the abstract calls; the defaults report banner
 * height 0, turn more games, privacy and contact off, turn share, shop and cross promotion on, and
 * quit by exiting the app.
 */
package com.calnotra.ball.platform;

import com.badlogic.gdx.Gdx;

public abstract class Ads {
	public abstract void showBanner();

	public abstract void hideBanner();

	public abstract boolean isBannerVisible();

	public float getBannerHeight() {
		return 0;
	}

	public abstract void hideMiddleBanner();

	public abstract void showMiddleBanner();

	public abstract void showInterstitial();

	public abstract void showVideoAds();

	/**
	 * The Runnable is passed for the implementation to run after the video.
	 */
	public abstract void showVideoAds(Runnable after);

	public abstract boolean isVideoAdsReady();

	public abstract void showFullScreenAds();

	public abstract void flurry(String key, String item, String... log);

	/**
	 * 更多游戏
	 */
	public boolean isMoreGameEnable() {
		return false;
	}

	public void jumpMoreGame() {

	}

	public boolean isPrivacyEnable() {
		return false;
	}

	public void jumpPrivacyUrl() {

	}

	public boolean isShareEnable() {
		return true;
	}

	public abstract void share();

	/**
	 * 是否显示商店
	 */
	public boolean isShowShop() {
		return true;
	}

	/**
	 * 是否显示应用推广
	 */
	public boolean isCrossPromotionEnable() {
		return true;
	}

	/**
	 * 是否允许联系我们
	 */
	public boolean isContactEnable() {
		return false;
	}

	/**
	 * 联系方式
	 */
	public String getContactStr() {
		return "";
	}

	public abstract void downloadApk();

	/**
	 * 平台退出游戏逻辑
	 */
	public void onQuit() {
		// Default quit ends the libGDX application directly.
		Gdx.app.exit();
	}

	public abstract void showAdOnLevelPass(int levelId);

	public abstract void showAdOnLevelFail(int levelId);

	public abstract void showAdOnPause(int reason);

	public void onGameFailResultShow(int levelId) {
	}

	public void onGameWinResultShow(int levelId) {
	}

}
