/*
 * Runs a screen where the player fills four caption slots with pictures, stacks them into one
 * image and shares or saves it. Tapping a left-column picture puts it in the first empty right
 * slot and opens the caption dialog. Work() polls that dialog and renders the typed caption into
 * the slot's own texture. OK composes the filled slots into one bitmap and opens a share panel,
 * whose buttons write the image once to external storage or insert it into the gallery.
 * mMainStatus gates all input; Init_Resources must run before CreateScreen, and Free_Resources
 * runs just before the switch back to SurfaceTitle.
 */
package code;

import RalreVex2D.Sources.HTObject;
import static RalreVex2D.ht2Arithmetic.*;
import static RalreVex2D.ht2Game.*;

import Sources.FileResources;
import Sources.GameMain;
import Sources.LoadFile;
import Sources.Sound;
import Sources.SurfaceBasic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;

import code.Advertisement.Admob_Interstitial;
import code.MakePicture.PictureText;
import code.MakePicture.Screenshot;
import code.MakePicture.ShareMessage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
Class Name	: SurfaceMakePicture
Content		:
Compose pictures with captions and share or save them*/
public class SurfaceMakePicture extends SurfaceBasic
{
	/*********************************** Private Variable Definition ***********************************/
	/** Sub-Surface Status */
	private byte mMainStatus;
		/**
		 * Starting state; the first Work() call moves it to kMAIN_NORMAL, so touches before the
		 * first frame are ignored.
		 */
		final private byte kMAIN_NULL			= 0;
		final private byte kMAIN_NORMAL			= 1;
		/**
		 * Set while the caption dialog is open; SingleControl does nothing in this state and
		 * Work() polls the dialog result.
		 */
		final private byte kMAIN_WAIT_INPUT		= 2;
		/**
		 * Set while the share panel and its dimming layer are visible; taps then go only to the
		 * four share rectangles.
		 */
		final private byte kMAIN_SHARE			= 3;
	/**
	 * Index of the right slot whose caption is being typed; Work() writes the dialog result into
	 * mString and pTexture_Str at this index.
	 */
	private int mCurrentNum;

	// Recorder
	private Bitmap pBitmapShare = null;
	/**
	 * Cached JPEG of pBitmapShare; reset to null on each OK so a new composition is written again
	 * rather than reusing an old file.
	 */
	private File pShareFile = null;

	/** 2D Object Resources */
	private long pCanvas;

	// Frames
	private long pFrame_Background;
	private long pFrame_BackgroundL;
	private long pFrame_BackgroundR;
	private long pFrame_OK;
	private long pFrame_Return;
	/**
	 * Frame 0 is the empty-slot look and frames 1 to 4 are the four pictures; a right slot counts
	 * as empty while its current frame is 0.
	 */
	private long pFrame_Picture;
	/**
	 * Four number badges, one per right slot, selected by slot index 0 to 3.
	 */
	private long pFrame_Num;
	private long pFrame_Share;
	private long[] pFrame_Str;
	/**
	 * One caption texture per right slot; captions change by replacing the texture bytes, so the
	 * frames and layers built on them stay valid.
	 */
	private long[] pTexture_Str;

	// Layers
	private long[] pLayer_Picture_Left;
	/**
	 * The four caption slots in a 2x2 grid; their current frame says which picture, if any, they
	 * hold.
	 */
	private long[] pLayer_Picture_Right;
	private long[] pLayer_Picture_Num;
	private long pLayer_Shape_Black;
	private long pLayer_OK;
	private long pLayer_Return;
	private long pLayer_Share;
	private long[] pLayer_Str;

	// String
	private String[] mString;

	// Touch Rect
	private int[] mRect_Twitter;
	private int[] mRect_Weibo;
	private int[] mRect_WeChat;
	private int[] mRect_SaveImage;

	/*************************** Public Function Definition *******************************/
	public SurfaceMakePicture()
	{

	}

