/*
 * Shows a loading screen made of an info image and a progress bar on one canvas. Init_Resources
 * must cut the static frames before any instance is built; dealloc frees the three layers and
 * Free_Resources frees the frames. SetPercentage sizes the front bar against the back bar, which
 * has the same position and size.
 */
package code.Play;

import RalreVex2D.ht2Game;

public class Loading {
	private long pCanvas; // Canvas
	private long pLayer_Loading_Back; // 背景
	private long pLayer_Loading_Front; // 前景
	private long pLayer_Info; // 贴图
	
	private static long pFrame_Loading_Back; // 背景
	private static long pFrame_Loading_Front; // 前景	
	private static long pFrame_Info; // 贴图
							
	////////////////////////////////////////////////////////////////////////
	// 构造函数
	public static void Init_Resources(long pTexture) {
		pFrame_Loading_Back= ht2Game.HT_CreateFrame3(pTexture, new float[]{
				722, 406, 142, 40,
		}, 1); 
		pFrame_Loading_Front= ht2Game.HT_CreateFrame3(pTexture, new float[]{
				866, 406, 142, 40,
		}, 1); 
		pFrame_Info = ht2Game.HT_CreateFrame3(pTexture, new float[]{
				722, 56, 280, 348,
		}, 1); 
	}
	public static void Free_Resources() {
		ht2Game.HT_RemoveAndFreeFrame(pFrame_Loading_Back);
		ht2Game.HT_RemoveAndFreeFrame(pFrame_Loading_Front);
		ht2Game.HT_RemoveAndFreeFrame(pFrame_Info);			
		pFrame_Loading_Back = 0;
		pFrame_Loading_Front = 0;		
		pFrame_Info = 0;
	}
	public Loading(long Canvas) {
		pCanvas = Canvas;
		pLayer_Loading_Back = ht2Game.HT_CreateImageLayer(pCanvas, 0, ht2Game.HT_ScreenTop()-80, 142, 40, pFrame_Loading_Back, (byte) 1);
		pLayer_Loading_Front = ht2Game.HT_CreateImageLayer(pCanvas, 0, ht2Game.HT_ScreenTop()-80, 142, 40, pFrame_Loading_Front, (byte) 1);
		pLayer_Info = ht2Game.HT_CreateImageLayer(pCanvas, 0, 0, 280, 348, pFrame_Info, (byte) 1);
	}
	public void dealloc() {
		ht2Game.HT_RemoveAndFreeLayer(pCanvas, pLayer_Loading_Back);
		ht2Game.HT_RemoveAndFreeLayer(pCanvas, pLayer_Loading_Front);
		ht2Game.HT_RemoveAndFreeLayer(pCanvas, pLayer_Info);
	}
	
	////////////////////////////////////////////////////////////////////////
	// 进度
	public void SetPercentage(float percentage) {
		// The back bar's position and width (142) are read on each call, so the front bar is
		// measured from the unclipped back bar and not from its own clipped state; percentage is a
		// fraction, with 1.0 giving the full 142.
		__SetClipRight(pLayer_Loading_Front, ht2Game.HT_GetX(pLayer_Loading_Back), ht2Game.HT_GetY(pLayer_Loading_Back), (int)ht2Game.HT_GetWidth(pLayer_Loading_Back), percentage);
	}
	
	// 右侧裁切
	private void __SetClipRight(long pLayer, float x, float y, int width, float Percentage) {
		// 计算当前宽度
		int curWidth = Math.round(width*Percentage);
		// 为偶数
		if (curWidth%2!=0) curWidth++;
		
		// 裁切
		// ClipRight
		ht2Game.HT_SetFrameClipRight(pLayer, curWidth);
		// 算宽度
		ht2Game.HT_SetWidth(pLayer, curWidth);
		// 算起点
		float OffsetX = (width-curWidth)*0.5f;
		// Example with width 142 and 0.5: round(71) is odd so it becomes 72, the offset is
		// (142-72)*0.5=35 and the bar moves 35 left. Keeping curWidth even makes this offset whole
		// for the even width, and with centre-based positions the bar's left edge stays on the
		// back bar's.
		ht2Game.HT_SetPosition(pLayer, x-OffsetX, y);
	}
}
