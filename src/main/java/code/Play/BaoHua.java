/*
 * Plays short three-frame burst effects: Init_Resources cuts the frames from a texture and creates
 * the shared list, Add puts a scaled, animating layer on a canvas and links it, and Work, called
 * repeatedly, frees each entry whose frame animation reports state 2. Pause and Resume write
 * states 1 and 0 to every entry, and Clear frees all of them. Init_Resources must run before any
 * other call, since pList is null until then; after Free_Resources nulls it, Work, Clear, Pause
 * and Resume throw.
 */
package code.Play;

import RalreVex2D.Sources.HTObject;
import RalreVex2D.ht2Game;

// 爆花
public class BaoHua extends HTObject {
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
		float[] Rect = {
				0*72, 816, 72, 74,
				1*74, 816, 72, 74,
				2*74, 816, 72, 74
		};
		pFrame = ht2Game.HT_CreateFrame3(pTexture, Rect, 3);
		pList = new HTList();
	}
	public static void Free_Resources() {
		ht2Game.HT_RemoveAndFreeFrame(pFrame);
		pFrame = 0;
		pList = null;
	}

	public static BaoHua Add(long pCanvas, int x, int y, float scale) {
		BaoHua pBaoHua = new BaoHua();
		
		pBaoHua.pCanvas = pCanvas;
		pBaoHua.pLayer = ht2Game.HT_CreateImageLayer(pCanvas, x, y, 84, 76, pFrame, (byte) 1);
		ht2Game.HT_AnimateFrame(pBaoHua.pLayer, 0, 2, 2, (byte) 0, 1, 0);
		ht2Game.HT_SetScale(pBaoHua.pLayer, scale, scale);
			
		AddToList(pBaoHua, pList);
		return pBaoHua;
	}
	
	public static void Work() {
		HTObject pObject = pList.pHead;
		while(pObject!=null) {
			BaoHua pBaoHua = (BaoHua)pObject;
			// The successor is read before this entry may be unlinked below, so removing it does
			// not break the walk.
			pObject = pObject.next;
			
			// 删除
			if (ht2Game.HT_GetAnimFrameActive(pBaoHua.pLayer)==2) {
				RemoveFromList(pBaoHua, pList);
				pBaoHua.dealloc();
			}
		}
	}
	
	// 清除
	public static void Clear() {
		HTObject pObject = pList.pHead;
		while(pObject!=null) {
			BaoHua pBaoHua = (BaoHua)pObject;
			pObject = pObject.next;
			
			// 删除
			RemoveFromList(pBaoHua, pList);
			pBaoHua.dealloc();
		}
		pList.pHead = null;
		pList.pTail = null;
	}
	
	// 暂停
	public static void Pause() {
		HTObject pObject = pList.pHead;
		while(pObject!=null) {
			BaoHua pBaoHua = (BaoHua)pObject;
			pObject = pObject.next;
			
			ht2Game.HT_SetAnimFrameActive(pBaoHua.pLayer, (byte) 1);	
		}
	}
	// 继续
	public static void Resume() {
		HTObject pObject = pList.pHead;
		while(pObject!=null) {
			BaoHua pBaoHua = (BaoHua)pObject;
			pObject = pObject.next;
			
			ht2Game.HT_SetAnimFrameActive(pBaoHua.pLayer, (byte) 0);	
		}
	}
}
