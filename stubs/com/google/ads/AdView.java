/*
 * Stand-in for the old ad SDK, which no registry serves: a plain, empty view in the banner's
 * place.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View
{
	public AdView(Activity activity, AdSize adSize, String adUnitId)
	{
		super(activity);
	}

	public void loadAd(AdRequest adRequest)
	{
	}

	public void destroy()
	{
	}
}