	@Override
	public void Init_Resources(Context context)
	{
		// Initialize Status
		mMainStatus = kMAIN_NULL;

		pCanvas = HT_CreateCanvas();

		long pTexture01 = HT_GetTextureFromName("01.png");

		pFrame_Background 			= HT_CreateFrame3(pTexture01, new float[]{256, 0, 128, 128}, 1); 
		pFrame_BackgroundL 			= HT_CreateFrame3(pTexture01, new float[]{0, 0, 128, 128}, 1); 
		pFrame_BackgroundR 			= HT_CreateFrame3(pTexture01, new float[]{128, 0, 128, 128}, 1); 
		pFrame_Return				= HT_CreateFrame3(pTexture01, new float[]{386, 64, 60, 60}, 1);
		pFrame_OK					= HT_CreateFrame3(pTexture01, new float[]{386, 0, 126, 62}, 1);

		pFrame_Picture				= HT_CreateFrame3(pTexture01, new float[]
				 {
					 	258, 324, 256, 192,
					 	  0, 130, 256, 192,
					 	258, 130, 256, 192,
					 	516, 130, 256, 192,
					 	  0, 324, 256, 192
				 }, 5);

		pFrame_Num					= HT_CreateFrame3(pTexture01, new float[]
				{
						448, 64, 32, 30,
						482, 64, 32, 30,
						448, 96, 32, 30,
						482, 96, 32, 30
				}, 4);

		pFrame_Share				= HT_CreateFrame3(pTexture01, new float[] {0, 518, 684, 210}, 1);

		// Strings
		Bitmap bitmapStr1 = LoadFile.FontsToBitmap2(256, 32, "", 0, 0, 256, 22, 0xff, 0, 0);
		Bitmap bitmapStr2 = LoadFile.FontsToBitmap2(256, 32, "", 0, 0, 256, 22, 0xff, 0, 0);
		Bitmap bitmapStr3 = LoadFile.FontsToBitmap2(256, 32, "", 0, 0, 256, 22, 0xff, 0, 0);
		Bitmap bitmapStr4 = LoadFile.FontsToBitmap2(256, 32, "", 0, 0, 256, 22, 0xff, 0, 0);
		pTexture_Str = new long[4];

		pTexture_Str[0] = FileResources.CreateTexture(bitmapStr1, 256, 32, "str1");
		pTexture_Str[1] = FileResources.CreateTexture(bitmapStr2, 256, 32, "str2");
		pTexture_Str[2] = FileResources.CreateTexture(bitmapStr3, 256, 32, "str3");
		pTexture_Str[3] = FileResources.CreateTexture(bitmapStr4, 256, 32, "str4");

		pFrame_Str = new long[4];

		float[] Rectsrc = new float[]{0, 0, 256, 32};
		pFrame_Str[0] = HT_CreateFrame3(pTexture_Str[0], Rectsrc, 1);
		pFrame_Str[1] = HT_CreateFrame3(pTexture_Str[1], Rectsrc, 1);
		pFrame_Str[2] = HT_CreateFrame3(pTexture_Str[2], Rectsrc, 1);
		pFrame_Str[3] = HT_CreateFrame3(pTexture_Str[3], Rectsrc, 1);

		// Screenshot
		Screenshot.Init_Resources();

		mString = new String[4];
		for(int i = 0; i < 4; i++)
		{
			mString[i] = "";
		}

		mRect_Twitter = new int[4];
		mRect_Weibo = new int[4];
		mRect_WeChat = new int[4];
		mRect_SaveImage = new int[4];

		// All four buttons share y = -8 and a 130x130 area; only x differs, ordered left to right.
		mRect_Twitter[0] 	= -244;
		mRect_Twitter[1] 	= -8;
		mRect_Twitter[2] 	= 130;
		mRect_Twitter[3] 	= 130;

		mRect_Weibo[0] 		= -88;
		mRect_Weibo[1] 		= -8;
		mRect_Weibo[2] 		= 130;
		mRect_Weibo[3] 		= 130;

		mRect_WeChat[0] 	= 68;
		mRect_WeChat[1] 	= -8;
		mRect_WeChat[2] 	= 130;
		mRect_WeChat[3] 	= 130;

		mRect_SaveImage[0] 	= 238;
		mRect_SaveImage[1] 	= -8;
		mRect_SaveImage[2] 	= 130;
		mRect_SaveImage[3] 	= 130;
	}

