/*
 * Hosts the game in one activity: loads the native engine, builds the render thread from the
 * screen's pixel size, installs the welcome surface, sets up sound, picture text, sharing and ads,
 * and forwards keys and touches to GameMain. Lifecycle callbacks pause and resume the thread and
 * music, and onDestroy releases the helpers before recycling the thread.
 */
package code;

import Sources.GameMain;
import Sources.Music;
import Sources.Sound;
import Sources.SurfaceBasic;
import Sources.SurfaceViewThread;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;

import code.Advertisement.Admob_Banner;
import code.Advertisement.Admob_Interstitial;
import code.MakePicture.PictureText;
import code.MakePicture.ShareMessage;

public class activityMain extends Activity
{
	public SurfaceViewThread mSurfaceViewThread = null;
	private AudioManager mAudio = null;

	// 装载引擎
	static {
		// Runs when the class loads, so the library is in place before onCreate makes any engine
		// call.
		System.loadLibrary("RalreVex2D");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	    
	    // 读取屏幕宽高
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

		mSurfaceViewThread = new SurfaceViewThread(this, (byte) 1, dm.widthPixels, dm.heightPixels, 960, 640, 32.f, true);
		SurfaceBasic pSurface = new SurfaceWelcome();
		// The first surface is installed before StartThread is called.
		GameMain.SetCurrentSurface(pSurface);
	    
		// 声音系统
	    Sound.Init(this);
	    // 设定最大音量
	    Sound.SetVolume(0.5f);
	    mAudio = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
	    
		PictureText.Init_Resources();
		ShareMessage.Init_Resources(this,savedInstanceState);
	    
	    mSurfaceViewThread.StartThread();
	    
	    Admob_Banner.Init(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
	    Admob_Interstitial.Init(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
	    Admob_Interstitial.Request();
	    // The game view goes in before the banner view, and the helper's layout holding both
	    // becomes the content view.
	    Admob_Banner.addView(mSurfaceViewThread);
	    Admob_Banner.addView(Admob_Banner.GetAdView());
		setContentView(Admob_Banner.GetRelativeLayout());
	}
	
    @Override
	protected void onStart()
	{
		super.onStart();

	}
	
	@Override
	protected void onDestroy()
	{
		Sound.recycle();
	    Music.recycle();
	    mAudio = null;
	    
	    PictureText.Free_Resources();
		ShareMessage.Free_Resources();
	    
		Admob_Banner.Free();
		
	    // 释放
	    mSurfaceViewThread.recycle();
	    mSurfaceViewThread = null;
		
		super.onDestroy();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
	    if(mSurfaceViewThread != null)
	    	mSurfaceViewThread.onPause();
    	// 暂停音乐
	    if(!Music.IsMediaPlayerNull())
	    	if(Music.GetActive() == 1)
	    		Music.Pause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if(mSurfaceViewThread != null)
			mSurfaceViewThread.onResume();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        
        // 继续音乐
        if(hasFocus)
        	if(!Music.IsMediaPlayerNull())
		    	if(Music.GetActive() == 2)
		    		Music.Resume();
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Every key reaches GameMain first; volume keys then adjust the music stream with the
		// system UI and report handled, others fall back to the default.
		GameMain.onKeyDown(keyCode, event);
		boolean result = true;
		
		switch(keyCode)
		{
		case KeyEvent.KEYCODE_VOLUME_UP:
			mAudio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                    AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			mAudio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                    AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		
		return result;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		// Every key-up is reported handled and not forwarded.
		return true;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Touches go to GameMain, and the default handler's result is returned.
		GameMain.onTouchEvent(event);
		
		return super.onTouchEvent(event);
	}
	
}
