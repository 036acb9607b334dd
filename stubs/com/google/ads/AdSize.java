/*
 * Stand-in for the old ad SDK, which no registry serves: it loads and shows no ads.
 */
package com.google.ads;

public class AdSize
{
	public static final AdSize IAB_BANNER = new AdSize();
}