	@Override
	public void Free_Resources()
	{
		// Recorder
		if(pBitmapShare != null)
		{
			// Recycle frees the pixel memory of a composition left from an earlier OK before the
			// screen is torn down.
			pBitmapShare.recycle();
			pBitmapShare = null;
		}

		// Screenshot
		Screenshot.Clear();

		// Canvas Resources
		HT_RemoveAndFreeCanvas(pCanvas);
		pCanvas = 0;

		// Frame Resources
		HT_RemoveAndFreeFrame(pFrame_Background);
		HT_RemoveAndFreeFrame(pFrame_BackgroundL);
		HT_RemoveAndFreeFrame(pFrame_BackgroundR);
		pFrame_Background = 0;
		pFrame_BackgroundL = 0;
		pFrame_BackgroundR = 0;

		HT_RemoveAndFreeFrame(pFrame_Return);
		HT_RemoveAndFreeFrame(pFrame_OK);
		pFrame_Return = 0;
		pFrame_OK = 0;

		HT_RemoveAndFreeFrame(pFrame_Picture);
		HT_RemoveAndFreeFrame(pFrame_Num);
		pFrame_Picture = 0;
		pFrame_Num = 0;

		HT_RemoveAndFreeFrame(pFrame_Share);
		pFrame_Share = 0;

		HT_RemoveAndFreeFrame(pFrame_Str[0]);
		HT_RemoveAndFreeFrame(pFrame_Str[1]);
		HT_RemoveAndFreeFrame(pFrame_Str[2]);
		HT_RemoveAndFreeFrame(pFrame_Str[3]);

		pFrame_Str[0] = 0;
		pFrame_Str[1] = 0;
		pFrame_Str[2] = 0;
		pFrame_Str[3] = 0;

		// Screenshot
		Screenshot.Free_Resources();

		// Texture Resources
		HT_RemoveAndFreeTexture(pTexture_Str[0]);
		HT_RemoveAndFreeTexture(pTexture_Str[1]);
		HT_RemoveAndFreeTexture(pTexture_Str[2]);
		HT_RemoveAndFreeTexture(pTexture_Str[3]);

		pTexture_Str[0] = 0;
		pTexture_Str[1] = 0;
		pTexture_Str[2] = 0;
		pTexture_Str[3] = 0;

		for(int i = 0; i < 4; i++)
		{
			mString[i] = null;
		}
	}

