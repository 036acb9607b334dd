/*
 * Runs the title screen: tiles a background over the screen, adds a name banner, two buttons and a
 * link strip, and turns taps on them into a surface change or a browser intent. Init_Resources
 * must run before CreateScreen, since the layers use the frames it cuts. A tap only records the
 * choice in mIsChangeSurface and mChangeSurface. Work draws first, then frees this surface, plays
 * the toggle sound and installs the chosen one. Work's first call moves the state from kMAIN_NULL
 * to kMAIN_NORMAL, and taps and Back do nothing before that.
 */
package code;

import RalreVex2D.ht2Arithmetic;
import RalreVex2D.ht2Game;

import Sources.GameMain;
import Sources.Sound;
import Sources.SurfaceBasic;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import code.Advertisement.Admob_Interstitial;

public class SurfaceTitle extends SurfaceBasic
{
	// 帧
	private long pFrame_Background1,pFrame_Background2,pFrame_Name,pFrame_Make_Picture,pFrame_Play_Game,pFrame_RalreVex;
	
	// 允许的主状态
	private final byte kSURFACE_MAKE_PICTURE = 1,kSURFACE_PLAY_GAME = 2;
	
	// 内部状态
	private final byte kMAIN_NULL = 0,kMAIN_NORMAL = 1;
	
	// 分层图
	private long pCanvas;
	private long pLayer_Make_Picture,pLayer_Play_Game,pLayer_RalreVex;
	
	
	/**
	 * mMainStatus holds one of the kMAIN_ values; mChangeSurface holds the kSURFACE_ target of the
	 * last button tap and is read by Work only while mIsChangeSurface is set.
	 */
	private byte mMainStatus,mChangeSurface;
	/**
	 * Frames to spend in kMAIN_NORMAL before the interstitial is shown.
	 */
	private int mInterstitialWait;
	@Override
	public void Init_Resources(Context pContext)
	{
		mMainStatus = kMAIN_NULL;
		
		pCanvas = ht2Game.HT_CreateCanvas();
		// 纹理
		long pTexture;
		// The texture is looked up, not created, so Free_Resources frees only the canvas and
		// frames and leaves the texture alone.
		pTexture = ht2Game.HT_GetTextureFromName("01.png");
		
		// 创建帧
		pFrame_Background1 = ht2Game.HT_CreateFrame3(pTexture, new float[]{774, 130, 146, 136}, 1);
		pFrame_Background2 = ht2Game.HT_CreateFrame3(pTexture, new float[]{812, 268, 146, 108}, 1);
		pFrame_Name = ht2Game.HT_CreateFrame3(pTexture, new float[]{516, 0, 474, 96}, 1);
		pFrame_Make_Picture = ht2Game.HT_CreateFrame3(pTexture, new float[]{516, 324, 294, 76}, 1);
		pFrame_Play_Game = ht2Game.HT_CreateFrame3(pTexture, new float[]{516, 402, 294, 76}, 1);
		pFrame_RalreVex = ht2Game.HT_CreateFrame3(pTexture, new float[]{516, 98, 204, 20}, 1);
	}

	@Override
	public void Free_Resources()
	{
		ht2Game.HT_RemoveAndFreeCanvas(pCanvas);
		pCanvas = 0;
		ht2Game.HT_RemoveAndFreeFrame(pFrame_Background1);
		ht2Game.HT_RemoveAndFreeFrame(pFrame_Background2);
		pFrame_Background1 = 0;
		pFrame_Background2 = 0;
		ht2Game.HT_RemoveAndFreeFrame(pFrame_Name);
		pFrame_Name = 0;
		ht2Game.HT_RemoveAndFreeFrame(pFrame_Make_Picture);
		ht2Game.HT_RemoveAndFreeFrame(pFrame_Play_Game);
		ht2Game.HT_RemoveAndFreeFrame(pFrame_RalreVex);
		pFrame_Make_Picture = 0;
		pFrame_Play_Game = 0;
		pFrame_RalreVex = 0;
	}

