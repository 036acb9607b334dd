/*
 * Test helper that starts activityMain under Robolectric, pauses its game thread and then steps
 * GameMain.Work from the test, so screens advance only when frames or until is called. Private
 * state of screens, the engine and the sound classes is read and written by reflection, and input
 * is faked through tap and onKey. Every helper goes through the static controller, so start, or a
 * test, must set it first.
 */
package code;

import static org.robolectric.Shadows.shadowOf;

import RalreVex2D.ht2Game;

import Sources.GameMain;
import Sources.Sound;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.SoundPool;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Drives the game under Robolectric: the test stops the game thread's frames and runs them itself.
 */
class Game
{
	static ActivityController<activityMain> controller;

	static activityMain start()
	{
		// Robolectric's MediaPlayer shadow needs media info for each source; here every source
		// lasts 2000 ms.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		controller = Robolectric.buildActivity(activityMain.class).setup();
		// From here only the frames called by the test run GameMain.Work, so frame counts are
		// exact.
		controller.get().mSurfaceViewThread.onPause();
		until(() -> surface() instanceof SurfaceTitle);
		return controller.get();
	}

	static void stop()
	{
		if (!controller.get().isDestroyed())
			controller.pause().stop().destroy();
	}

	/**
	 * Installs a share client: an activity of package that answers ACTION_SEND for images.
	 */
	static void install(String packageName)
	{
		ComponentName component = new ComponentName(packageName, packageName + ".Share");
		ShadowPackageManager packageManager = shadowOf(controller.get().getPackageManager());
		packageManager.addActivityIfNotPresent(component);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		try
		{
			filter.addDataType("image/*");
		}
		catch (IntentFilter.MalformedMimeTypeException e)
		{
			throw new AssertionError(e);
		}
		packageManager.addIntentFilterForActivity(component, filter);
	}

	static boolean onKey(int keyCode)
	{
		return controller.get().onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	/**
	 * Whether the game thread runs frames: the play screen's speed-up count moves.
	 */
	static boolean framesRun() throws InterruptedException
	{
		Object before = field(surface(), "mWaitTime_SpeedUp");
		Thread.sleep(300);
		// Compared with equals since the field comes back boxed; 300 ms gives a running thread
		// time for several frames.
		return !before.equals(field(surface(), "mWaitTime_SpeedUp"));
	}

	static Intent nextStarted()
	{
		return shadowOf(controller.get()).getNextStartedActivity();
	}

	static int soundsPlayed()
	{
		// Counts the entries in the private playedSounds list of Robolectric's shadow of Sound's
		// pool.
		return ((java.util.List<?>) field(shadowOf((SoundPool) field(Sound.class, "mSoundPool")), "playedSounds")).size();
	}

	static Object surface()
	{
		return field(GameMain.class, "mSurface");
	}

	/**
	 * Runs what the main looper has queued: dialogs, toasts, shares and ad status.
	 */
	static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void frames(int count)
	{
		for (int i = 0; i < count; i++)
		{
			// Idling on both sides lets work posted before the frame land first, and work posted
			// by the frame land before the test checks.
			idle();
			GameMain.Work();
			idle();
		}
	}

	/**
	 * Runs frames until the condition holds, 5000 at most.
	 */
	static void until(java.util.function.BooleanSupplier condition)
	{
		for (int i = 0; i < 5000 && !condition.getAsBoolean(); i++)
			frames(1);
		if (!condition.getAsBoolean())
			throw new AssertionError("not reached");
	}

	/**
	 * A tap at x, y in the engine's coordinates.
	 */
	static void tap(float x, float y)
	{
		float scale = (Float) field(GameMain.class, "mScale");
		// Inverts GameMain.onTouchEvent, where x = left + px / scale and y = top - py / scale.
		float px = (x - ht2Game.HT_ScreenLeft()) * scale, py = (ht2Game.HT_ScreenTop() - y) * scale;
		long now = SystemClock.uptimeMillis();
		for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
			controller.get().dispatchTouchEvent(MotionEvent.obtain(now, now, action, px, py, 0));
		idle();
	}

	static Object field(Object owner, String name)
	{
		try
		{
			Field field = __Field(owner, name);
			// A Class owner means a static field, read with no instance.
			return field.get(owner instanceof Class ? null : owner);
		}
		catch (ReflectiveOperationException e)
		{
			throw new AssertionError(e);
		}
	}

	static void set(Object owner, String name, Object value)
	{
		try
		{
			__Field(owner, name).set(owner instanceof Class ? null : owner, value);
		}
		catch (ReflectiveOperationException e)
		{
			throw new AssertionError(e);
		}
	}

	private static Field __Field(Object owner, String name) throws NoSuchFieldException
	{
		// Walks up the superclasses so fields of a base class are found; the nearest declaration
		// wins.
		for (Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass(); type != null; type = type.getSuperclass())
		{
			try
			{
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field;
			}
			catch (NoSuchFieldException e)
			{
				continue;
			}
		}
		// Reached only when no class up the chain declares the field.
		throw new NoSuchFieldException(name);
	}
}