	@Override
	public void CreateScreen()
	{
		int nWidth 			= 128;
		int nHeight			= 128;
		// Column and row counts round up so the tiles cover the whole screen; a width of 800 gives
		// ceil(800 / 128) = ceil(6.25) = 7 columns.
		int nHorizontal		= (int)(Math.ceil(1.f * HT_ScreenWidth() / (nWidth)));
		int nVertical 		= (int)(Math.ceil(1.f * HT_ScreenHeight() / (nHeight)));

		for(int i = 0; i < nHorizontal; i++)
		{
			for(int j = 0; j < nVertical; j++)
			{
				// Tiles step by 127 rather than 128, so neighbours overlap by one pixel and no
				// seam shows; for i = 0 the centre is ScreenLeft + 64 - 1.
				int x = (int)(HT_ScreenLeft() + nWidth * 0.5f + i * (nWidth - 1) - 1.f);
				int y = (int)(HT_ScreenTop() - nHeight * 0.5f - j * (nHeight - 1) - 1.f);

				// Columns 1 and 2 use the left and right edge frames; every other column uses the
				// plain tile.
				if(i == 1)
					HT_CreateImageLayer(pCanvas, x, y, nWidth, nHeight, pFrame_BackgroundL, (byte)1);
				else if(i == 2)
					HT_CreateImageLayer(pCanvas, x, y, nWidth, nHeight, pFrame_BackgroundR, (byte)1);
				else
					HT_CreateImageLayer(pCanvas, x, y, nWidth, nHeight, pFrame_Background, (byte)1);
			}
		}

		pLayer_Picture_Left = new long[4];
		pLayer_Picture_Right = new long[4];
		pLayer_Picture_Num = new long[4];
		pLayer_Str = new long[4];

		pLayer_Picture_Left[0] = HT_CreateImageLayer(pCanvas, HT_ScreenLeft() + 128, 188, 256, 192, pFrame_Picture, (byte)1);
		pLayer_Picture_Left[1] = HT_CreateImageLayer(pCanvas, HT_ScreenLeft() + 128, 100, 256, 192, pFrame_Picture, (byte)1);
		pLayer_Picture_Left[2] = HT_CreateImageLayer(pCanvas, HT_ScreenLeft() + 128, 12, 	256, 192, pFrame_Picture, (byte)1);
		pLayer_Picture_Left[3] = HT_CreateImageLayer(pCanvas, HT_ScreenLeft() + 128, -76, 	256, 192, pFrame_Picture, (byte)1);

		for(int i = 0; i < 4; i++)
		{
			// Left picture i shows frame i + 1, so tapping it puts that same frame into a right
			// slot.
			HT_SetCurrentFrame(pLayer_Picture_Left[i], i + 1);
			HT_SetScale(pLayer_Picture_Left[i], 0.4f, 0.4f);
		}

		pLayer_Picture_Right[0] = HT_CreateImageLayer(pCanvas, -60, 180, 256, 192, pFrame_Picture, (byte)1);
		pLayer_Picture_Right[1] = HT_CreateImageLayer(pCanvas, 310, 180, 256, 192, pFrame_Picture, (byte)1);
		pLayer_Picture_Right[2] = HT_CreateImageLayer(pCanvas, -60, -50, 256, 192, pFrame_Picture, (byte)1);
		pLayer_Picture_Right[3] = HT_CreateImageLayer(pCanvas, 310, -50, 256, 192, pFrame_Picture, (byte)1);

		for(int i = 0; i < 4; i++)
		{
			// Each badge sits 106 left and 74 below its slot's centre, and its caption line sits
			// 112 below that centre.
			pLayer_Picture_Num[i] = HT_CreateImageLayer(pCanvas, HT_GetX(pLayer_Picture_Right[i]) - 106, HT_GetY(pLayer_Picture_Right[i]) - 74,
					32, 30, pFrame_Num, (byte)1);
			HT_SetCurrentFrame(pLayer_Picture_Num[i], i);
		}

		for(int i = 0; i < 4; i++)
		{
			pLayer_Str[i] = HT_CreateImageLayer(pCanvas, HT_GetX(pLayer_Picture_Right[i]),
					HT_GetY(pLayer_Picture_Right[i]) - 112, 256, 32, pFrame_Str[i], (byte)1);
		}

		pLayer_Return 				= HT_CreateImageLayer(pCanvas, HT_ScreenLeft() + 128, 272, 	60, 60, pFrame_Return, (byte)1);
		pLayer_OK 					= HT_CreateImageLayer(pCanvas, HT_ScreenLeft() + 128, -164, 126, 62, pFrame_OK, (byte)1);

		// Full-screen black shape at 70% alpha dims the screen behind the share panel; __Init
		// hides both until OK is pressed.
		pLayer_Shape_Black 			= HT_CreateShapeLayer(pCanvas, 0, 0, HT_ScreenWidth(), HT_ScreenHeight(), (byte)0, (byte)1);
			HT_SetAlpha(pLayer_Shape_Black, 0.7f);

		pLayer_Share				= HT_CreateImageLayer(pCanvas, 0, 0, 684, 210, pFrame_Share, (byte)1);

		// Initialize Variables
		__Init();
	}

	@Override
	public void Update()
	{
		Admob_Interstitial.Work();
	}