	@Override
	public void CreateScreen()
	{
		// 背景
		int GrillWidth,GrillHeight,GrillNumX,GrillNumY,x,y;
		GrillWidth = 146;
		GrillHeight = 108;
		// Counts round up so the last tile reaches past the edge; a 960 by 640 screen gives
		// ceil(6.58) = 7 columns and ceil(5.93) = 6 rows.
		GrillNumX = (int) Math.ceil((ht2Game.HT_ScreenWidth() * 1.f / GrillWidth)); 
		GrillNumY = (int) Math.ceil((ht2Game.HT_ScreenHeight() * 1.f / GrillHeight));
		for(int i=0;i<GrillNumX;i++)
		{
			for(int j=0;j<GrillNumY;j++)
			{
				// Tiles step by width minus one, so neighbours overlap by a pixel; column 2 sits
				// at left + 73 + 290 − 1 = left + 362. Rows are placed by subtracting from the top
				// edge, so y falls going down.
				x = (int) (ht2Game.HT_ScreenLeft() + GrillWidth * 0.5f + i * (GrillWidth - 1) - 1);
				y = (int) (ht2Game.HT_ScreenTop() - GrillHeight * 0.5f - j * (GrillHeight - 1) - 1);
				ht2Game.HT_CreateImageLayer(pCanvas, x, y, GrillWidth, GrillHeight, pFrame_Background2, (byte) 1);
			}
		}
		
		GrillWidth = 146;
		GrillHeight = 136;
		GrillNumX = (int) Math.ceil((ht2Game.HT_ScreenWidth() * 1.f / GrillWidth)); 
		// A fixed band of four rows with centres at 204, 69, −66 and −201 (step 135).
		GrillNumY = 4;
		for(int i=0;i<GrillNumX;i++)
		{
			for(int j=0;j<GrillNumY;j++)
			{
				x = (int) (ht2Game.HT_ScreenLeft() + GrillWidth * 0.5f + i * (GrillWidth - 1) - 1);
				y = (int) (272 - GrillHeight * 0.5f - j * (GrillHeight - 1));
				ht2Game.HT_CreateImageLayer(pCanvas, x, y, GrillWidth, GrillHeight, pFrame_Background1, (byte) 1);
			}
		}
		
		ht2Game.HT_CreateImageLayer(pCanvas, 0, 180, 474, 96, pFrame_Name, (byte) 1);
		// Only the button and link layers keep their handles, since SingleControl reads their
		// position and size for hit tests.
		pLayer_Make_Picture = ht2Game.HT_CreateImageLayer(pCanvas, 0, 30, 294, 76, pFrame_Make_Picture, (byte) 1);
		pLayer_Play_Game = ht2Game.HT_CreateImageLayer(pCanvas, 0, -86, 294, 76, pFrame_Play_Game, (byte) 1);
		pLayer_RalreVex = ht2Game.HT_CreateImageLayer(pCanvas, 0, -172, 204, 20, pFrame_RalreVex, (byte) 0);
		
		mInterstitialWait = 15;
	}

	@Override
	public void Update()
	{
		
	}

	@Override
	public void SingleControl(float linkedX, float linkedY, boolean isHit,
			boolean isMove, boolean isUp, boolean isPause)
	{
		// Buttons are tested in the order make picture, play game, link, and the first match
		// returns at once.
		if(isHit)	// Hit
		{
			mIsTouchDown = true;
			
			switch(mMainStatus)
			{
				case kMAIN_NORMAL:
					if(ht2Arithmetic.HT_AC_RectHitsPoint(ht2Game.HT_GetX(pLayer_Make_Picture), 
							ht2Game.HT_GetY(pLayer_Make_Picture),
							ht2Game.HT_GetWidth(pLayer_Make_Picture),
							ht2Game.HT_GetHeight(pLayer_Make_Picture),
							linkedX,
							linkedY))
					{
						mIsChangeSurface = true;
						mChangeSurface = kSURFACE_MAKE_PICTURE;
						return;
					} else
					if(ht2Arithmetic.HT_AC_RectHitsPoint(ht2Game.HT_GetX(pLayer_Play_Game), 
							ht2Game.HT_GetY(pLayer_Play_Game),
							ht2Game.HT_GetWidth(pLayer_Play_Game),
							ht2Game.HT_GetHeight(pLayer_Play_Game),
							linkedX,
							linkedY))
					{
						mIsChangeSurface = true;
						mChangeSurface = kSURFACE_PLAY_GAME;
						return;
					} else
					if(ht2Arithmetic.HT_AC_RectHitsPoint(ht2Game.HT_GetX(pLayer_RalreVex), 
							ht2Game.HT_GetY(pLayer_RalreVex),
							ht2Game.HT_GetWidth(pLayer_RalreVex) + 60,
							ht2Game.HT_GetHeight(pLayer_RalreVex) + 20,
							linkedX,
							linkedY))
					{
						// Opens the page through GameMain's context and flags no surface change.
						Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.studio.example"));
						GameMain.GetContext().startActivity(intent);
						return;
					}
					break;
			}
		}
		// Touches end
	    if(isUp && mIsTouchDown)
	    	mIsTouchDown = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch(keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			
			// Back finishes the game only after the first Work call has reached kMAIN_NORMAL.
			if(mMainStatus == kMAIN_NORMAL)
				GameMain.finish();
			
			break;
		}
		
		return false;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	public void Work()
	{
		switch(mMainStatus)
		{
		case kMAIN_NULL:
			
			mMainStatus = kMAIN_NORMAL;
			
			break;
		case kMAIN_NORMAL:
			
			// With the initial 15, the first 15 normal frames only count down and Show is called
			// from the 16th; nothing resets the counter, so every later frame calls it too.
			if(mInterstitialWait <= 0) {
				Admob_Interstitial.Show();
			} else
				mInterstitialWait--;
			
			break;
		}
		
		// Drawing precedes the switch check, so the current layers are shown once more before they
		// are freed.
		ht2Game.HT_Draw();
		
		// 判断切换
		if(mIsChangeSurface)
		{
			// This surface is freed before the new one is installed and GameMain.CreateScreen is
			// called.
			Free_Resources();
			// The sound handle is loaded by the welcome screen before it installs this surface.
			Sound.Play(Definition.pSoundToggle, false);
			if(mChangeSurface == kSURFACE_MAKE_PICTURE)
			{
				SurfaceBasic pSurface = new SurfaceMakePicture();
				GameMain.SetCurrentSurface(pSurface);
		    	
		    	GameMain.CreateScreen();
			} else
			if(mChangeSurface == kSURFACE_PLAY_GAME)
			{
				SurfaceBasic pSurface = new SurfacePlay();
				GameMain.SetCurrentSurface(pSurface);
		    	
		    	GameMain.CreateScreen();
			}
		}
	}

}
