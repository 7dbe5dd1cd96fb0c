/*
 * Builds the shop dialog from a layout asset loaded on demand, wires its close button and two tab
 * buttons, and swaps the ruby or balls view into the layout when a tab is pressed. Two per-frame
 * actions keep the diamond label in step with the stored count and turn queued reward callbacks
 * into popups. show hides any ad banner and remembers whether one was visible so hide can restore
 * it. The static shopPanel points at the latest instance until dispose, which unloads the layout
 * asset once.
 */
package com.calnotra.ball.panel.shop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.IntArray;
import com.calnotra.assets.MyAssets;
import com.calnotra.ball.BallGame;
import com.calnotra.ball.data.LevelDatas;
import com.calnotra.ball.panel.DailyRecieve2;
import com.calnotra.ball.panel.Panel;
import com.calnotra.ball.utils.Label3Utils;
import com.calnotra.listener.BiggerClickListener;
import com.calnotra.ui.ManagerUIEditor;
import com.calnotra.ui.loader.ManagerUILoader;

public class ShopPanel extends Panel implements Disposable {
	/**
	 * Set by each constructor call and cleared only by dispose, so it refers to the latest
	 * instance.
	 */
	public static ShopPanel shopPanel;
	private final String uipath = "ball1/ShopView/shopView2.json";
	boolean lazyload = true;
	boolean unloaded = false;
	boolean sound = false;

	public boolean closetoshow;

	public ShopPanel(String viewType) {
		shopPanel = this;
		if (lazyload) {
			unloaded = false;
			// finishLoading blocks until the layout is ready, so the get below finds it.
			MyAssets.getManager().load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("ball1/"));
			MyAssets.getManager().finishLoading();
		}
		ccs = MyAssets.getManager().get(uipath);
		ccsg = ccs.createGroup();
		maindia.addActor(ccsg);
		// A touchable background becomes the hit target for touches on it, so they stop there
		// instead of reaching actors beneath the dialog.
		ccsg.findActor("background").setTouchable(Touchable.enabled);

		ccsg.findActor("button_close").setTouchable(Touchable.enabled);
		ccsg.findActor("button_close").addListener(new BiggerClickListener(ccsg.findActor("button_close"), 1.15f) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				hide();
			}
		});

		ccsg.findActor("button_ruby").setTouchable(Touchable.enabled);
		ccsg.findActor("button_ruby").addListener(new BiggerClickListener(ccsg.findActor("button_ruby"), 1.05f) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The view switch is deferred to the next frame, so the old view is removed
				// outside the click being dispatched.
				Gdx.app.postRunnable(new Runnable() {

					@Override
					public void run() {
						changeView("ruby");
					}
				});
			}
		});

		ccsg.findActor("button_balls").setTouchable(Touchable.enabled);
		ccsg.findActor("button_balls").addListener(new BiggerClickListener(ccsg.findActor("button_balls"), 1.05f) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Gdx.app.postRunnable(new Runnable() {

					@Override
					public void run() {
						changeView("balls");
					}
				});
			}
		});

		final Label text_coin = ccsg.findActor("text_coin");
		text_coin.addAction(new Action() {
			// Starts at -1 so the first act call writes the text unless the count itself is -1.
			int oldnm = -1;

			@Override
			public boolean act(float delta) {
				if (oldnm != LevelDatas.levelDatas.diamond) {
					oldnm = LevelDatas.levelDatas.diamond;
					text_coin.setText(BallGame.getNumberFormat().format(LevelDatas.levelDatas.diamond));
					Label3Utils.ensureWidth(text_coin, 110, 0.5625f);
				}
				// Returning false keeps the action attached, so the check runs on every frame.
				return false;
			}
		});
		changeView(viewType);
		addAction(new Action() {

			@Override
			public boolean act(float delta) {
				// At most one queued callback is taken per frame, oldest first, and each becomes
				// its own popup on the stage.
				if (BallGame.getGame().callbacks.size > 0) {
					IntArray ia = BallGame.getGame().callbacks.removeIndex(0);
					getStage().addActor(new DailyRecieve2(ia));
				}
				return false;
			}
		});
		Actor group_shop = ccsg.findActor("group_shop");
		// group_shop is moved out of the layout group and placed before maindia in this panel's
		// child order, so it draws behind the dialog.
		group_shop.remove();
		addActorBefore(maindia, group_shop);
	}

	@Override
	public void show() {
		super.show();
		// The banner's state is saved before hiding it; hide shows it again only if it was visible
		// here.
		if (BallGame.getGame().platformAll.ads.isBannerVisible()) {
			closetoshow = true;
		} else {
			closetoshow = false;
		}
		BallGame.getGame().platformAll.ads.hideBanner();
	}

	@Override
	public void hide() {
		super.hide();
		if (closetoshow) {
			BallGame.getGame().platformAll.ads.showBanner();
		}
	}

	private final ManagerUIEditor ccs;
	protected final Group ccsg;
	String nowtype = null;
	Group choosing = null;

	public void changeView(String type) {
		// Choosing the tab already shown does nothing, which also avoids rebuilding its view.
		if (this.nowtype != null && this.nowtype.equals(type))
			return;
		nowtype = type;
		// The old view is removed and nowtype updated before the type is checked, so an unknown
		// type throws with no view left in the layout.
		if (choosing != null) {
			choosing.remove();
		}
		if (type.equals("ruby")) {
			choosing = new ShopRubyView();
			ccsg.addActor(choosing);
		} else if (type.equals("balls")) {
			choosing = new ShopBallsView();
			ccsg.addActor(choosing);
		} else {
			throw new GdxRuntimeException("Shop Error");
		}

		updateButton(ccsg.findActor("button_ruby"), type);
		updateButton(ccsg.findActor("button_balls"), type);
	}

	private void updateBack(Actor back, String type) {
		if (back.getName().endsWith(type)) {
			back.setVisible(true);
		} else {
			back.setVisible(false);
		}
	}

	/**
	 * The button whose name ends with the type shows its chosen background, e.g. button_ruby for
	 * "ruby"; every other button shows its normal one.
	 */
	private void updateButton(Group button, String type) {
		if (button.getName().endsWith(type)) {
			button.findActor("back_choose").setVisible(true);
			button.findActor("back_normal").setVisible(false);
		} else {
			button.findActor("back_choose").setVisible(false);
			button.findActor("back_normal").setVisible(true);
		}
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		dispose();
	}

	@Override
	public synchronized void dispose() {
		// The unloaded flag makes this run once, whether called directly or from finalize.
		if (lazyload && !unloaded) {
			unloaded = true;
			shopPanel = null;
			if (MyAssets.getManager().isLoaded(uipath)) {
				MyAssets.getManager().unload(uipath);
			}
		}
	}

}