	@Override
	public void SingleControl(float x, float y, boolean isHit, boolean isMove, boolean isUp, boolean isPause)
	{
		if(isHit)
		{
			// Marks a touch in progress; it is cleared on the matching release further down.
			mIsTouchDown = true;

			if(mMainStatus == kMAIN_NORMAL)
			{
				// Player click the Left Picture
				for(int i = 0; i < 4; i++)
				{
					// The left pictures are scaled to 0.4, so the hit box uses a fixed 200 width
					// with the layer's reported height.
					if(HT_AC_RectHitsPoint(HT_GetX(pLayer_Picture_Left[i]), HT_GetY(pLayer_Picture_Left[i]), 200, HT_GetHeight(pLayer_Picture_Left[i]), x, y))
					{
						// Picks the first empty right slot in index order; when all four are full,
						// the tap is consumed and nothing changes.
						for(int j = 0; j < 4; j++)
						{
							if(HT_GetCurrentFrame(pLayer_Picture_Right[j]) == 0)
							{
								HT_SetCurrentFrame(pLayer_Picture_Right[j], i + 1);
								mCurrentNum = j;
								PictureText.ShowTextDialog();
								mMainStatus = kMAIN_WAIT_INPUT;
								return;
							}
						}
						return;
					}
				}

				// Player click the Right Picture
				for(int i = 0; i < 4; i++)
				{
					if(HT_AC_RectHitsPoint(HT_GetX(pLayer_Picture_Right[i]), HT_GetY(pLayer_Picture_Right[i]), HT_GetWidth(pLayer_Picture_Right[i]),
																												HT_GetHeight(pLayer_Picture_Right[i]), x, y))
					{
						// Tapping an empty slot does nothing; a filled slot is reset to frame 0
						// and its caption texture is redrawn from an empty string.
						if(HT_GetCurrentFrame(pLayer_Picture_Right[i]) != 0)
						{
							// Clean the String
							HT_SetCurrentFrame(pLayer_Picture_Right[i], 0);

							mString[i] = "";
							Bitmap bitmapStr = LoadFile.FontsToBitmap2(256, 32, "", 0, 0, 256, 22, 0xff, 0, 0);
							byte[] file_byte = LoadFile.BitmapToByte(bitmapStr);
							HT_ReplaceTexture(pTexture_Str[i], file_byte);
						}
						return;
					}
				}

				// Player click the Return button
				if(HT_AC_RectHitsPoint(HT_GetX(pLayer_Return), HT_GetY(pLayer_Return), 200, HT_GetHeight(pLayer_Return), x, y))
				{
					mIsChangeSurface = true;
					return;
				}

				// Player click the OK button
				if(HT_AC_RectHitsPoint(HT_GetX(pLayer_OK), HT_GetY(pLayer_OK), 200, HT_GetHeight(pLayer_OK), x, y))
				{
					// Screenshot
					if(pBitmapShare != null)
					{
						pBitmapShare.recycle();
						pBitmapShare = null;
					}

					pBitmapShare = __Screenshot();
					
					if(pBitmapShare != null)
					{
						// Share
						HT_SetVisible(pLayer_Shape_Black, true);
						HT_SetVisible(pLayer_Share, true);

						Sound.Play(Definition.pSoundToggle, false);
						// Dropping the cached file makes the next share button write this new
						// composition to storage.
						pShareFile = null;
						mMainStatus = kMAIN_SHARE;
					}
					else
					{
						// __Screenshot returns null when no slot holds a picture, so the share
						// panel stays closed.
						PictureText.ShowNoImageDialog();
					}
					return;
				}
			}
			else
			{
				if(mMainStatus == kMAIN_SHARE)
				{
					// Twitter
					if(HT_AC_RectHitsPoint(mRect_Twitter[0], mRect_Twitter[1], mRect_Twitter[2], mRect_Twitter[3], x, y))
					{
						// The JPEG is written on the first share tap and reused for later taps
						// while the file still exists on disk.
						if(pShareFile == null || !pShareFile.exists())
							pShareFile = __SaveShareBitmap(pBitmapShare);

						if(pShareFile != null)
							ShareMessage.Twitter(pShareFile, "");

						return;
					}

					// Sina Weibo
					if(HT_AC_RectHitsPoint(mRect_Weibo[0], mRect_Weibo[1], mRect_Weibo[2], mRect_Weibo[3], x, y))
					{
						if(pShareFile == null || !pShareFile.exists())
							pShareFile = __SaveShareBitmap(pBitmapShare);

						if(pShareFile != null)
							ShareMessage.Weibo(pShareFile, "");

						return;
					}

					// WeChat
					if(HT_AC_RectHitsPoint(mRect_WeChat[0], mRect_WeChat[1], mRect_WeChat[2], mRect_WeChat[3], x, y))
					{
						if(pShareFile == null || !pShareFile.exists())
							pShareFile = __SaveShareBitmap(pBitmapShare);

						if(pShareFile != null)
							ShareMessage.WeChat(pShareFile, "");

						return;
					}

					// Save Image
					if(HT_AC_RectHitsPoint(mRect_SaveImage[0], mRect_SaveImage[1], mRect_SaveImage[2], mRect_SaveImage[3], x, y))
					{
						// Saving to the gallery goes through MediaStore each time and does not use
						// the cached share file.
						__SaveBitmap(pBitmapShare);
						return;
					}

					// Return
					Sound.Play(Definition.pSoundToggle, false);
					HT_SetVisible(pLayer_Shape_Black, false);
					HT_SetVisible(pLayer_Share, false);
					mMainStatus = kMAIN_NORMAL;
				}
			}
		}
		if(isUp && mIsTouchDown == true)
		{
			mIsTouchDown = false;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch(keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			{
				// Back leaves the screen only from the normal state; during caption input or
				// sharing it is ignored. Returning false leaves the event unconsumed.
				if(mMainStatus == kMAIN_NORMAL)
					mIsChangeSurface = true;
				break;
			}
		default:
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
			{
				mMainStatus = kMAIN_NORMAL;
				break;
			}
		// The dialog is polled every frame; the picture was already placed in the slot when the
		// dialog opened.
		case kMAIN_WAIT_INPUT:
			{
				// Any status other than OK or CANCEL keeps waiting. On cancel the slot keeps its
				// picture with an empty caption.
				if(PictureText.GetStatus() == PictureText.kPICTURETEXT_STATUS_OK)
				{
					mString[mCurrentNum] = PictureText.GetString();
					// The typed caption replaces the slot's texture bytes, so the existing caption
					// layer shows it without being rebuilt.
					Bitmap bitmapStr = LoadFile.FontsToBitmap2(256, 32, mString[mCurrentNum], 0, 0, 256, 22, 0xff, 0, 0);
					byte[] file_byte =  LoadFile.BitmapToByte(bitmapStr);
					HT_ReplaceTexture(pTexture_Str[mCurrentNum], file_byte);

					mMainStatus = kMAIN_NORMAL;
				}
				else if(PictureText.GetStatus() == PictureText.kPICTURETEXT_STATUS_CANCEL)
				{
					mMainStatus = kMAIN_NORMAL;
				}
				break;
			}
		default:
			break;
		}

		// Drawing happens before any surface change, so the last frame renders with resources
		// still alive.
		HT_Draw();

		if(mIsChangeSurface)
		{
			// Resources are freed before the title surface is created and given its own screen.
			Free_Resources();

			Sound.Play(Definition.pSoundToggle, false);
			SurfaceBasic pSurface = new SurfaceTitle();
			GameMain.SetCurrentSurface(pSurface);
			GameMain.CreateScreen();
		}
	}

	/*************************** Private Function Definition *******************************/
	private void __Init()
	{
		// Initialize Variables
		mCurrentNum = 0;

		// Init Layers
		HT_SetVisible(pLayer_Shape_Black, false);
		HT_SetVisible(pLayer_Share, false);
	}

	/**
	 * Builds a 256-wide image from the filled slots in slot order, or returns null when every slot
	 * is empty.
	 */
	private Bitmap __Screenshot()
	{
		boolean IsHaveImage = false;

		for(int i = 0; i < 4; i++)
		{
			if(HT_GetCurrentFrame(pLayer_Picture_Right[i]) != 0)
			{
				// Each filled slot adds an entry made from its picture frame and caption; empty
				// slots are skipped, so gaps do not appear in the result.
				Screenshot.Add(HT_GetCurrentFrame(pLayer_Picture_Right[i]), mString[i]);
				IsHaveImage = true;
			}
		}

		if(IsHaveImage)
		{
			// The total height is the sum of the entry heights; two entries 224 high each give
			// 448.
			int height = 0;
			for(HTObject pObject = Screenshot.GetHead(); pObject != null; pObject = pObject.next)
			{
				Screenshot pScreenshot = (Screenshot)pObject;

				height += pScreenshot.pBitmap.getHeight();
			}

			Bitmap bitmap = Bitmap.createBitmap(256, height, Bitmap.Config.ARGB_8888);

			// Every pixel is set to opaque white first, so transparent parts of the entries come
			// out white in the saved JPEG.
			for(int i = 0; i < bitmap.getWidth(); i++)
			{
				for(int j = 0; j < bitmap.getHeight(); j++)
				{
					bitmap.setPixel(i, j, 0xffffffff);
				}
			}

			Canvas canvas = new Canvas(bitmap);

			int OffsetHeight = 0;
			for(HTObject pObject = Screenshot.GetHead(); pObject != null; pObject = pObject.next)
			{
				Screenshot pScreenshot = (Screenshot)pObject;

				// Entries are stacked top to bottom, each drawn at the running sum of the heights
				// above it.
				canvas.drawBitmap(pScreenshot.pBitmap, 0.f, OffsetHeight, null);

				OffsetHeight += pScreenshot.pBitmap.getHeight();
			}

			// The entry list is emptied so the next OK starts from only the slots filled at that
			// time.
			Screenshot.Clear();

			return bitmap;
		}

		return null;
	}

	/**
	 * Inserts the image into the device gallery and returns the resulting content URI string, or
	 * null when the insert fails; a toast reports either outcome.
	 */
	private String __SaveBitmap(Bitmap bitmap)
	{
		String resultURI = MediaStore.Images.Media.insertImage(GameMain.GetContext().getContentResolver(),
																	bitmap, "MammaHitMeAgain", "");
		
		if(resultURI != null)
		{
			PictureText.ToastSuccessfully();
			// The broadcast asks the media scanner to index the new item so gallery apps pick it
			// up.
			GameMain.GetContext().sendBroadcast(
	                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
	                Uri.parse(resultURI))); 
		}
		else
		{
			PictureText.ToastFail();
		}

		return resultURI;
	}

