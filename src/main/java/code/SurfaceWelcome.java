/*
 * Shows a splash: a background stretched over the whole screen with the logo on top, held for 50
 * Work calls. When the count runs out it frees its own canvas, frames and texture, loads the two
 * textures and the toggle sound later surfaces use, sets the banner status and installs
 * SurfaceTitle.
 */
package code;

import RalreVex2D.ht2Game;

import Sources.FileResources;
import Sources.GameMain;
import Sources.Sound;
import Sources.SurfaceBasic;

import android.content.Context;
import android.content.res.AssetManager;

import code.Advertisement.Admob_Banner;

public class SurfaceWelcome extends SurfaceBasic
{	
	// 图片资源
	private long pFrame_Logo,pFrame_BK;
	
	private long pTexture_logo;
	
	// 显示时间
	private byte mDelay_Time;
	
	// 分层图
	private long pCanvas;
	
	@Override
	public void Init_Resources(Context pContext)
	{	
		pCanvas = ht2Game.HT_CreateCanvas();
		// 建立纹理
		pTexture_logo = FileResources.CreateTexture(pContext.getAssets(), "images/", "logo", "png",256,512);
		pFrame_BK = ht2Game.HT_CreateFrame3(pTexture_logo, new float[]{0,307,256,205}, 1);
		pFrame_Logo = ht2Game.HT_CreateFrame3(pTexture_logo, new float[]{0,0,256,308}, 1);
	}
	
	@Override
	public void Free_Resources()
	{
		ht2Game.HT_RemoveAndFreeCanvas(pCanvas);
		pCanvas = 0;
		ht2Game.HT_RemoveAndFreeFrame(pFrame_BK);
		ht2Game.HT_RemoveAndFreeFrame(pFrame_Logo);
		pFrame_BK = 0;
		pFrame_Logo = 0;
		ht2Game.HT_RemoveAndFreeTexture(pTexture_logo);
		pTexture_logo = 0;
	}
	
	@Override
	public void CreateScreen()
	{
		ht2Game.HT_CreateImageLayer(pCanvas, 0, 0, ht2Game.HT_ScreenWidth(), ht2Game.HT_ScreenHeight(), pFrame_BK, (byte) 1);
		ht2Game.HT_CreateImageLayer(pCanvas, 0, 0, 256, 308, pFrame_Logo, (byte) 1);
		
		// mDelay_Time is a byte, so the count must stay at or under 127; since it is decremented
		// before the test, 50 switches on the 50th Work call.
		mDelay_Time = 50;
	}
	
	@Override
	public void Update()
	{
		super.Update();
	}
	
	@Override
	public void Work()
	{	
		ht2Game.HT_Draw();
		
		mDelay_Time--;
		if(mDelay_Time <= 0)
		{
			mDelay_Time = 0;
			
			// The logo texture is released first; the title screen then looks up a texture by name
			// rather than creating one.
			Free_Resources();
			AssetManager pAssets;
			pAssets = GameMain.GetContext().getAssets();
			// 建立纹理
			FileResources.CreateTexture(pAssets, "images/", "01", "png",1024,1024);
			FileResources.CreateTexture(pAssets, "images/", "02-3", "png",1024,512);
			// 声音
			Definition.pSoundToggle = Sound.loadSound(pAssets, "sounds/", "Toggle.mp3");
			
			Admob_Banner.SetStatus((byte) 1);
			Admob_Banner.SetStatus((byte) 4);
			SurfaceBasic pSurface = new SurfaceTitle();
			GameMain.SetCurrentSurface(pSurface);
			
			GameMain.CreateScreen();
		}
	}
}
