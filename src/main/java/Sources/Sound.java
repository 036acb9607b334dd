/*
 * Holds one static SoundPool, made by Init with up to 8 streams at once: loadSound gives the
 * pool's id for an asset, Play and Free take that id, and recycle releases the pool.
 */
package Sources;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;

/**
 * The game's short sounds, in one SoundPool.
 */
public class Sound
{
	private static SoundPool mSoundPool = null;
	private static float mVolume = 1.f;

	@SuppressWarnings("deprecation")
	public static void Init(Context context)
	{
		mSoundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
	}

	public static void SetVolume(float volume)
	{
		mVolume = volume;
	}

	/**
	 * Returns the sound's id, or 0 when the asset can't be opened.
	 */
	public static int loadSound(AssetManager assets, String dir, String name)
	{
		try
		{
			AssetFileDescriptor fd = assets.openFd(dir + name);
			int id = mSoundPool.load(fd, 1);
			fd.close();
			return id;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return 0;
		}
	}

	public static void Play(int id, boolean loop)
	{
		// The stored volume goes to both channels at each play, so SetVolume affects only later
		// plays; a loop count of -1 repeats until stopped and 0 plays once.
		if (mSoundPool != null)
			mSoundPool.play(id, mVolume, mVolume, 1, loop ? -1 : 0, 1.f);
	}

	public static void Free(int id)
	{
		if (mSoundPool != null)
			mSoundPool.unload(id);
	}

	public static void recycle()
	{
		if (mSoundPool != null)
			mSoundPool.release();
		mSoundPool = null;
	}
}
