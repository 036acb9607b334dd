/*
 * Builds card images by cutting a 256 by 192 region out of an asset sheet, optionally adding a
 * rendered text strip below it. Each result is kept in a shared linked list. Init_Resources loads
 * the sheet and creates the list. Add, RemoveAndFree and Clear create and release entries, and
 * each entry owns its own bitmap.
 */
package code.MakePicture;

import RalreVex2D.Sources.HTObject;

import Sources.GameMain;
import Sources.LoadFile;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public class Screenshot extends HTObject {

	private static Bitmap mLocal_bitmap = null;
	private static HTList   pLocal_List = null;
	
	public Bitmap pBitmap = null;
	
	public static void Init_Resources(){
		mLocal_bitmap = LoadFile.getFileToBitmap(GameMain.GetContext().getAssets(), "images/01.png");
		pLocal_List = new HTList();
	}
	
	/**
	 * Entry bitmaps are not recycled here, so Clear should run before this.
	 */
	public static void Free_Resources(){
		pLocal_List = null;
		mLocal_bitmap.recycle();
		mLocal_bitmap = null;				
	}
	
	private void dealloc(){
		this.pBitmap.recycle();
		this.pBitmap = null;	
	}
	
	/**
	 * Types 1 to 3 cut regions at x 0, 258 and 516 with y 130, so type 2 reads
	 * (258,130)-(514,322). Type 4 cuts x 0, y 324, and any other type leaves src empty. A
	 * non-empty str adds its text bitmap's height to the output height.
	 */
	public static Screenshot Add(int type, String str){
				
		Screenshot pScreenshot = new Screenshot();
		
		final int kWIDTH  = 256;
		final int kHEIGHT = 192;
		
		Bitmap BitmapStr = null;     		
		if(!"".equals(str))		
		 BitmapStr = LoadFile.FontsToBitmap3(str, kWIDTH, 250, 22, 255, 0, 0);

		Bitmap bt;
		if(BitmapStr!=null){
	    	bt  = Bitmap.createBitmap(kWIDTH,kHEIGHT+BitmapStr.getHeight() , Bitmap.Config.ARGB_8888); 
		}
		else{
	    	bt  = Bitmap.createBitmap(kWIDTH,kHEIGHT, Bitmap.Config.ARGB_8888);
		}
				
		Canvas canvas = new Canvas(bt);
		
		Rect src = new Rect();
		Rect dst = new Rect();
		
		//copy pictures
		switch (type) {
		case 1:
			src.left = 0;
			src.top  = 130; 
			src.right  = src.left+kWIDTH; 
			src.bottom = src.top+kHEIGHT;
			break;
		case 2:
			src.left = 258;
			src.top  = 130;
			src.right  = src.left+kWIDTH;
			src.bottom = src.top+kHEIGHT;
			break;
		case 3:
			src.left = 516;
			src.top  = 130;
			src.right  = src.left+kWIDTH;
			src.bottom = src.top+kHEIGHT;
			break;
		case 4:
			src.left = 0;
			src.top  = 324;
			src.right  = src.left+kWIDTH;
			src.bottom = src.top+kHEIGHT;
			break;
		}

		dst.left = 0; 
		dst.top = 0;                      
		dst.right = dst.left + kWIDTH;   
		dst.bottom = dst.top + kHEIGHT;
		
		//paste pictures 
		canvas.drawBitmap(mLocal_bitmap, src, dst, null);	
		

		// The text strip is drawn at y 192, directly below the picture. Its bitmap is recycled
		// once copied, since only bt is kept.
		if(BitmapStr!=null)
			canvas.drawBitmap(BitmapStr, 0, kHEIGHT, null);
			
				if(BitmapStr!=null){
					BitmapStr.recycle();
				     }
				
		
		pScreenshot.pBitmap = bt;
		
		AddToList(pScreenshot, pLocal_List);
		
		return pScreenshot;
	}
	
	public static void RemoveAndFree(Screenshot pScreenshot){
		RemoveFromList(pScreenshot, pLocal_List);
		pScreenshot.dealloc();
	}
	
	public static HTObject GetHead(){
		return pLocal_List.pHead;
	}
	
	public static void Clear(){
		
		HTObject pObject = pLocal_List.pHead;
		
		while (pObject != null) {
			Screenshot pScreenshot = (Screenshot)pObject;
			// next is read before RemoveAndFree, so the walk does not rely on the links of the
			// removed node.
			pObject = pObject.next;
			
			RemoveAndFree(pScreenshot);
		}
		pLocal_List.pHead = null;
		pLocal_List.pTail = null;
	}
}
