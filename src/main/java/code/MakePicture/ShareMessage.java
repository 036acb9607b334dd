/*
 * Sends a text and an optional image file to a chosen sharing app, or opens a market: details link
 * for this app's package, all from the thread of one shared Handler. Each public entry point
 * stores the text in a shared field and posts a message carrying the file, and handleMessage
 * dispatches it to a per-service method. That method asks __findClient for a send intent bound to
 * the first installed package matching its list. It then adds the text and a file URI and starts
 * the intent. When nothing matches, it shows an alert titled with the service name instead.
 * Init_Resources must run first, on a thread with a Looper.
 */
package code.MakePicture;

import Sources.GameMain;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ralrevex.mammahitmeagain.R;

import java.io.File;
import java.util.List;

public class ShareMessage implements Handler.Callback {

	private static final byte kFACEBOOK		= 1;
	private static final byte kTWITTER		= 2;
	private static final byte kWEIBO		= 3;
	private static final byte kWECHAT		= 4;
	private static final byte kREVIEW		= 5;

	private Handler mHandler;
	private static ShareMessage mLOCAL_ShareMessage;

	/**
	 * This field is shared by all posted messages and read only when one is handled. If two share
	 * calls are made before the first is handled, both send the second call's text.
	 */
	private String mStrShare;

	public ShareMessage() {
		super();
		this.mHandler = new Handler(this);
	}

	// =============================== Common Methods =============================

	public static void Init_Resources(final Context context,
			final Bundle savedInstanceState) {
		mLOCAL_ShareMessage = new ShareMessage();
	}

	public static void Free_Resources() {
		mLOCAL_ShareMessage.mHandler = null;
		mLOCAL_ShareMessage = null;
	}

	public static void Facebook(final File file, final String str) {

		mLOCAL_ShareMessage.mStrShare = str;
		
		Message msg = new Message();
		msg.what = ShareMessage.kFACEBOOK;
		msg.obj = file;
		mLOCAL_ShareMessage.mHandler.sendMessage(msg);
	}

	public static void Twitter(final File file, final String str) {
		
		mLOCAL_ShareMessage.mStrShare = str;
		
		Message msg = new Message();
		msg.what = ShareMessage.kTWITTER;
		msg.obj = file;
		mLOCAL_ShareMessage.mHandler.sendMessage(msg);
	}

	public static void Weibo(final File file, final String str) {
		
		mLOCAL_ShareMessage.mStrShare = str;
		
		Message msg = new Message();
		msg.what = ShareMessage.kWEIBO;
		msg.obj = file;
		mLOCAL_ShareMessage.mHandler.sendMessage(msg);
	}

	public static void WeChat(final File file, final String str) {
		
		mLOCAL_ShareMessage.mStrShare = str;
		
		Message msg = new Message();
		msg.what = ShareMessage.kWECHAT;
		msg.obj = file;
		mLOCAL_ShareMessage.mHandler.sendMessage(msg);
	}

	/**
	 * Review posts no file or text, and its handler ignores mStrShare.
	 */
	public static void Review() {
		Message msg = new Message();
		msg.what = ShareMessage.kREVIEW;
		mLOCAL_ShareMessage.mHandler.sendMessage(msg);
	}// end Review

	// ===================================================================================

	@Override
	public boolean handleMessage(Message msg) {

		// The file travels in msg.obj, while the text is read from the shared field at handling
		// time.
		switch (msg.what) {
		case kFACEBOOK:
			__Facebook((File) msg.obj, mLOCAL_ShareMessage.mStrShare);
			break;
		case kTWITTER:
			__Twitter((File) msg.obj, mLOCAL_ShareMessage.mStrShare);
			break;
		case kWEIBO:
			__Weibo((File) msg.obj, mLOCAL_ShareMessage.mStrShare);
			break;
		case kWECHAT:
			__WeChat((File) msg.obj, mLOCAL_ShareMessage.mStrShare);
			break;
		case kREVIEW:
			__Review();
			break;
		}
		return false;
	}

	// =========================== private Method =========================

