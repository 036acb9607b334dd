package Sources;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmaps from assets and from text, and their PNG bytes.
 */
public class LoadFile
{
	public static Bitmap getFileToBitmap(AssetManager assets, String path)
	{
		try
		{
			InputStream in = assets.open(path);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return null;
		}
	}

	public static byte[] BitmapToByte(Bitmap bitmap)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	private static TextPaint __Paint(int textSize, int red, int green, int blue)
	{
		TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
		paint.setTextSize(textSize);
		paint.setColor(Color.rgb(red, green, blue));
		return paint;
	}

	/**
	 * One line of text in a transparent width x height bitmap, its top left at x, y and cut at
	 * textWidth.
	 */
	public static Bitmap FontsToBitmap2(int width, int height, String text, int x, int y, int textWidth,
			int textSize, int red, int green, int blue)
	{
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		TextPaint paint = __Paint(textSize, red, green, blue);
		canvas.clipRect(x, y, x + textWidth, height);
		canvas.drawText(text, x, y - paint.ascent(), paint);
		return bitmap;
	}

	/**
	 * The text wrapped at lineWidth in a transparent bitmap as wide as width and as high as its
	 * lines.
	 */
	public static Bitmap FontsToBitmap3(String text, int width, int lineWidth, int textSize, int red, int green, int blue)
	{
		StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(),
				__Paint(textSize, red, green, blue), lineWidth).build();
		Bitmap bitmap = Bitmap.createBitmap(width, layout.getHeight(), Bitmap.Config.ARGB_8888);
		layout.draw(new Canvas(bitmap));
		return bitmap;
	}
}
