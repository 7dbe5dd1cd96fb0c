/*
 * Builds the scrollable ruby store: a pack offer and the no-ads, super-aim and eight ruby cards
 * only when purchases are enabled, plus a rewarded video card when a video ad is ready. Ownership
 * flags in LevelDatas drop the no-ads and super-aim cards once bought. Cards are laid out two per
 * row under the top items, and reload clears and rebuilds everything from the current data.
 */
package com.calnotra.ball.panel.shop;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.calnotra.ball.BallGame;
import com.calnotra.ball.data.LevelDatas;

public class ShopRubyView extends Group {
	public static ShopRubyView shopRubyView;

	public ShopRubyView() {
		shopRubyView = this;
		reload();
	}

	public void reload() {
		clear();
		RewardedVideoItem item_reward = new RewardedVideoItem();

		Array<RubyItem> cards = new Array<RubyItem>();
		// Discounts for shop indexes 5 to 9, taken as store[i - 5]; indexes 2 to 4 get no
		// discount.
		int[] store = { 10, 15, 20, 25, 50 };

		if (BallGame.getGame().platformAll.pay.isPurchaseEnabled()) {

			if (!LevelDatas.levelDatas.no_ad) {
				RubyItem noads = addNoAds();
				cards.add(noads);
			}
			if (!LevelDatas.levelDatas.super_aim) {
				RubyItem superaim = addSuperAim();
				cards.add(superaim);
			}

			// Uses shop indexes 2 to 9, since 0 and 1 belong to no-ads and super aim; pictures run
			// ruby1 to ruby8.
			for (int i = 2; i < 10; i++) {
				RubyItem rubyItem = new RubyItem(1);
				rubyItem.setPic("ruby" + (i - 1));
				rubyItem.setSku(LevelDatas.levelDatas.shop_sku_ids[i]);
				rubyItem.setPrice(LevelDatas.levelDatas.price[i]);
				rubyItem.setDiamond(LevelDatas.levelDatas.diamonds[i]);
				if (i >= 5) {
					rubyItem.setDiscount(store[i - 5]);
				} else {
					rubyItem.setDiscount(0);
				}
				cards.add(rubyItem);
			}
		}
		// Rows are (size - 1) / 2 + 1; with 10 cards that is 5 rows, giving 277 * 5 + 475 = 1860.
		// With no cards, -1 / 2 truncates to 0, so one row and 752.
		int height1 = 277 * ((cards.size - 1) / 2 + 1) + 475;
		Group scrollgroup = new Group();
		scrollgroup.setSize(660, height1);

		// Cards begin 220 below the top, or 400 when the video card takes space.
		int start = 220;
		item_reward.setPosition(16, scrollgroup.getHeight() - 200, Align.topLeft);
		if (BallGame.getGame().platformAll.pay.isPurchaseEnabled()) {
			scrollgroup.addActor(addPackItem(16, scrollgroup.getHeight() - 2));
		}
		if (BallGame.getGame().platformAll.ads.isVideoAdsReady()) {
			start = 400;
			scrollgroup.addActor(item_reward);
		}

		// two cards per row
		for (int i = 0; i < cards.size; i++) {
			int leftright = i % 2;
			int updown = i / 2;
			// Card 3 gets column 1 and row 1, so x = 342 and y = height - start - 277.
			cards.get(i).setPosition(16 + 326 * leftright, scrollgroup.getHeight() - start - 277 * updown, Align.topLeft);
			scrollgroup.addActor(cards.get(i));
		}

		ScrollPane sp = new ScrollPane(scrollgroup);
		sp.setSize(660, 942);

		setSize(660, 712);
		this.setPosition(30, 51);
		this.addActor(sp);
	}

	/**
	 * Uses entry 0 of each pack array; the position is the pack's top-left corner.
	 */
	private PackItem addPackItem(float x, float y) {
		PackItem pack = new PackItem();
		pack.setSku(LevelDatas.levelDatas.packsku[0]);
		pack.setPrice(LevelDatas.levelDatas.packprice[0]);
		pack.setPriceText("超值套餐");
		pack.setDiamond(LevelDatas.levelDatas.packdiamond[0]);
		pack.setItem1(LevelDatas.levelDatas.packitem1[0]);
		pack.setItem2(LevelDatas.levelDatas.packitem2[0]);
		pack.setPosition(x, y, Align.topLeft);
		return pack;
	}

	private RubyItem addNoAds() {
		RubyItem noads = new RubyItem(2);
		noads.setSku(LevelDatas.levelDatas.shop_sku_ids[0]);
		noads.setPrice(LevelDatas.levelDatas.price[0]);
		noads.setDiamond(LevelDatas.levelDatas.diamonds[0]);
		noads.setText("去除广告");
		noads.setPic("noads");
		return noads;
	}

	private RubyItem addSuperAim() {
		RubyItem superaim = new RubyItem(2);
		superaim.setSku(LevelDatas.levelDatas.shop_sku_ids[1]);
		superaim.setPrice(LevelDatas.levelDatas.price[1]);
		superaim.setDiamond(LevelDatas.levelDatas.diamonds[1]);
		superaim.setText("超级瞄准");
		superaim.setPic("item_aim");
		return superaim;
	}
}
