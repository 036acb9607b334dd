package Sources;

import RalreVex2D.ht2Game;

import android.content.res.AssetManager;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Makes the engine's textures from assets and bitmaps.
 */
public class FileResources
{
	/**
	 * Loads dir + name.ext from the assets, as it is, as a width x height texture named name.ext;
	 * 0 when the asset can't be read.
	 */
	public static long CreateTexture(AssetManager assets, String dir, String name, String ext, int width, int height)
	{
		try
		{
			InputStream in = assets.open(dir + name + "." + ext);
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int count; (count = in.read(buffer)) > 0; )
				data.write(buffer, 0, count);
			in.close();
			return ht2Game.HT_CreateTexture(name + "." + ext, data.toByteArray(), width, height);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return 0;
		}
	}

	public static long CreateTexture(Bitmap bitmap, int width, int height, String name)
	{
		return ht2Game.HT_CreateTexture(name, LoadFile.BitmapToByte(bitmap), width, height);
	}
}
