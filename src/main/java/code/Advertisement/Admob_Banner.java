/*
 * Keeps one shared banner ad and a RelativeLayout container, and routes every visibility or
 * position change through a Handler. Init builds the instance and starts the ad load. SetStatus
 * then posts a status code, which handleMessage applies on the Handler's thread. The banner stays
 * invisible until a kADMOB_SHOW code is handled. Free destroys the ad, empties the container and
 * drops pending messages, and the other static methods expect Init to have run first.
 */
package code.Advertisement;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class Admob_Banner implements Handler.Callback
{

	/**
	 * handleMessage compares these codes by exact value. A sum such as 5 (show plus center-bottom)
	 * matches no case and changes nothing.
	 */
	public static final byte kADMOB_SHOW		= 1;
	public static final byte kADMOB_HIDE		= 2;
	public static final byte kADMOB_POSITION_CENTER_BOTTOM	= 4;
	public static final byte kADMOB_POSITION_LEFT_BOTTOM	= 8;
	public static final byte kADMOB_POSITION_RIGHT_TOP		= 16;
	
	static Admob_Banner pAdmob;
	private Handler mHandler;
	private AdView adView;
	private RelativeLayout mRelativeLayout = null;
	
	public Admob_Banner(Context context, String AdUnitID)
	{	
		//Create a new instance
		adView = new AdView((Activity)context, AdSize.IAB_BANNER, AdUnitID);
		adView.setVisibility(View.INVISIBLE);	
		this.mRelativeLayout = new RelativeLayout(context);
		// The Handler is created here, so it binds to the Looper of the thread running the
		// constructor, and SetStatus messages are handled there.
		this.mHandler = new Handler(this);
	}
	
	public static void Init(Context context, String AdUnitID)
	{
		pAdmob  	= new Admob_Banner(context, AdUnitID);
		AdRequest 	adRequest = new AdRequest(); 
		pAdmob.adView.loadAd(adRequest);
	}
	
	public static void Free()
	{
		if( pAdmob != null )
		{
			pAdmob.adView.destroy();
			pAdmob.adView = null;
			
			// it's RelativeLayout Views
			pAdmob.mRelativeLayout.removeAllViews();// remove Views with resource
			pAdmob.mRelativeLayout = null;			// remove self
			// Clearing pending messages means no queued status can reach handleMessage after
			// adView has been set to null above.
			pAdmob.mHandler.removeCallbacksAndMessages(null);	// drop queued SetStatus messages
			pAdmob.mHandler = null;
		}
	}

	public static View GetAdView(){
		return pAdmob.adView;
	}
	
	public static View GetRelativeLayout(){
		return pAdmob.mRelativeLayout;
	}
	
	public static void addView(View view){
		pAdmob.mRelativeLayout.addView(view);
	}
	
	public static void SetStatus(byte status){
		pAdmob.mHandler.sendEmptyMessage(status);
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		switch( msg.what )
		{				
			case kADMOB_HIDE:
				adView.setVisibility(View.INVISIBLE);
				break;
			
			case kADMOB_SHOW:
				adView.setVisibility(View.VISIBLE);
				break;
			// Each position case builds fresh WRAP_CONTENT params with two alignment rules. These
			// only take effect while the ad view's parent is a RelativeLayout.
			case kADMOB_POSITION_CENTER_BOTTOM:
			{
				RelativeLayout.LayoutParams adLp;
				adLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				adLp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
				adLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				adView.setLayoutParams(adLp);
			}
				break;
			case kADMOB_POSITION_LEFT_BOTTOM:
			{
				RelativeLayout.LayoutParams adLp;
				adLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				adLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				adLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				adView.setLayoutParams(adLp);
			}
				break;
			case kADMOB_POSITION_RIGHT_TOP:
			{
				RelativeLayout.LayoutParams adLp;
				adLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				adLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				adLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				adView.setLayoutParams(adLp);
			}
				break;
		}
		// Returning false lets the Handler also run its own handleMessage after this callback.
		return false;
	}
}
