/*
 * Stand-in for the maker's native RalreVex2D engine, which can't be had. It keeps the real scene
 * state that the screens build and read back (canvases, frames, layers, animations, textures by
 * name) and draws no pixels: a renderer is not rebuilt.
 *
 * Coordinates are the engine's: origin at the screen's centre, y up, in design units. A layer's
 * x, y is its centre.
 */
package RalreVex2D;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ht2Game
{
	private static final int kANIM_FRAME = 0, kANIM_SCALE = 1, kANIM_ALPHA = 2;

	// Every texture, frame, canvas and layer lives behind a handle; 0 is no handle.
	private static final Map<Long, Object> mObjects = new HashMap<Long, Object>();
	private static long mNextHandle = 1;
	private static int mScreenWidth = 960, mScreenHeight = 640;

	private static class Texture
	{
		String name;
		int width, height;
		byte[] data;
	}

	private static class Frame
	{
		Texture texture;
		float[] rects;
	}

	private static class Canvas
	{
		List<Layer> layers = new ArrayList<Layer>();
	}

	private static class Layer
	{
		float x, y, width, height, scaleX = 1, scaleY = 1, alpha = 1;
		boolean visible = true;
		Frame frame;
		int currentFrame, clipLeft, clipRight;
		// A string layer shows each character of text with the cell of that character in font.
		String font, text = "";
		float cellWidth;
		Anim[] anims = new Anim[3];
	}

	/**
	 * Goes from the from values to the to values over duration steps, after delay steps, and
	 * holds the end values for hold steps. Active: 0 running, 1 paused, 2 finished.
	 */
	private static class Anim
	{
		float[] from, to;
		int duration, delay, hold, step;
		byte active;
	}

	private static long __Add(Object object)
	{
		mObjects.put(mNextHandle, object);
		return mNextHandle++;
	}

	@SuppressWarnings("unchecked")
	private static <T> T __Get(long handle)
	{
		return (T) mObjects.get(handle);
	}

	// ============================== Screen ==============================

	/**
	 * Fits the design into the screen whole, so one side of the screen takes more design units
	 * than the design has; clears the scene of an earlier run.
	 */
	public static void HT_Init(int screenWidth, int screenHeight, int designWidth, int designHeight)
	{
		mObjects.clear();
		float scale = Math.min(screenWidth * 1.f / designWidth, screenHeight * 1.f / designHeight);
		mScreenWidth = Math.round(screenWidth / scale);
		mScreenHeight = Math.round(screenHeight / scale);
	}

	public static int HT_ScreenWidth()
	{
		return mScreenWidth;
	}

	public static int HT_ScreenHeight()
	{
		return mScreenHeight;
	}

	public static int HT_ScreenLeft()
	{
		return -mScreenWidth / 2;
	}

	public static int HT_ScreenTop()
	{
		return mScreenHeight / 2;
	}

	public static int HT_ScreenBottom()
	{
		return -mScreenHeight / 2;
	}

	// ============================== Textures and frames ==============================

	public static long HT_CreateTexture(String name, byte[] data, int width, int height)
	{
		Texture texture = new Texture();
		texture.name = name;
		texture.data = data;
		texture.width = width;
		texture.height = height;
		return __Add(texture);
	}

	public static long HT_GetTextureFromName(String name)
	{
		for (Map.Entry<Long, Object> entry : mObjects.entrySet())
			if (entry.getValue() instanceof Texture && ((Texture) entry.getValue()).name.equals(name))
				return entry.getKey();
		return 0;
	}

	/**
	 * Takes the texture's new content as PNG bytes.
	 */
	public static void HT_ReplaceTexture(long pTexture, byte[] data)
	{
		Texture texture = __Get(pTexture);
		texture.data = data;
	}

	public static void HT_RemoveAndFreeTexture(long pTexture)
	{
		mObjects.remove(pTexture);
	}

	/**
	 * rects holds count cells, each as x, y, width, height in the texture.
	 */
	public static long HT_CreateFrame3(long pTexture, float[] rects, int count)
	{
		Frame frame = new Frame();
		frame.texture = __Get(pTexture);
		frame.rects = rects.clone();
		return __Add(frame);
	}

	public static void HT_RemoveAndFreeFrame(long pFrame)
	{
		mObjects.remove(pFrame);
	}

	// ============================== Canvases and layers ==============================

	public static long HT_CreateCanvas()
	{
		return __Add(new Canvas());
	}

	public static void HT_RemoveAndFreeCanvas(long pCanvas)
	{
		Canvas canvas = __Get(pCanvas);
		if (canvas == null)
			return;
		for (Layer layer : canvas.layers)
			mObjects.values().remove(layer);
		mObjects.remove(pCanvas);
	}

	private static long __CreateLayer(long pCanvas, float x, float y, float width, float height, long pFrame)
	{
		Layer layer = new Layer();
		layer.x = x;
		layer.y = y;
		layer.width = width;
		layer.height = height;
		layer.frame = __Get(pFrame);
		((Canvas) __Get(pCanvas)).layers.add(layer);
		return __Add(layer);
	}

	/**
	 * The last byte only concerns drawing.
	 */
	public static long HT_CreateImageLayer(long pCanvas, float x, float y, float width, float height, long pFrame, byte blend)
	{
		return __CreateLayer(pCanvas, x, y, width, height, pFrame);
	}

	/**
	 * shape picks the drawn shape and the last byte only concerns drawing.
	 */
	public static long HT_CreateShapeLayer(long pCanvas, float x, float y, float width, float height, byte shape, byte blend)
	{
		return __CreateLayer(pCanvas, x, y, width, height, 0);
	}

	/**
	 * A layer of cellWidth x cellHeight characters, one cell of pFrame per character of font;
	 * align and the last byte only concern drawing.
	 */
	public static long HT_CreateStrLayer(long pCanvas, float x, float y, float cellWidth, float cellHeight, byte align,
			long pFrame, String font, byte blend)
	{
		long pLayer = __CreateLayer(pCanvas, x, y, 0, cellHeight, pFrame);
		Layer layer = __Get(pLayer);
		layer.font = font;
		layer.cellWidth = cellWidth;
		return pLayer;
	}

	public static void HT_RemoveAndFreeLayer(long pCanvas, long pLayer)
	{
		Canvas canvas = __Get(pCanvas);
		canvas.layers.remove((Layer) __Get(pLayer));
		mObjects.remove(pLayer);
	}

	public static void HT_SetText(long pLayer, String text)
	{
		Layer layer = __Get(pLayer);
		layer.text = text;
		layer.width = layer.cellWidth * text.length();
	}

	public static void HT_SetPosition(long pLayer, float x, float y)
	{
		Layer layer = __Get(pLayer);
		layer.x = x;
		layer.y = y;
	}

	public static float HT_GetX(long pLayer)
	{
		return ((Layer) __Get(pLayer)).x;
	}

	public static float HT_GetY(long pLayer)
	{
		return ((Layer) __Get(pLayer)).y;
	}

	public static void HT_SetWidth(long pLayer, float width)
	{
		((Layer) __Get(pLayer)).width = width;
	}

	/**
	 * The width as shown, with the layer's scale.
	 */
	public static float HT_GetWidth(long pLayer)
	{
		Layer layer = __Get(pLayer);
		return layer.width * layer.scaleX;
	}

	public static float HT_GetHeight(long pLayer)
	{
		Layer layer = __Get(pLayer);
		return layer.height * layer.scaleY;
	}

	public static void HT_SetScale(long pLayer, float scaleX, float scaleY)
	{
		Layer layer = __Get(pLayer);
		layer.scaleX = scaleX;
		layer.scaleY = scaleY;
	}

	public static void HT_SetAlpha(long pLayer, float alpha)
	{
		((Layer) __Get(pLayer)).alpha = alpha;
	}

	public static void HT_SetVisible(long pLayer, boolean visible)
	{
		((Layer) __Get(pLayer)).visible = visible;
	}

	public static boolean HT_GetVisible(long pLayer)
	{
		return ((Layer) __Get(pLayer)).visible;
	}

	public static void HT_SetCurrentFrame(long pLayer, int index)
	{
		((Layer) __Get(pLayer)).currentFrame = index;
	}

	public static int HT_GetCurrentFrame(long pLayer)
	{
		return ((Layer) __Get(pLayer)).currentFrame;
	}

	/**
	 * Shows the frame's cell without its left clip pixels.
	 */
	public static void HT_SetFrameClipLeft(long pLayer, int clip)
	{
		((Layer) __Get(pLayer)).clipLeft = clip;
	}

	/**
	 * Shows only the first clip pixels of the frame's cell.
	 */
	public static void HT_SetFrameClipRight(long pLayer, int clip)
	{
		((Layer) __Get(pLayer)).clipRight = clip;
	}

	// ============================== Animations ==============================

	private static void __Animate(long pLayer, int kind, float[] from, float[] to, int duration, int delay, int hold)
	{
		Layer layer = __Get(pLayer);
		Anim anim = new Anim();
		anim.from = from;
		anim.to = to;
		anim.duration = Math.max(duration, 1);
		anim.delay = delay;
		anim.hold = hold;
		layer.anims[kind] = anim;
		__Apply(layer, kind);
	}

	private static void __Apply(Layer layer, int kind)
	{
		Anim anim = layer.anims[kind];
		float t = Math.min(Math.max(anim.step - anim.delay, 0) * 1.f / anim.duration, 1.f);
		float[] value = new float[anim.from.length];
		for (int i = 0; i < value.length; i++)
			value[i] = anim.from[i] + (anim.to[i] - anim.from[i]) * t;
		switch (kind)
		{
		case kANIM_FRAME:
			layer.currentFrame = Math.round(value[0]);
			break;
		case kANIM_SCALE:
			layer.scaleX = value[0];
			layer.scaleY = value[1];
			break;
		case kANIM_ALPHA:
			layer.alpha = value[0];
			break;
		}
	}

	/**
	 * Runs the cells from first to last; loop only concerns drawing.
	 */
	public static void HT_AnimateFrame(long pLayer, int first, int last, int duration, byte loop, int delay, int hold)
	{
		__Animate(pLayer, kANIM_FRAME, new float[]{first}, new float[]{last}, duration, delay, hold);
	}

	public static void HT_AnimateScale(long pLayer, float fromX, float fromY, float toX, float toY, int duration, int delay, int hold)
	{
		__Animate(pLayer, kANIM_SCALE, new float[]{fromX, fromY}, new float[]{toX, toY}, duration, delay, hold);
	}

	public static void HT_AnimateAlpha(long pLayer, float from, float to, int duration, int delay, int hold)
	{
		__Animate(pLayer, kANIM_ALPHA, new float[]{from}, new float[]{to}, duration, delay, hold);
	}

	/**
	 * 2 when the layer has no such animation.
	 */
	private static byte __GetActive(long pLayer, int kind)
	{
		Anim anim = ((Layer) __Get(pLayer)).anims[kind];
		return anim == null ? 2 : anim.active;
	}

	/**
	 * 1 pauses and 0 resumes; a finished animation stays finished.
	 */
	private static void __SetActive(long pLayer, int kind, byte active)
	{
		Anim anim = ((Layer) __Get(pLayer)).anims[kind];
		if (anim != null && anim.active != 2)
			anim.active = active;
	}

	public static byte HT_GetAnimFrameActive(long pLayer)
	{
		return __GetActive(pLayer, kANIM_FRAME);
	}

	public static byte HT_GetAnimScaleActive(long pLayer)
	{
		return __GetActive(pLayer, kANIM_SCALE);
	}

	public static byte HT_GetAnimAlphaActive(long pLayer)
	{
		return __GetActive(pLayer, kANIM_ALPHA);
	}

	public static void HT_SetAnimFrameActive(long pLayer, byte active)
	{
		__SetActive(pLayer, kANIM_FRAME, active);
	}

	public static void HT_SetAnimScaleActive(long pLayer, byte active)
	{
		__SetActive(pLayer, kANIM_SCALE, active);
	}

	public static void HT_SetAnimAlphaActive(long pLayer, byte active)
	{
		__SetActive(pLayer, kANIM_ALPHA, active);
	}

	/**
	 * Draws nothing; every running animation steps on once.
	 */
	public static void HT_Draw()
	{
		for (Object object : mObjects.values())
		{
			if (!(object instanceof Layer))
				continue;
			Layer layer = (Layer) object;
			for (int kind = 0; kind < layer.anims.length; kind++)
			{
				Anim anim = layer.anims[kind];
				if (anim == null || anim.active != 0)
					continue;
				anim.step++;
				__Apply(layer, kind);
				if (anim.step >= anim.delay + anim.duration + anim.hold)
					anim.active = 2;
			}
		}
	}
}
