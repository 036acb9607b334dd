/*
 * Runs the play screen of a timed tapping game, driven by one Work call per frame. Work first
 * loads textures, sounds and music one step per call behind a progress bar, then builds frames and
 * layers. Next it runs rounds through __PlayWork: two buttons appear, the player taps one within a
 * frame window, and the result changes score and HP. __SpeedUp shortens the windows every 150
 * frames. At zero HP the screen dims, a score image is made for sharing and a dialog offers retry,
 * share or return. Returning, or Back during play, frees every resource before the title surface
 * replaces this one.
 */
package code;

import static RalreVex2D.ht2Arithmetic.*;
import static RalreVex2D.ht2Game.*;

import RalreVex2D.ht2UnixTime;

import Sources.FileResources;
import Sources.GameMain;
import Sources.Music;
import Sources.Sound;
import Sources.SurfaceBasic;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.KeyEvent;

import code.Advertisement.Admob_Interstitial;
import code.MakePicture.Screenshot;
import code.MakePicture.ShareMessage;
import code.Play.BaoHua;
import code.Play.Loading;
import code.Play.MotherDaughter;
import code.Play.PlayButton;
import code.Play.PlayDialog;

import com.ralrevex.mammahitmeagain.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SurfacePlay extends SurfaceBasic {

	/**
	 * 变量
	 */
	private Bitmap pBitmapShare = null;
	/**
	 * JPEG written from pBitmapShare on the first share tap, then reused while the file still
	 * exists; __Reset clears it so the next game writes a fresh one.
	 */
	private File pShareFile = null;

	/**
	 * Holds one of the kMAIN_* values; only Work advances it, except that a retry tap in
	 * SingleControl sets it back to normal play.
	 */
	private byte mMainStatus;//主状态
	/**
	 * Step counter for __Loading, running from 0 to 30; the bar shows mLoading/30.
	 */
	private int mLoading;//开场读取进度
	private byte mPlayStatus;//游戏进行状态
	/**
	 * Frame countdown shared by every mPlayStatus state: each state reloads it when it hands over,
	 * and a button tap zeroes it to end the tap window at once.
	 */
	private int mWaitTime;//时间记数器
	/**
	 * Drawn anew in each round's create step; it decides whether a round with no tap costs HP and
	 * whether a defense button is offered.
	 */
	private boolean mIsMotherAttack;//是否妈妈来攻击
	/**
	 * Set from the tapped button's frame during the tap window and reset to kACTION_NULL when each
	 * round is created.
	 */
	private byte mDaughterAction;//用户行为
	private long mScore;//分数
	/**
	 * Kept between 0 and 100 by the clamps in __PlayWork; at 0 or below, Work starts the game-over
	 * fade.
	 */
	private int mHP;//HP
	/**
	 * Current tap window in frames; starts at kWAIT_TO_TOUCH_MAX on reset and only __SpeedUp
	 * lowers it.
	 */
	private int mPLAYER_WAIT_TO_TOUCH;//玩家等待触碰时间
	/**
	 * Frames the mother's reaction pose is held before she returns to normal.
	 */
	private int mMOTHER_SHOW_NORMAL_TIME;//妈妈正常动作时间
	/**
	 * Frames of idle time between one round ending and the next being created.
	 */
	private int mACTION_WAIT_TIME;//行为等待时间
	private int mSpeedUpCounts;//加速次数计数器
	/**
	 * Frames left until the next __SpeedUp call; refilled to kSPEED_UP_TIME each time it fires.
	 */
	private int mWaitTime_SpeedUp;//加速计数器
	/**
	 * The HP layer's x, y, width and height taken once before any clipping, so every HP update
	 * measures from the full 590-pixel bar rather than the already shrunk one.
	 */
	private int[] mRect_HP;//HP的Rect

	//图片层
	private long pFrame_Background1;//背景1（草地）
	private long pFrame_Background2;//背景2（墙壁）
	private long pFrame_Return;//返回主菜单
	private long pFrame_HP_Bar;//HPBar
	private long pFrame_HP;//HP
	private long pFrame_Score;//Score背景
	/**
	 * Three frames: 0 is defense, 1 attack, 2 hurt; __SetButtonFrame and SingleControl both rely
	 * on this order.
	 */
	private long pFrame_PlayButton;//游戏中，点击左右边的按钮
	private long pFrame_KO;//妈妈KO的文字

	//字符层
	private long pFrame_Score_Num;//数字

	//图片层	
	private long pLayer_Return;//返回主菜单
	private long pLayer_HP;//HP
	private long pLayer_Score;//Score背景
	private long pLayer_PlayButton_Left;//左按钮
	private long pLayer_PlayButton_Right;//右按钮
	private long pLayer_KO;//妈妈KO的文字
	
	//字符层
	private long pLayer_Score_Num;//数字
	
	//形体层
	private long pLayer_Shape_Black;//遮罩

	//层容器
	private long pCanvas;
	/**
	 * Second canvas, so the dim overlay and result dialog are kept apart from the play layers on
	 * pCanvas.
	 */
	private long pCanvas_Dialog;
	
	//语音
	private int pSound_dialog;
	private int pSound_Attack;//妈妈攻击
	private int pSound_Defense;//妈妈防御
	private int pSound_Bone;//惩罚
	
	//类
	private Loading pLoading;// 读取进度条
	private MotherDaughter pMotherDaughter;
	private PlayDialog pPlayDialog;
	
	/**
	 * 常量
	 */
	private final byte kMAIN_NULL = 0;
	/**
	 * Main states run in the order null, loading, normal, begin-over, gameover; a retry jumps from
	 * gameover straight back to normal.
	 */
	private final byte kMAIN_LOADING = 1;//读取
	private final byte kMAIN_NORMAL = 2;//正常
	private final byte kMAIN_BEGIN_OVER = 3;//开场动画播完
	private final byte kMAIN_GAMEOVER = 4;//游戏结束
	
	
	/**
	 * A round cycles create, wait, action, action-over and back to create; the null state occurs
	 * only after __Reset.
	 */
	private final byte kPLAY_NULL = 0;//作废
	private final byte kPLAY_CREATE_ACTION = 1;//创建行为(妈妈可能行动也可能不行动)
	private final byte kPLAY_WAIT_CONTROL = 2;//等待玩家行为
	private final byte kPLAY_ACTION = 3;//行为动画
	private final byte kPLAY_ACTION_OVER = 4;//完成动作
	
	
	/**
	 * Action codes carried by the buttons; a HURT button is a trap whose tap makes the mother hit.
	 */
	private final byte kACTION_NULL = 0;//用户没行动
	private final byte kACTION_ATTACK = 1;//女儿攻击
	private final byte kACTION_DEFENSE = 2;//女儿防御
	private final byte kACTION_HURT = 3;//妈妈攻击
	
	
	/**
	 * 5*30 = 150 Work calls between difficulty steps.
	 */
	private final int kSPEED_UP_TIME = 5*30;//加速计数时间
	//加速的难度
	private final int kPROGRESS_UP_1 = 5;//经过5次加速阶段,教程难度
	private final int kPROGRESS_UP_2 = 10;
	private final int kPROGRESS_UP_3 = 15;
	private final int kPROGRESS_UP_4 = 20;
	//玩家等待触碰时间
	private final int kWAIT_TO_TOUCH_MAX = 30;
	private final int kWAIT_TO_TOUCH_MIN1 = 24;
	private final int kWAIT_TO_TOUCH_MIN2 = 21;
	private final int kWAIT_TO_TOUCH_MIN3 = 18;
	private final int kWAIT_TO_TOUCH_MIN4 = 15;
	private final int kWAIT_TO_TOUCH_MIN5 = 13;
	private final int kWAIT_TO_TOUCH_REDUCED_TIME = 3;
	//妈妈正常动作时间
	private final int kMOTHER_SHOW_NORMAL_MAX = 21;
	private final int kMOTHER_SHOW_NORMAL_MIN1 = 18;
	private final int kMOTHER_SHOW_NORMAL_MIN2 = 15;
	private final int kMOTHER_SHOW_NORMAL_MIN3 = 12;
	private final int kMOTHER_SHOW_NORMAL_MIN4 = 9;
	private final int kMOTHER_SHOW_NORMAL_MIN5 = 6;
	private final int kMOTHER_SHOW_NORMAL_REDUCED = 3;
	//行为等待时间
	private final int kACTION_WAIT_TIME_MAX = 30;
	private final int kACTION_WAIT_TIME_MIN1 = 15;
	private final int kACTION_WAIT_TIME_MIN2 = 12;
	private final int kACTION_WAIT_TIME_MIN3 = 9;
	private final int kACTION_WAIT_TIME_MIN4 = 6;
	private final int kACTION_WAIT_TIME_MIN5 = 3;
	private final int kACTION_WAIT_TIME_REDUCED = 3;//变化数值

	/**
	 * 创建函数
	 */
	public SurfacePlay(){
		super();
	}

	@Override
	public void Init_Resources(Context pContext) {
		// Starting at kMAIN_NULL makes the first Work call switch to loading; the canvases exist
		// now because the loading bar draws on pCanvas.
		mMainStatus = kMAIN_NULL;
		pCanvas = HT_CreateCanvas();
		pCanvas_Dialog = HT_CreateCanvas();

		long pTexture_0203 = HT_GetTextureFromName("02-3.png");
		Loading.Init_Resources(pTexture_0203);
	}

	/**
	 * 删除资源
	 */
	@Override
	public void Free_Resources() {
		if(pBitmapShare != null){
			pBitmapShare.recycle();
			pBitmapShare = null;
		}
		
		// Live effects are cleared before the shared frames and textures they draw from are freed.
		BaoHua.Clear();
		PlayButton.Clear();
		Screenshot.Clear();

		HT_RemoveAndFreeCanvas(pCanvas);
		HT_RemoveAndFreeCanvas(pCanvas_Dialog);
		// Handles are zeroed after freeing so no freed id is kept in a field.
		pCanvas = 0;
		pCanvas_Dialog = 0;

		HT_RemoveAndFreeFrame(pFrame_Background1);
		HT_RemoveAndFreeFrame(pFrame_Background2);
		pFrame_Background1 = 0;
		pFrame_Background2 = 0;

		HT_RemoveAndFreeFrame(pFrame_Return);
		pFrame_Return = 0;
		
		HT_RemoveAndFreeFrame(pFrame_HP_Bar);
		HT_RemoveAndFreeFrame(pFrame_HP);
		pFrame_HP_Bar = 0;
		pFrame_HP = 0;
		
		HT_RemoveAndFreeFrame(pFrame_Score_Num);
		HT_RemoveAndFreeFrame(pFrame_Score);
		pFrame_Score_Num = 0;
		pFrame_Score = 0;
		
		HT_RemoveAndFreeFrame(pFrame_PlayButton);
		pFrame_PlayButton = 0;
		
		HT_RemoveAndFreeFrame(pFrame_KO);
		pFrame_KO = 0;
		
		BaoHua.Free_Resources();
		PlayButton.Free_Resources();
		MotherDaughter.Free_Resources();
		PlayDialog.Free_Resources();
		Screenshot.Free_Resources();

		// Textures are looked up by name because only the frames cut from them were stored.
		long pTexture_0201 = HT_GetTextureFromName("02-1.png");
		long pTexture_0202 = HT_GetTextureFromName("02-2.png");
		HT_RemoveAndFreeTexture(pTexture_0201);
		HT_RemoveAndFreeTexture(pTexture_0202);
		
		Sound.Free(pSound_dialog);
		Sound.Free(pSound_Attack);
		Sound.Free(pSound_Defense);
		Sound.Free(pSound_Bone);
		pSound_dialog = 0;
		pSound_Attack = 0;
		pSound_Defense = 0;
		pSound_Bone = 0;

		
		Music.Stop();
		Music.recycle();
	}

	@Override
	public void CreateScreen() {
		// Only the loading bar is built here; the play layers come later from __CreateScreen2 once
		// __Loading reports done.
		mLoading = 0;
		pLoading = new Loading(pCanvas);
		pLoading.SetPercentage(0);
	}

	@Override
	public void Update() {
		// Game logic runs in Work; this per-frame hook only drives the interstitial component.
		Admob_Interstitial.Work();
	}

	@Override
	public void SingleControl(float fX, float fY, boolean isHit,
			boolean isMove, boolean isUp, boolean isPause) {
		if(isHit){
			mIsTouchDown = true;
			if(mMainStatus == kMAIN_NORMAL){
				// The return button uses a fixed 100 by 100 hit rectangle instead of the layer's
				// 60 by 60 size.
				if(HT_AC_RectHitsPoint(HT_GetX(pLayer_Return),HT_GetY(pLayer_Return),
						100,100, fX, fY)){
					mIsChangeSurface = true;
					return;
				}
				
				// Button taps count only while the tap window is open; taps in any other round
				// state are ignored.
				switch(mPlayStatus){
				case kPLAY_WAIT_CONTROL:
					// A hidden button carries no action, so it cannot be tapped.
					if(HT_GetVisible(pLayer_PlayButton_Left)){
						if(HT_AC_RectHitsPoint(HT_GetX(pLayer_PlayButton_Left),
								HT_GetY(pLayer_PlayButton_Left),
								HT_GetWidth(pLayer_PlayButton_Left),
								HT_GetHeight(pLayer_PlayButton_Left), fX, fY)){
							// Maps the frame index back to the action, the reverse of
							// __SetButtonFrame.
							switch(HT_GetCurrentFrame(pLayer_PlayButton_Left)){
								case 0:mDaughterAction = kACTION_DEFENSE;break;
								case 1:mDaughterAction = kACTION_ATTACK;break;
								case 2:mDaughterAction = kACTION_HURT;break;
							}
							// Hiding both buttons and zeroing mWaitTime ends the tap window on the
							// next frame, so only the first tap of a round counts.
							HT_SetVisible(pLayer_PlayButton_Left, false);
							HT_SetVisible(pLayer_PlayButton_Right, false);
							mWaitTime = 0;
							PlayButton.Add(pCanvas, (int)HT_GetX(pLayer_PlayButton_Left),
									(int)HT_GetY(pLayer_PlayButton_Left),
									HT_GetCurrentFrame(pLayer_PlayButton_Left));
							return;
						}
					}
					// Same handling for the right button.
					if(HT_GetVisible(pLayer_PlayButton_Right)){
						if(HT_AC_RectHitsPoint(HT_GetX(pLayer_PlayButton_Right),
								HT_GetY(pLayer_PlayButton_Right),
								HT_GetWidth(pLayer_PlayButton_Right),
								HT_GetHeight(pLayer_PlayButton_Right), fX, fY)){
							switch(HT_GetCurrentFrame(pLayer_PlayButton_Right)){
							case 0:mDaughterAction = kACTION_DEFENSE;break;
							case 1:mDaughterAction = kACTION_ATTACK;break;
							case 2:mDaughterAction = kACTION_HURT;break;
							}
							HT_SetVisible(pLayer_PlayButton_Left, false);
							HT_SetVisible(pLayer_PlayButton_Right, false);
							mWaitTime = 0;
							PlayButton.Add(pCanvas, (int)HT_GetX(pLayer_PlayButton_Right),
									(int)HT_GetY(pLayer_PlayButton_Right),
									HT_GetCurrentFrame(pLayer_PlayButton_Right));
							return;
						}
					}
					break;
				}
			}else if(mMainStatus == kMAIN_GAMEOVER){
				// Dialog buttons are tested in order: return, play again, then the three share
				// targets.
				if(pPlayDialog.Return((int)fX, (int)fY)){
					mIsChangeSurface = true;
					return;
				}
				
				if(pPlayDialog.PlayAgain((int)fX, (int)fY)){
					// Retry skips loading: __Reset restores score, HP and difficulty and puts the
					// round at its null state, so play resumes after a 45-frame lead.
					__Reset();
					mMainStatus = kMAIN_NORMAL;
					return;
				}
				
				// The share file is written lazily and reused while on disk; when saving returns
				// null the share call is skipped.
				if(pPlayDialog.Twitter((int)fX, (int)fY)){
					if(pShareFile == null || !pShareFile.exists()){
						pShareFile = __SaveShareBitmap(pBitmapShare);
					}
					if(pShareFile != null){
						ShareMessage.Twitter(pShareFile, "");
					}
					return;
				}
				
				if(pPlayDialog.Weibo((int)fX, (int)fY)){
					if(pShareFile == null || !pShareFile.exists()){
						pShareFile = __SaveShareBitmap(pBitmapShare);
					}
					if(pShareFile != null){
						ShareMessage.Weibo(pShareFile, "");
					}
					return;
				}
				
				if(pPlayDialog.WeChat((int)fX, (int)fY)){
					if(pShareFile == null || !pShareFile.exists()){
						pShareFile = __SaveShareBitmap(pBitmapShare);
					}
					if(pShareFile != null){
						ShareMessage.WeChat(pShareFile, "");
					}
					return;
				}
			}
		}
		// Release only clears the touch flag set on the press.
		if(isUp &&  mIsTouchDown){
			mIsTouchDown = false;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back leaves only during normal play; during loading, the fade or the dialog it does
			// nothing, and the method returns false for every key.
			if(mMainStatus == kMAIN_NORMAL){
				mIsChangeSurface = true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}
	
	/**
	 * Cuts frames from the texture atlases created by __Loading; each rect array lists x, y,
	 * width, height per frame in texture pixels, and the last argument is the frame count.
	 */
	private void __Init_Resources2(){
		long pTexture_0201 = HT_GetTextureFromName("02-1.png");
		long pTexture_0202 = HT_GetTextureFromName("02-2.png");
		long pTexture_0203 = HT_GetTextureFromName("02-3.png");
		
		//图片层
		float[] rect_Background1 = new float[]{
				0, 0,
				174,130};
		float[] rect_Background2 = new float[]{
				0, 384,
				960, 640};
		pFrame_Background1 = HT_CreateFrame3(pTexture_0201, rect_Background1, 1);
		pFrame_Background2 = HT_CreateFrame3(pTexture_0201, rect_Background2, 1);
		
		float[] rect_Return = new float[]{
				175, 0,
				60,60};
		pFrame_Return = HT_CreateFrame3(pTexture_0201, rect_Return, 1);
		
		float[] rect_HP_Bar = new float[]{
				235, 0,
				782,112};
		float[] rect_HP = new float[]{
				0, 132,
				590,34};
		pFrame_HP_Bar = HT_CreateFrame3(pTexture_0201, rect_HP_Bar, 1);
		pFrame_HP = HT_CreateFrame3(pTexture_0201, rect_HP, 1);
		
		// Ten 26 by 36 cells stacked downward in steps of 36, in the same order as the
		// "0123456789" font string in __CreateScreen2.
		float[] rect_Score_Num = new float[]{
				992, 114,
				26,36,
				992, 150,
				26,36,
				992, 186,
				26,36,
				992, 222,
				26,36,
				992, 258,
				26,36,
				992, 294,
				26,36,
				992, 330,
				26,36,
				992, 366,
				26,36,
				992, 402,
				26,36,
				992, 438,
				26,36};
		float[] rect_Score = new float[]{
				984, 474,
				40,40};
		pFrame_Score_Num = HT_CreateFrame3(pTexture_0201, rect_Score_Num, 10);
		pFrame_Score = HT_CreateFrame3(pTexture_0201, rect_Score, 1);
		
		// Three 188 by 188 cells side by side, giving frames 0, 1 and 2 for defense, attack and
		// hurt.
		float[] rect_PlayButton = new float[]{
				 0, 168,
				188,188,
			    190, 168,
			    188,188,
			    380, 168,
			    188,188,
			};
		pFrame_PlayButton = HT_CreateFrame3(pTexture_0201, rect_PlayButton, 3);
		
		float[] rect_KO = new float[]{
				592, 114,
				326,262};
		pFrame_KO = HT_CreateFrame3(pTexture_0201, rect_KO, 1);
		
		BaoHua.Init_Resources(pTexture_0202);
		PlayButton.Init_Resources(pTexture_0201);
		MotherDaughter.Init_Resources(pTexture_0202);
		PlayDialog.Init_Resources(pTexture_0203);
		Screenshot.Init_Resources();
	}
	
	private void __CreateScreen2(){
		// Each character's index in this string selects the frame of the same index in
		// pFrame_Score_Num.
		String font = "0123456789";
		HT_CreateImageLayer(pCanvas, 0, HT_ScreenTop()-320, 
				960, 
				640, 
				pFrame_Background2, 
				(byte) 1);
		
		pLayer_Return = HT_CreateImageLayer(pCanvas, 
				-404, HT_ScreenTop()-60, 
				60, 60, 
				pFrame_Return, 
				(byte) 1);
		
		pLayer_HP = HT_CreateImageLayer(pCanvas, 
				-22, (HT_ScreenTop()-70)+36, 
				590, 34, 
				pFrame_HP, 
				(byte) 1);
		HT_CreateImageLayer(pCanvas, 
				70, HT_ScreenTop()-70, 
				782, 
				112, 
				pFrame_HP_Bar, 
				(byte) 0);
		// Snapshot taken right after creation, before __SetHP clips the layer, so it holds the
		// full width.
		mRect_HP = new int[]{(int)HT_GetX(pLayer_HP),(int)HT_GetY(pLayer_HP),
				(int)HT_GetWidth(pLayer_HP),(int)HT_GetHeight(pLayer_HP)};
		
		pLayer_Score_Num = HT_CreateStrLayer(pCanvas, 
				-322, HT_ScreenTop()-86, 
				26, 36, 
				(byte) 1, 
				pFrame_Score_Num, 
				font, 
				(byte) 1);
		// Placed at the origin here; __SetScore moves it beside the number every time the score
		// changes.
		pLayer_Score = HT_CreateImageLayer(pCanvas, 
				0, 0, 
				40, 40, 
				pFrame_Score, 
				(byte) 1);
		
		pLayer_PlayButton_Left = HT_CreateImageLayer(pCanvas, 
				-300, HT_ScreenTop()-300, 
				188,188, 
				pFrame_PlayButton, 
				(byte) 1);
		pLayer_PlayButton_Right = HT_CreateImageLayer(pCanvas, 
				300, HT_ScreenTop()-300, 
				188,188, 
				pFrame_PlayButton, 
				(byte) 1);
		
		pLayer_KO = HT_CreateImageLayer(pCanvas, 
				0, HT_ScreenTop()-320, 
				326,262, 
				pFrame_KO, 
				(byte) 1);
		
		
		// Dim overlay drawn at alpha 0.7 over the whole screen; __Reset hides it until game over.
		pLayer_Shape_Black = HT_CreateShapeLayer(pCanvas_Dialog, 
				0,0, 
				HT_ScreenWidth(),HT_ScreenHeight(), 
				(byte) 0, 
				(byte) 1);
		HT_SetAlpha(pLayer_Shape_Black, 0.7f);
		
		pMotherDaughter = new MotherDaughter(pCanvas, 0, HT_ScreenTop()-320);
		pPlayDialog = new PlayDialog(pCanvas_Dialog, 0, HT_ScreenTop()-280);
		
		// Tiles the grass strip across the screen: ceil(width/174) tiles, each 173 pixels after
		// the last so neighbours overlap by one pixel; a 960-wide screen gives ceil(5.52) = 6
		// tiles, the first at left + 86.
		int kGRASSLAND_WIDTH = 174;
		int Horizontal = (int)Math.ceil(HT_ScreenWidth()*1.f/kGRASSLAND_WIDTH);//水平填满
		for(int i=0;i<Horizontal;i++){
			int x = (int)(HT_ScreenLeft() + kGRASSLAND_WIDTH*0.5f + (kGRASSLAND_WIDTH - 1)*i - 1.f);
			HT_CreateImageLayer(pCanvas, 
					x, HT_ScreenBottom() + 56, 
					kGRASSLAND_WIDTH, 
					130, 
					pFrame_Background1, 
					(byte) 1);
		}
		
		// Runs last because it touches the layers, pMotherDaughter and pPlayDialog made above.
		__Reset();
	}
	
	/**
	 * 工作函数
	 */
	@Override
	public void Work() {
		switch(mMainStatus){
		case kMAIN_NULL:
			mMainStatus = kMAIN_LOADING;
			break;
			
		// Each Work call performs one loading step; when __Loading returns true the bar and its
		// resources are released and the real screen is built.
		case kMAIN_LOADING://读取
			if(__Loading()){
				pLoading.dealloc();
				pLoading = null;
				Loading.Free_Resources();
				
				__Init_Resources2();
				__CreateScreen2();
				
				mMainStatus = kMAIN_NORMAL;
			}
			break;
			
		case kMAIN_NORMAL:
			BaoHua.Work();
			PlayButton.Work();
			
			__PlayWork();
			
			//加速
			if(mWaitTime_SpeedUp<=0){
				mWaitTime_SpeedUp = kSPEED_UP_TIME;
				__SpeedUp();
			}else{
				mWaitTime_SpeedUp--;
			}
			
			//检测HP
			if(mHP<=0){
				HT_SetVisible(pLayer_Shape_Black, true);
				HT_SetAlpha(pLayer_Shape_Black, 0.f);
				HT_AnimateAlpha(pLayer_Shape_Black, 0.f, 0.7f, 10, 1, 10);
				mMainStatus = kMAIN_BEGIN_OVER;
			}
			break;
			
		case kMAIN_BEGIN_OVER:
			BaoHua.Work();
			PlayButton.Work();
			
			// When the alpha animation reports 2, the score image is captured first, then the
			// dialog shown, music stopped and the dialog sound played.
			if(HT_GetAnimAlphaActive(pLayer_Shape_Black) == 2){
				pBitmapShare = __Screenshot();//屏幕截图
				pPlayDialog.Show(mScore);
				Music.Stop();
				Sound.Play(pSound_dialog, false);
				mMainStatus = kMAIN_GAMEOVER;
			}
			break;
			
		}
		
		// Drawing happens every frame in every state, including the frame that leaves this screen.
		HT_Draw();
		
		// The screen switch runs after drawing, and frees everything this screen owns before the
		// title surface is created and set current.
		if(mIsChangeSurface){
			Free_Resources();
			Sound.Play(Definition.pSoundToggle, false);
			SurfaceBasic pSurface = new SurfaceTitle();
			GameMain.SetCurrentSurface(pSurface);
			GameMain.CreateScreen();
		}
	}
	
	/**
	 * 重置
	 */
	private void __Reset(){
		// Null play state makes the next __PlayWork start a fresh round after its 45-frame lead.
		mPlayStatus = kPLAY_NULL;
		mScore = 0;
		mHP = 100;
		
		// The old score image is recycled and the file forgotten, so the next game over captures
		// and saves the new score.
		if(pBitmapShare != null){
			pBitmapShare.recycle();
		}
		pBitmapShare = null;
		pShareFile = null;
		
		__SetScore(mScore);
		__SetHP(mHP);
		
		HT_SetVisible(pLayer_PlayButton_Left, false);
		HT_SetVisible(pLayer_PlayButton_Right, false);
		HT_SetVisible(pLayer_KO, false);
		
		BaoHua.Clear();
		PlayButton.Clear();
		
		pMotherDaughter.ShowNormalVisible();
		HT_SetVisible(pLayer_Shape_Black, false);
		
		pPlayDialog.Hide();
		
		// Difficulty goes back to the slowest timings and a full 150-frame wait before the first
		// speed-up.
		mSpeedUpCounts = 0;
		mWaitTime_SpeedUp = kSPEED_UP_TIME;
		mPLAYER_WAIT_TO_TOUCH = kWAIT_TO_TOUCH_MAX;
		mMOTHER_SHOW_NORMAL_TIME = kMOTHER_SHOW_NORMAL_MAX;
		mACTION_WAIT_TIME = kACTION_WAIT_TIME_MAX;
		
		Music.Play(true);
		Music.SetVolume(0.4f);
	}

	/**
	 * 游戏具体进行
	 */
	private void __PlayWork(){
		// Advances the round state machine one step per frame, with mWaitTime as the countdown in
		// each timed state.
		byte ActionL,ActionR;
		switch(mPlayStatus){
		case kPLAY_NULL://作废
			mIsMotherAttack = false;
			// Lead-in of 45 frames before the first round appears.
			mWaitTime = 45;
			mPlayStatus = kPLAY_CREATE_ACTION;
			break;
			
		case kPLAY_CREATE_ACTION://创建行为
			if(mWaitTime<=0){
				//创建左右按钮内容
				HT_SetVisible(pLayer_PlayButton_Left, false);
				HT_SetVisible(pLayer_PlayButton_Right, false);
				// With the upper bound inclusive, as the eight-case switch below relies on, four
				// of the five outcomes make the mother attack.
				if(ht2UnixTime.HT_UT_Random(0, 4) == 0){//0为false，其余为true
					mIsMotherAttack = false;
				}else{
					mIsMotherAttack = true;
				}
				// Attack round: one button is always defense and the other is the first entry read
				// from the list NULL, DEFENSE, HURT, HURT, HURT after HT_UT_CustomSequence, which
				// holds HURT three times; if nothing can be read it stays NULL and that button is
				// hidden.
				if(mIsMotherAttack){
					byte Action = kACTION_NULL;//另一边按钮的行为
					ht2UnixTime.HT_UT_CustomSequenceClean();
					ht2UnixTime.HT_UT_CustomSequenceAddNum(kACTION_NULL);
					ht2UnixTime.HT_UT_CustomSequenceAddNum(kACTION_DEFENSE);
					ht2UnixTime.HT_UT_CustomSequenceAddNum(kACTION_HURT);
					ht2UnixTime.HT_UT_CustomSequenceAddNum(kACTION_HURT);
					ht2UnixTime.HT_UT_CustomSequenceAddNum(kACTION_HURT);
					ht2UnixTime.HT_UT_CustomSequence();
					ht2UnixTime.HT_UT_CustomSequenceSeekHead();
					
					if(ht2UnixTime.HT_UT_CustomSequenceIsEOF() != 1){
						Action = (byte) ht2UnixTime.HT_UT_CustomSequenceMoveToNext();
					}
					// The list is emptied again so no entries carry into the next round.
					ht2UnixTime.HT_UT_CustomSequenceClean();
					
					// Picks which side gets the defense button.
					if(ht2UnixTime.HT_UT_Random(0, 1) == 0){
						__SetButtonFrame(pLayer_PlayButton_Left,  kACTION_DEFENSE);
						__SetButtonFrame(pLayer_PlayButton_Right,  Action);
					}else{
						__SetButtonFrame(pLayer_PlayButton_Right,  kACTION_DEFENSE);
						__SetButtonFrame(pLayer_PlayButton_Left,  Action);
					}
				}else{
					ActionL = kACTION_NULL;
					ActionR = kACTION_NULL;
					switch(ht2UnixTime.HT_UT_Random(0, 7)){
					case 0:ActionL = kACTION_ATTACK;break;
					case 1:ActionR = kACTION_ATTACK;break;
					case 2:ActionL = kACTION_HURT;break;
					case 3:ActionR = kACTION_HURT;break;
					case 4:
						ActionL = kACTION_ATTACK;
						ActionR = kACTION_HURT;
						break;//0.125
					case 5:
						ActionL = kACTION_HURT;
						ActionR = kACTION_ATTACK;
						break;//0.125
					case 6:
						ActionL = kACTION_ATTACK;
						ActionR = kACTION_ATTACK;
						break;//0.125
					case 7:
						ActionL = kACTION_HURT;
						ActionR = kACTION_HURT;
						break;//0.125
					}
					__SetButtonFrame(pLayer_PlayButton_Left,  ActionL);
					__SetButtonFrame(pLayer_PlayButton_Right,  ActionR);
				}
				
				// Opens the tap window and clears any action left from the previous round.
				mWaitTime = mPLAYER_WAIT_TO_TOUCH;
				mDaughterAction = kACTION_NULL;
				mPlayStatus = kPLAY_WAIT_CONTROL;
			}else{
				mWaitTime--;
			}
			break;
			
		case kPLAY_WAIT_CONTROL://等待玩家点击
			// The window ends either by timing out or by a tap having zeroed mWaitTime; the
			// buttons are hidden in both cases.
			if(mWaitTime<=0){
				HT_SetVisible(pLayer_PlayButton_Left, false);
				HT_SetVisible(pLayer_PlayButton_Right, false);
				mPlayStatus = kPLAY_ACTION;
			}else{
				mWaitTime--;
			}
			break;
			
		case kPLAY_ACTION://游戏行为
			// Attack scores 1000, defense 100, a hurt tap loses 100 points and 20 HP, and no tap
			// in an attack round also loses 20 HP; from 100 HP, five hits reach 0.
			switch(mDaughterAction){
			case kACTION_ATTACK:
				pMotherDaughter.ShowDaughterAttackVisible();
				
				__AddScore(1000);
				
				BaoHua.Add(pCanvas, 20, 30, 1.5f);
				Sound.Play(pSound_Attack, false);
				break;
			case kACTION_DEFENSE:
				pMotherDaughter.ShowDefenseVisible();
				
				__AddScore(100);
				
				BaoHua.Add(pCanvas, 10, -90, 1.f);
				Sound.Play(pSound_Defense, false);
				break;
			case kACTION_HURT:
				pMotherDaughter.ShowMotherAttackVisible();

				__AddScore(-100);
				
				BaoHua.Add(pCanvas, 0, -80, 1.5f);
				Sound.Play(pSound_Bone, false);
				
				int HP = mHP - 20;
				if(HP<0){HP = 0;}
				__SetHP(HP);
				break;
			default://无行为
				if(mIsMotherAttack){
					pMotherDaughter.ShowMotherAttackVisible();
					BaoHua.Add(pCanvas, 20, -80, 1.5f);
					Sound.Play(pSound_Bone, false);

					int HP1 = mHP - 20;
					if(HP1<0){HP1 = 0;}
					__SetHP(HP1);
				}
				break;
			}
			
			// The reaction pose is held for mMOTHER_SHOW_NORMAL_TIME frames, then the normal pose
			// returns and mACTION_WAIT_TIME frames pass before the next round.
			mWaitTime = mMOTHER_SHOW_NORMAL_TIME;
			mPlayStatus = kPLAY_ACTION_OVER;
			break;
			
		case kPLAY_ACTION_OVER:
			if(mWaitTime<=0){
				pMotherDaughter.ShowNormalVisible();
				
				//等到下一次
				mWaitTime = mACTION_WAIT_TIME;
				mPlayStatus = kPLAY_CREATE_ACTION;
			}else{
				mWaitTime--;
			}
			break;
		}
	}


	/**
	 * 设置分数
	 * @param score
	 */
	private void __SetScore(long score){
		// Writes the digits, then moves the score icon to the number's x plus half the number's
		// width plus half the icon's width, keeping it beside the number as the digit count
		// changes.
		HT_SetText(pLayer_Score_Num, String.valueOf(score));
		
		HT_SetPosition(pLayer_Score, 
				HT_GetX(pLayer_Score_Num) + HT_GetWidth(pLayer_Score_Num)*0.5f + HT_GetWidth(pLayer_Score)*0.5f, 
				HT_GetY(pLayer_Score_Num));
	}
	
	/**
	 * 加分
	 * @param score
	 */
	private void __AddScore(long score){
		// Clamped to 0 through 999999999 so the text never exceeds nine digits; 50 points minus
		// 100 gives 0.
		mScore += score;
		if(mScore > 999999999){
			mScore = 999999999;
		}else if(mScore<0){
			mScore = 0;
		}
		__SetScore(mScore);
	}

	/**
	 * 读取函数，分多个阶段
	 * @return true:读取完毕，false还未读取完毕
	 */
	private boolean __Loading(){
		// One step per call, so the bar is redrawn between loads: steps 0 to 5 load the first
		// texture, four sounds and the music, 6 to 11 and 13 to 29 only advance the bar, 12 loads
		// the second texture, and the call at 30 returns true.
		AssetManager assetManager = GameMain.GetContext().getAssets();
		if(mLoading == 0){
			FileResources.CreateTexture(assetManager, "images/", "02-1", "png", 1024, 1024);
			++mLoading;
		}else if(mLoading == 1){
			pSound_dialog = Sound.loadSound(assetManager, "sounds/", "dialog.mp3");
			++mLoading;
		}else if(mLoading == 2){
			pSound_Attack = Sound.loadSound(assetManager, "sounds/", "Attack.mp3");
			++mLoading;
		}else if(mLoading == 3){
			pSound_Defense = Sound.loadSound(assetManager, "sounds/", "Defense.mp3");
			++mLoading;
		}else if(mLoading == 4){
			pSound_Bone = Sound.loadSound(assetManager, "sounds/", "Bone.mp3");
			++mLoading;
		}else if(mLoading == 5){
			Music.LoadFile(GameMain.GetContext(), "music/Music.mp3");
			++mLoading;
		}else if(mLoading>5&&mLoading<=11){
			++mLoading;
		}else if(mLoading == 12){
			FileResources.CreateTexture(assetManager, "images/", "02-2", "png", 1024, 1024);
			++mLoading;
		}else if(mLoading>12&&mLoading<=29){
			++mLoading;
		}else {
			return true;
		}

		// Computed after the increment, so step 0 shows 1/30, about 0.033, and the last step shows
		// 30/30 = 1.
		float Percentage = mLoading*1.f/30.f;
		pLoading.SetPercentage(Percentage);
		
		return false;
	}
	
	/**
	 * 设置HP
	 * @param HP
	 */
	private void __SetHP(int HP){
		// The bar width follows HP/100; HP 60 gives 0.6.
		mHP = HP;
		float Percentage = mHP*1.f/100.f;
		__SetPercentageHP(Percentage);
	}
	
	/**
	 * 设置HP百分比
	 * @param percentage
	 */
	private void __SetPercentageHP(float percentage){
		__SetClipLeft(pLayer_HP, mRect_HP[0],mRect_HP[1], mRect_HP[2],percentage);
	}
	
	/**
	 * 根据最大长度，设置百分比，然后设置frame和需要偏移的坐标
	 * @param pLayer 这个层的id
	 * @param x
	 * @param y
	 * @param width 最大宽度
	 * @param Percentage  百分比
	 */
	private void __SetClipLeft(long pLayer, float x,float y,int width,float Percentage){
		// Example with width 590: 0.6 gives 354, clip 236, shift 118; 0.5 gives 295, raised to
		// 296, clip 294, shift 147. Keeping curWidth even with an even full width keeps the
		// leftover even, so the half shift is exact.
		int curWidth = Math.round(width*Percentage);
		if(curWidth%2 != 0){
			++curWidth;
		}
		int ClipLeft = width - curWidth;
		
		// The clip trims the frame from its left side, and the shift by half the removed width
		// keeps the bar's right side in place as it shrinks.
		HT_SetFrameClipLeft(pLayer, ClipLeft);
		HT_SetWidth(pLayer, curWidth);
		int OffsetX = Math.round((width-curWidth)*0.5f);
		HT_SetPosition(pLayer, x+OffsetX, y);
	}
	
	/**
	 * 设置按钮frame
	 * @param pLayer
	 * @param action
	 */
	private void __SetButtonFrame(long pLayer, byte action){
		// Shown first so the three action cases need only set the frame; any other action hides
		// the button.
		HT_SetVisible(pLayer, true);
		switch(action){
		case kACTION_DEFENSE:
			HT_SetCurrentFrame(pLayer, 0);
			break;
		case kACTION_ATTACK:
			HT_SetCurrentFrame(pLayer, 1);
			break;
		case kACTION_HURT:
			HT_SetCurrentFrame(pLayer, 2);
			break;
		default:
			HT_SetVisible(pLayer, false);
			break;
		}
	}
	
	/**
	 * 加速
	 */
	private void __SpeedUp(){
		// Counts speed-ups, capped at 999, to pick the tier whose floors apply.
		++mSpeedUpCounts;
		if(mSpeedUpCounts>999){mSpeedUpCounts=999;}
		int WaitToTouchMin ,ActionWaitTimeMin ,MotherShowNormalTimeMin ;
		if(mSpeedUpCounts<kPROGRESS_UP_1){
			WaitToTouchMin = kWAIT_TO_TOUCH_MIN1;
			ActionWaitTimeMin =kACTION_WAIT_TIME_MIN1;
			MotherShowNormalTimeMin =kMOTHER_SHOW_NORMAL_MIN1;
		}else if(mSpeedUpCounts<kPROGRESS_UP_2){
			WaitToTouchMin = kWAIT_TO_TOUCH_MIN2;
			ActionWaitTimeMin =kACTION_WAIT_TIME_MIN2;
			MotherShowNormalTimeMin =kMOTHER_SHOW_NORMAL_MIN2;
		}else if(mSpeedUpCounts<kPROGRESS_UP_3){
			WaitToTouchMin = kWAIT_TO_TOUCH_MIN3;
			ActionWaitTimeMin =kACTION_WAIT_TIME_MIN3;
			MotherShowNormalTimeMin =kMOTHER_SHOW_NORMAL_MIN3;
		}else if(mSpeedUpCounts<kPROGRESS_UP_4){
			WaitToTouchMin = kWAIT_TO_TOUCH_MIN4;
			ActionWaitTimeMin =kACTION_WAIT_TIME_MIN4;
			MotherShowNormalTimeMin =kMOTHER_SHOW_NORMAL_MIN4;
		}else{
			WaitToTouchMin = kWAIT_TO_TOUCH_MIN5;
			ActionWaitTimeMin =kACTION_WAIT_TIME_MIN5;
			MotherShowNormalTimeMin =kMOTHER_SHOW_NORMAL_MIN5;
		}
		// Each timing drops by 3 only while above its floor and is clamped to it; floors only fall
		// as tiers rise, so nothing rises again until __Reset. The first call at tier 1 moves 30,
		// 21, 30 to 27, 18, 27.
		if(mPLAYER_WAIT_TO_TOUCH>WaitToTouchMin){
			mPLAYER_WAIT_TO_TOUCH -= kWAIT_TO_TOUCH_REDUCED_TIME;
			if(mPLAYER_WAIT_TO_TOUCH<WaitToTouchMin){
				mPLAYER_WAIT_TO_TOUCH = WaitToTouchMin;
			}
		}
		if(mMOTHER_SHOW_NORMAL_TIME>MotherShowNormalTimeMin){
			mMOTHER_SHOW_NORMAL_TIME -= kMOTHER_SHOW_NORMAL_REDUCED;
			if(mMOTHER_SHOW_NORMAL_TIME<MotherShowNormalTimeMin){
				mMOTHER_SHOW_NORMAL_TIME = MotherShowNormalTimeMin;
			}
		}
		if(mACTION_WAIT_TIME>ActionWaitTimeMin){
			mACTION_WAIT_TIME -= kACTION_WAIT_TIME_REDUCED;
			if(mACTION_WAIT_TIME<ActionWaitTimeMin){
				mACTION_WAIT_TIME = ActionWaitTimeMin;
			}
		}
	}
	
	/**
	 * 屏幕截图
	 */
	private Bitmap __Screenshot(){
		// Screenshot.Add builds a bitmap from the localized score label plus the score; it is
		// copied onto a new 256-wide white ARGB bitmap of the same height, cropping anything
		// wider, and the source is cleared so only the copy remains.
		Screenshot.Clear();
		Screenshot pScreenshot = Screenshot.Add(4, 
					GameMain.GetContext().getString(R.string.ScoreText)+mScore);
		if(pScreenshot != null){
			Bitmap bitmap = Bitmap.createBitmap(256, pScreenshot.pBitmap.getHeight(), Bitmap.Config.ARGB_8888);
			for(int i=0;i < bitmap.getWidth();i++){
				for(int j=0;j < bitmap.getHeight();j++){
					bitmap.setPixel(i, j, 0xffffffff);
				}
			}
	    	Canvas canvas = new Canvas(bitmap);
	    	
	    	canvas.drawBitmap(pScreenshot.pBitmap, 0, 0, null);
			
			Screenshot.Clear();
			return bitmap;
		}else{
			// Null when Screenshot.Add gives nothing.
			return null;
		}
	}
	
	/**
	 * 保存位图
	 * @param bitmap
	 */
	private File __SaveShareBitmap(Bitmap bitmap){
		// A fixed folder and file name, so each save overwrites the previous image.
		String path = "/sdcard/Acme Studio/";
		String photoName = "MammaHitMeAgain.jpg";
		return __savePhotoToSDCard(path, photoName, bitmap);
	}
	
	/**
	 * 保存图片
	 * @param path string型，一个文件夹的路径
	 * @param photoName string型，保存的图片名
	 * @param photoBitmap 位图
	 * @return file型，保存失败的话返回null
	 */
	public File __savePhotoToSDCard(String path, String photoName, Bitmap photoBitmap)
	{
		// Writes only when external storage is mounted, creating the folder first; Result is set
		// only after a JPEG at quality 100 compresses and flushes, and the stream is closed in
		// finally on every path.
		File Result = null;
	    // Returns null when external storage is not mounted or the bitmap is not written, so
	    // callers must check for null.
	    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
	    {
	        File dir = new File(path);
	        if (!dir.exists()){
	            dir.mkdirs(); //创建文件夹
	        }
	        File photoFile = new File(path, photoName); //在指定路径下创建文件
	        FileOutputStream fileOutputStream = null;
	        try
	        {
	            fileOutputStream = new FileOutputStream(photoFile);
	            if (photoBitmap != null)
	            {
	                if (photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream))
	                {
	                    fileOutputStream.flush();
	                    Result = photoFile;
	                }
	            }
	        }
	        catch (FileNotFoundException e)
	        {
	        	// A failed open or write deletes the partial file and yields null.
	        	photoFile.delete();
	        	Result = null;
	            e.printStackTrace();
	        }
	        catch (IOException e)
	        {
	        	photoFile.delete();
	        	Result = null;
	            e.printStackTrace();
	        }
	        finally
	        {
	            try
	            {
	                if(fileOutputStream != null){
	                	fileOutputStream.close();
	                }
	            }
	            catch (IOException e)
	            {
	                e.printStackTrace();
	            }
	        }
	    }
	    return Result;
	}
}
