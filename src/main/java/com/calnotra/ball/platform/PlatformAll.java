/*
 * Holds the platform's ad and payment implementations, read by shop views.
 */
package com.calnotra.ball.platform;

public class PlatformAll {
	public Ads ads;
	public Pay pay;

}
