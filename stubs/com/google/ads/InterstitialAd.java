/*
 * Stand-in for the old ad SDK, which no registry serves: a load is received at once and a show
 * presents nothing; nothing dismisses it but a caller.
 */
package com.google.ads;

import android.app.Activity;

public class InterstitialAd implements Ad
{
	private AdListener mAdListener = null;

	public InterstitialAd(Activity activity, String adUnitId)
	{
	}

	public void setAdListener(AdListener adListener)
	{
		mAdListener = adListener;
	}

	/**
	 * null cancels a load.
	 */
	public void loadAd(AdRequest adRequest)
	{
		if (adRequest != null && mAdListener != null)
			mAdListener.onReceiveAd(this);
	}

	public void show()
	{
		if (mAdListener != null)
			mAdListener.onPresentScreen(this);
	}
}
