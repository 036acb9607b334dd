package Sources;

import RalreVex2D.ht2Game;

import android.app.Activity;
import android.content.Context;
import android.view.SurfaceView;

/**
 * The game's view. It tells the engine the screen and runs GameMain's frames on a thread of its
 * own, fps times a second.
 */
public class SurfaceViewThread extends SurfaceView implements Runnable
{
	private final long mFrameTime;
	private Thread mThread = null;
	private volatile boolean mIsRunning = false;
	private boolean mIsPaused = false;

	/**
	 * pixelFormat is the surface's PixelFormat; keepScreenOn keeps the screen on while the view
	 * shows.
	 */
	public SurfaceViewThread(Context context, byte pixelFormat, int screenWidth, int screenHeight,
			int designWidth, int designHeight, float fps, boolean keepScreenOn)
	{
		super(context);
		getHolder().setFormat(pixelFormat);
		setKeepScreenOn(keepScreenOn);
		ht2Game.HT_Init(screenWidth, screenHeight, designWidth, designHeight);
		GameMain.Init((Activity) context, screenWidth * 1.f / ht2Game.HT_ScreenWidth());
		mFrameTime = Math.round(1000 / fps);
	}

	public void StartThread()
	{
		mIsRunning = true;
		mThread = new Thread(this, "GameThread");
		mThread.start();
	}

	@Override
	public void run()
	{
		while (mIsRunning)
		{
			__Frame();
			try
			{
				Thread.sleep(mFrameTime);
			}
			catch (InterruptedException e)
			{
				return;
			}
		}
	}

	private synchronized void __Frame()
	{
		if (!mIsPaused)
			GameMain.Work();
	}

	/**
	 * No frame runs after this returns, until onResume.
	 */
	public synchronized void onPause()
	{
		mIsPaused = true;
	}

	public synchronized void onResume()
	{
		mIsPaused = false;
	}

	/**
	 * Ends the thread and waits for it.
	 */
	public void recycle()
	{
		mIsRunning = false;
		try
		{
			mThread.join();
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}
}
