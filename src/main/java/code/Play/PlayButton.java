/*
 * Spawns button images that grow and fade and then removes them. Init_Resources cuts three
 * 188-pixel rects and creates the shared list. Add links a new layer that animates scale from 1 to
 * 1.5 and alpha from 1 to 0.3 and shows the chosen frame. Work frees each entry once its scale
 * animation reports state 2. Pause and Resume write 1 and 0 to both animations of every entry, and
 * Clear frees them all. pList is null before Init_Resources and after Free_Resources, so list
 * calls made then throw.
 */
package code.Play;

import RalreVex2D.Sources.HTObject;
import RalreVex2D.ht2Game;

// 按钮
public class PlayButton extends HTObject {
	private static long pFrame;
	private static HTList pList;
	
	private long pCanvas;
	private long pLayer;
	
	private void dealloc() {
		ht2Game.HT_RemoveAndFreeLayer(pCanvas, pLayer);
	}
	
	//////////////////////////////////////////////////////////////////////////
	// 静态
	static {
		pFrame = 0;
		pList = null;
	}
	
	public static void Init_Resources(long pTexture) {
		float rect_PlayButton[] = {
				0, 	 168, 188, 188,
				190, 168, 188, 188,
				380, 168, 188, 188,
		};
		
		// The three rects lie side by side at x 0, 190 and 380, each 188 square with two pixels
		// between them; Add's frame argument picks among them.
		pFrame = ht2Game.HT_CreateFrame3(pTexture, rect_PlayButton, 3);
		pList = new HTList();
	}
	public static void Free_Resources() {
		ht2Game.HT_RemoveAndFreeFrame(pFrame);
		pFrame = 0;
		pList = null;
	}

	public static PlayButton Add(long pCanvas, int x, int y, int frame) {
		PlayButton pPlayButton = new PlayButton();
		
		pPlayButton.pCanvas = pCanvas;
		// 示图
		pPlayButton.pLayer = ht2Game.HT_CreateImageLayer(pCanvas, x, y, 188, 188, pFrame, (byte) 1);
		// 动画
		ht2Game.HT_AnimateScale(pPlayButton.pLayer, 1f, 1f, 1.5f, 1.5f, 3, 0, 0);
		ht2Game.HT_AnimateAlpha(pPlayButton.pLayer, 1.0f, 0.3f, 3, 0, 0);	
		// 帧设置
		ht2Game.HT_SetCurrentFrame(pPlayButton.pLayer, frame);
			
		AddToList(pPlayButton, pList);
		return pPlayButton;
	}
	
	public static void Work() {
		HTObject pObject = pList.pHead;
		while(pObject!=null) {
			PlayButton pPlayButton = (PlayButton)pObject;
			// Next is read before any unlinking, so the walk survives a removal.
			pObject = pObject.next;
			
			// 删除
			if (ht2Game.HT_GetAnimScaleActive(pPlayButton.pLayer)==2 ) {
				RemoveFromList(pPlayButton, pList);
				pPlayButton.dealloc();
			}
		}
	}
	
	// 清除
	public static void Clear() {
		HTObject pObject = pList.pHead;
		while(pObject!=null) {
			PlayButton pPlayButton = (PlayButton)pObject;
			pObject = pObject.next;
			
			// 删除
			RemoveFromList(pPlayButton, pList);
			pPlayButton.dealloc();
		}
		pList.pHead = null;
		pList.pTail = null;
	}
	
	// 暂停
	public static void Pause() {
		HTObject pObject = pList.pHead;
		while(pObject!=null) {
			PlayButton pPlayButton = (PlayButton)pObject;
			pObject = pObject.next;
			
			ht2Game.HT_SetAnimAlphaActive(pPlayButton.pLayer, (byte) 1);	
			ht2Game.HT_SetAnimScaleActive(pPlayButton.pLayer, (byte) 1);
		}
	}
	// 继续
	public static void Resume() {
		HTObject pObject = pList.pHead;
		while(pObject!=null) {
			PlayButton pPlayButton = (PlayButton)pObject;
			pObject = pObject.next;
			
			ht2Game.HT_SetAnimAlphaActive(pPlayButton.pLayer, (byte) 0);	
			ht2Game.HT_SetAnimScaleActive(pPlayButton.pLayer, (byte) 0);	
		}
	}
}
