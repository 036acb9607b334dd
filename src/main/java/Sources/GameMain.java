package Sources;

import RalreVex2D.ht2Game;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Holds the activity and the current screen. Frames (game thread) and touches and keys (UI
 * thread) take the same lock, so they never run at the same time.
 */
public class GameMain
{
	private static Activity mActivity = null;
	private static SurfaceBasic mSurface = null;
	private static boolean mIsCreated = false;
	// Screen pixels per design unit.
	private static float mScale = 1.f;

	static void Init(Activity activity, float scale)
	{
		mActivity = activity;
		mScale = scale;
	}

	public static Context GetContext()
	{
		return mActivity;
	}

	public static void finish()
	{
		mActivity.finish();
	}

	/**
	 * The screen is set up by CreateScreen, or else by the next frame.
	 */
	public static void SetCurrentSurface(SurfaceBasic pSurface)
	{
		mSurface = pSurface;
		mIsCreated = false;
	}

	public static void CreateScreen()
	{
		mSurface.Init_Resources(mActivity);
		mSurface.CreateScreen();
		mIsCreated = true;
	}

	/**
	 * One frame of the current screen.
	 */
	public static synchronized void Work()
	{
		if (!mIsCreated)
			CreateScreen();
		mSurface.Update();
		mSurface.Work();
	}

	public static synchronized void onTouchEvent(MotionEvent event)
	{
		int action = event.getActionMasked();
		if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_UP)
			return;
		float x = ht2Game.HT_ScreenLeft() + event.getX() / mScale;
		float y = ht2Game.HT_ScreenTop() - event.getY() / mScale;
		mSurface.SingleControl(x, y, action == MotionEvent.ACTION_DOWN, action == MotionEvent.ACTION_MOVE,
				action == MotionEvent.ACTION_UP, false);
	}

	public static synchronized boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return mSurface.onKeyDown(keyCode, event);
	}
}