	/**
	 * Writes the composition to a fixed folder and file name, so each share overwrites the
	 * previous JPEG.
	 */
	private File __SaveShareBitmap(Bitmap bitmap)
	{
        return __savePhotoToSDCard("/sdcard/Example Studio/", "MammaHitMeAgain.jpg",
        																		bitmap);
	}

	/**
	 * Writes photoBitmap as a quality-100 JPEG to path/photoName, creating missing folders, and
	 * returns that File only when compression succeeds.
	 */
	public File __savePhotoToSDCard(String path, String photoName, Bitmap	photoBitmap)
	{
		File Result = null;

		// Returns null when external storage is not mounted or the bitmap is not written.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			File dir = new File(path);

			if (!dir.exists())
				dir.mkdirs();

			File photoFile = new File(path, photoName);
			FileOutputStream fileOutputStream = null;

			try
			{
				fileOutputStream = new FileOutputStream(photoFile);

				// The file is returned only when the bitmap is compressed into it.
				if (photoBitmap != null)
				{
					if (photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
																	fileOutputStream))
					{
						fileOutputStream.flush();
						Result = photoFile;
					}
				}
			}
			catch (FileNotFoundException e)
			{
				// When opening or writing the file throws, the partial file is deleted so the
				// share buttons never send a truncated image.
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
				// The stream is closed in every outcome, including after an exception.
				try
				{
					if(fileOutputStream != null)
						fileOutputStream.close();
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
