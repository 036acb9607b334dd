package Sources;

import RalreVex2D.ht2Game;

import android.content.res.AssetManager;
import android.graphics.Bitmap;

/**
 * Makes the engine's textures from assets and bitmaps.
 */
public class FileResources
{
	/**
	 * Loads dir + name.ext from the assets as a width x height texture named name.ext.
	 */
	public static long CreateTexture(AssetManager assets, String dir, String name, String ext, int width, int height)
	{
		Bitmap bitmap = LoadFile.getFileToBitmap(assets, dir + name + "." + ext);
		long pTexture = CreateTexture(bitmap, width, height, name + "." + ext);
		bitmap.recycle();
		return pTexture;
	}

	public static long CreateTexture(Bitmap bitmap, int width, int height, String name)
	{
		return ht2Game.HT_CreateTexture(name, LoadFile.BitmapToByte(bitmap), width, height);
	}
}