	private void __Facebook(final File file, final String StrShare) {

		String[] FacebookApps = { "com.facebook.android",
		"com.facebook.katana" };
		
		Intent share = __findClient(FacebookApps);
		
		if (share != null) {

			share.putExtra(android.content.Intent.EXTRA_TEXT, StrShare);

			if (file != null)
				share.putExtra(android.content.Intent.EXTRA_STREAM,
						Uri.fromFile(file));

			GameMain.GetContext().startActivity(share);
		} else {
			__alertView("Facebook");
		}
	}// end __Facebook

	private void __Twitter(final File file, final String StrShare) {

		String[] twitterApps = { "com.twitter.android",
				"com.twidroid",
				"com.handmark.tweetcaster",
				"com.thedeck.android" };

		Intent share = __findClient(twitterApps);

		if (share != null) {

			share.putExtra(android.content.Intent.EXTRA_TEXT, StrShare);

			if (file != null)
				share.putExtra(android.content.Intent.EXTRA_STREAM,
						Uri.fromFile(file));

			GameMain.GetContext().startActivity(share);
		} else {
			__alertView("Twitter");
		}
	}// end __Twitter

	private void __Weibo(final File file, final String StrShare) {

		String[] WeiboApps = { "com.sina.weibo",
				"com.sina.mfweibo" };

		Intent share = __findClient(WeiboApps);

		if (share != null) {

			share.putExtra(android.content.Intent.EXTRA_TEXT, StrShare);

			if (file != null)
				share.putExtra(android.content.Intent.EXTRA_STREAM,
						Uri.fromFile(file));

			GameMain.GetContext().startActivity(share);
		} else {
			__alertView("Weibo");
		}
	}// end __Weibo

	private void __WeChat(final File file, final String StrShare) {

		String[] WeChatApps = { "com.tencent.mm" };

		Intent share = __findClient(WeChatApps);
		if (share != null) {
			// Once a package matches, the intent is pinned to one named activity of that package,
			// so that activity must exist for the launch to succeed.
			ComponentName comp = new ComponentName("com.tencent.mm",
					"com.tencent.mm.ui.tools.ShareToTimeLineUI");

			share.setComponent(comp);

			share.putExtra(android.content.Intent.EXTRA_TEXT, StrShare);

			if (file != null)
				share.putExtra(android.content.Intent.EXTRA_STREAM,
						Uri.fromFile(file));

			GameMain.GetContext().startActivity(share);
		} else {
			__alertView("WeChat");
		}
	}// end __WeChat

	// returns a send intent bound to the first installed package matching Apps in order, or null
	private Intent __findClient(String[] Apps) {
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("image/*");
		// NEW_TASK lets startActivity launch from a context that may not be an Activity.
		share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Only activities that accept ACTION_SEND with an image type under the default category
		// are considered.
		List<ResolveInfo> resInfo = GameMain.GetContext()
				.getPackageManager()
				.queryIntentActivities(share, PackageManager.MATCH_DEFAULT_ONLY);

		// The outer loop follows the list's order, so an earlier entry wins even if a later one's
		// app appears first among the resolved activities. Because startsWith is used, entry x
		// also matches package x.y.
		for (int j = 0; j < Apps.length; j++) {
			for (ResolveInfo info : resInfo) {

				String packageName = info.activityInfo.packageName;

				if (packageName != null && packageName.startsWith(Apps[j])) {
					share.setPackage(packageName);
					return share;
				}
			}
		}
		return null;
	}// end __findClient

	private void __alertView(String pStrTitle) {
		(new AlertDialog.Builder(GameMain.GetContext()))
				.setTitle(pStrTitle).setMessage(R.string.Share_Message)
				.setPositiveButton("OK", null).show();
	}// end __alertView

	private void __Review() {

		// The market: scheme needs a store app to handle it; without one, nothing opens.
		String address = "market://details?id="
				+ GameMain.GetContext().getPackageName();

		Intent marketIntent = new Intent(Intent.ACTION_VIEW);
		marketIntent.setData(Uri.parse(address));

		try {
			GameMain.GetContext().startActivity(marketIntent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}

	}// end __Review

	// ===================================================================================

}
