/*
 * Shows an end-of-game dialog with a score number, a small image beside it and five tappable
 * regions. Init_Resources must run before the constructor, which builds three layers from the
 * static frames, sets the hit rects from the same x and y, and calls Show(0), so a new dialog
 * starts visible with a score of 0. Show sets the text first and then reads the number layer's
 * width, placing the image half of each width to the right of the number's x; with widths of 68
 * and 58 that is 34+29=63. Callers pass a touch point to the five hit methods, each of which tests
 * one rect.
 */
package code.Play;

import RalreVex2D.ht2Arithmetic;
import RalreVex2D.ht2Game;

// 对话框
public class PlayDialog {
	private long pLayer_Dialog;
	private long pLayer_Score_Num;
	private long pLayer_Score;
	
	/**
	 * Each rect is {x, y, width, height}, passed in that order to HT_AC_RectHitsPoint; it is fixed
	 * at construction from the constructor's x and y and does not follow later layer moves.
	 */
	public int mRect_Twitter[];
	public int mRect_Weibo[];
	public int mRect_WeChat[];
	public int mRect_Return[];
	public int mRect_PlayAgain[];
	
	private static long pFrame_Dialog = 0;
	private static long pFrame_Score_Num = 0;
	private static long pFrame_Score = 0;
		
	
	//////////////////////////////////////////////////////////////////////////
	// 构造函数
	public PlayDialog(long Canvas, int x, int y) {
		// The ten characters the score layer can draw, matching the ten digit rects cut in
		// Init_Resources.
		String font = "0123456789";
		
		pLayer_Dialog = 
		ht2Game.HT_CreateImageLayer(Canvas, x, y, 
				684, 
				448, 
				pFrame_Dialog, 
				(byte) 1);
		
		pLayer_Score_Num = 
		ht2Game.HT_CreateStrLayer(Canvas, x+74, y+166, 
				34, 
				46, 
				(byte) 0, 
				pFrame_Score_Num, 
				font, 
				(byte) 1);
		pLayer_Score = 
		ht2Game.HT_CreateImageLayer(Canvas, x, y, 
				58, 
				54, 
				pFrame_Score, 
				(byte) 1);
		
		mRect_Twitter = new int[4];
		mRect_Weibo = new int[4];
		mRect_WeChat = new int[4];
		// The three 130-square share rects sit in a row 172 apart (x-128, x+44, x+216) at y-128.
		mRect_Twitter[0] = x-128;
		mRect_Twitter[1] = y-128;
		mRect_Twitter[2] = 130;
		mRect_Twitter[3] = 130;
		
		mRect_Weibo[0] = x+44;
		mRect_Weibo[1] = y-128;
		mRect_Weibo[2] = 130;
		mRect_Weibo[3] = 130;
		
		mRect_WeChat[0] = x+216;
		mRect_WeChat[1] = y-128;
		mRect_WeChat[2] = 130;
		mRect_WeChat[3] = 130;
		
		mRect_Return = new int[4];
		mRect_PlayAgain = new int[4];
		mRect_Return[0] = x-270;
		mRect_Return[1] = y-150;
		mRect_Return[2] = 100;
		mRect_Return[3] = 100;
		mRect_PlayAgain[0] = x+106;
		mRect_PlayAgain[1] = y+34;
		mRect_PlayAgain[2] = 310;
		mRect_PlayAgain[3] = 94;
		Show(0);
	}
	
	public static void Init_Resources(long pTexture) {
		pFrame_Dialog= ht2Game.HT_CreateFrame3(pTexture, new float[]{
				0, 0, 684, 448,
		}, 1);
		
		// The digit rects are stacked in one column at x 686, each 46 tall, so entry i starts at y
		// 46*i, for example 276 for the seventh.
		float[] rect_Score_Num = {
				686, 0, 34, 46,
				686, 46, 34, 46,
				686, 92, 34, 46,
				686, 138, 34, 46,
				686, 184, 34, 46,
				686, 230, 34, 46,
				686, 276, 34, 46,
				686, 322, 34, 46,
				686, 368, 34, 46,
				686, 414, 34, 46,
		};
		pFrame_Score_Num= ht2Game.HT_CreateFrame3(pTexture, rect_Score_Num, 10);	
	
		pFrame_Score= ht2Game.HT_CreateFrame3(pTexture, new float[]{
				722,0, 58, 54
		},1);
	}
	
	public static void Free_Resources() {
		ht2Game.HT_RemoveAndFreeFrame(pFrame_Dialog);
		ht2Game.HT_RemoveAndFreeFrame(pFrame_Score_Num);
		ht2Game.HT_RemoveAndFreeFrame(pFrame_Score);		
		pFrame_Dialog = 0;
		pFrame_Score_Num = 0;
		pFrame_Score = 0;
	}
	
	//////////////////////////////////////////////////////////////////////////
	public void Show(long score) {
		// 分数
		ht2Game.HT_SetText(pLayer_Score_Num, String.valueOf(score));
		
		// 特效
		ht2Game.HT_SetPosition(pLayer_Score, 
				ht2Game.HT_GetX(pLayer_Score_Num)+ht2Game.HT_GetWidth(pLayer_Score_Num)*0.5f+ht2Game.HT_GetWidth(pLayer_Score)*0.5f, 
				ht2Game.HT_GetY(pLayer_Score_Num));
		
		// 显示
		ht2Game.HT_SetVisible(pLayer_Dialog, true);
		ht2Game.HT_SetVisible(pLayer_Score_Num, true);
		ht2Game.HT_SetVisible(pLayer_Score, true);
	}	
	/**
	 * Hides the same three layers Show reveals; the hit methods still answer while the dialog is
	 * hidden.
	 */
	public void Hide() {
		ht2Game.HT_SetVisible(pLayer_Dialog, false);
		ht2Game.HT_SetVisible(pLayer_Score_Num, false);
		ht2Game.HT_SetVisible(pLayer_Score, false);
	}

	//////////////////////////////////////////////////////////////////////////
	// 碰撞检测
	public boolean Twitter(int x, int y) {
		return ht2Arithmetic.HT_AC_RectHitsPoint(mRect_Twitter[0], mRect_Twitter[1], mRect_Twitter[2], mRect_Twitter[3], x, y);
	}
	public boolean Weibo(int x, int y) {
		return ht2Arithmetic.HT_AC_RectHitsPoint(mRect_Weibo[0], mRect_Weibo[1], mRect_Weibo[2], mRect_Weibo[3], x, y);
	}
	public boolean WeChat(int x, int y) {
		return ht2Arithmetic.HT_AC_RectHitsPoint(mRect_WeChat[0], mRect_WeChat[1], mRect_WeChat[2], mRect_WeChat[3], x, y);
	}
	public boolean Return(int x, int y) {
		return ht2Arithmetic.HT_AC_RectHitsPoint(mRect_Return[0], mRect_Return[1], mRect_Return[2], mRect_Return[3], x, y);
	}
	public boolean PlayAgain(int x, int y) {
		return ht2Arithmetic.HT_AC_RectHitsPoint(mRect_PlayAgain[0], mRect_PlayAgain[1], mRect_PlayAgain[2], mRect_PlayAgain[3], x, y);
	}
}
