/*
 * Runs one interstitial ad through a status cycle: idle, requested, loaded, showing, then idle
 * again when the ad is dismissed or fails to load. Work is meant to be called repeatedly, and it
 * counts down a shared wait whenever no request is pending or loaded. At zero it posts a message,
 * which handleMessage turns into a fresh ad load on the Handler's thread. The listener callbacks
 * advance the status and reset the wait, and Show only presents a loaded ad. Init must run before
 * Request or Work.
 */
package code.Advertisement;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;

public class Admob_Interstitial implements AdListener, Handler.Callback
{
	private static final byte	kSTATUS_SHOWING			= 3;
	private static final byte	kSTATUS_REQUEST_OK		= 2;
	private static final byte	kSTATUS_REQUEST			= 1;
	private static final byte	kSTATUS_NULL			= 0;
	
	/**
	 * These are the number of Work calls to wait before the next request is posted: 7200 after a
	 * successful load, 3600 after a failed one.
	 */
	private static final int	kWAIT_TIME		 = 60 * 120;
	private static final int	kWAIT_TIME_FAIL	 = 60 * 60;
	private static int 		mLocal_WaitTime  = 0;
	private static Handler		mHandler;
	private static Admob_Interstitial pAdmob = null;
	private InterstitialAd pInterstitial = null;
	private Context			mContext = null;
	private String			pAdUnitID;
	private byte			mStatus;
	
	public Admob_Interstitial()
	{
		this.pInterstitial = null;
		this.mContext = null;
		this.pAdUnitID = "";
		this.mStatus = kSTATUS_NULL;
		mHandler = new Handler(this);
	}
	
	private void release()
	{		
		if( pAdmob.pInterstitial != null )
		{
			pAdmob.pInterstitial.loadAd(null);
			pAdmob.pInterstitial.setAdListener(null);
			pAdmob.pInterstitial = null;
		}
	}
	
	public static void Init(Context context, String UnitID)
	{
		pAdmob = new Admob_Interstitial();
		if( pAdmob != null ){
			pAdmob.mContext = context;
			pAdmob.pAdUnitID = UnitID;
		}
	}
	
	public static void Free()
	{
		if( pAdmob != null ){
			pAdmob.release();
			pAdmob = null;
			mHandler = null;
		}
	}
	
	public static boolean IsRequest()
	{
		return ( pAdmob != null && (pAdmob.mStatus == kSTATUS_REQUEST || pAdmob.mStatus == kSTATUS_REQUEST_OK ) );
	}
		
	public static void Request(){
		// post to the handler so the request runs on the handler's thread
		Message msg = new Message();
        msg.what = kSTATUS_REQUEST;
        mHandler.sendMessage(msg);
	}

		
	private static void __Request()
	{
		// Only an idle instance loads. Repeated request messages posted before the first one runs
		// are dropped here.
		if( pAdmob != null && pAdmob.mStatus == kSTATUS_NULL )
		{
			pAdmob.mStatus = Admob_Interstitial.kSTATUS_REQUEST;
			
			// Any earlier ad object is detached from this listener and dropped before a new one is
			// built from the stored context and unit ID.
			if( pAdmob.pInterstitial != null ){
				pAdmob.pInterstitial.setAdListener(null);
				pAdmob.pInterstitial.loadAd(null);
				pAdmob.pInterstitial = null;
			}
			pAdmob.pInterstitial = new InterstitialAd((Activity) pAdmob.mContext, pAdmob.pAdUnitID);
			pAdmob.pInterstitial.setAdListener(pAdmob);
					
			AdRequest adRequest = new AdRequest();
			pAdmob.pInterstitial.loadAd(adRequest);
		}
	}
	
	public static boolean Show()
	{
		if( pAdmob != null && ( pAdmob.mStatus == kSTATUS_REQUEST_OK ) )
		{
			pAdmob.pInterstitial.show();
			pAdmob.mStatus = kSTATUS_SHOWING;
			return true;
		}
		return false;
	}
	
	public static boolean IsShowing()
	{
		return ( pAdmob != null && pAdmob.mStatus == kSTATUS_SHOWING );
	}
		
	public void onDismissScreen(Ad ad){
		if( pAdmob != null ) pAdmob.mStatus = kSTATUS_NULL;
	}
	
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error){
		mLocal_WaitTime = kWAIT_TIME_FAIL;
		if( pAdmob != null ) pAdmob.mStatus = kSTATUS_NULL;
	}

	public void onLeaveApplication(Ad ad){
		
	}
	
	public void onPresentScreen(Ad ad){
		
	}

	public void onReceiveAd(Ad ad){
		mLocal_WaitTime = kWAIT_TIME;
		if( pAdmob != null ) pAdmob.mStatus = kSTATUS_REQUEST_OK;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		if(msg.what == kSTATUS_REQUEST){
			__Request();
		}
		return false;
	}
	
	public static void Work(){
		
		// Both idle and showing count as not requesting, so the countdown also runs while an ad is
		// on screen. While the wait is 0, every call posts Request again until the posted message
		// is handled.
		if( IsRequest() == false )//load ad
		{
			if( mLocal_WaitTime <= 0 ) Request();
			else mLocal_WaitTime--;
		}
	}
}
