/*
 * Platform billing contract: purchase by SKU, availability, toasts, server time, notifications.
 */
package com.calnotra.ball.platform;

public interface Pay {
	public void showToast(String showtext);

	public void doBill(String sku);

	public long getServerTime();

	public void cancelNotifications();

	public boolean isPurchaseEnabled();
}
