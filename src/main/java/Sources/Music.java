/*
 * Keeps one static MediaPlayer for the music and a state byte that gates the controls: Pause acts
 * only while playing, Resume only while paused, Stop from either, and Play from any state once a
 * player exists. LoadFile replaces the player, and recycle releases it and zeroes the state, after
 * which Play and SetVolume do nothing.
 */
package Sources;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * The game's music, one asset in one MediaPlayer. Every call is safe without one.
 */
public class Music
{
	private static MediaPlayer mMediaPlayer = null;
	// 1 while playing, 2 while paused, 0 otherwise.
	private static byte mActive = 0;

	public static void LoadFile(Context context, String path)
	{
		// Releases any earlier player first, and a failed load also ends with no player.
		recycle();
		try
		{
			AssetFileDescriptor fd = context.getAssets().openFd(path);
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			fd.close();
			// Synchronous, so Play can start as soon as LoadFile returns.
			mMediaPlayer.prepare();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			recycle();
		}
	}

	public static boolean IsMediaPlayerNull()
	{
		return mMediaPlayer == null;
	}

	public static byte GetActive()
	{
		return mActive;
	}

	public static void Play(boolean loop)
	{
		if (mMediaPlayer == null)
			return;
		mMediaPlayer.setLooping(loop);
		mMediaPlayer.start();
		mActive = 1;
	}

	public static void SetVolume(float volume)
	{
		if (mMediaPlayer != null)
			mMediaPlayer.setVolume(volume, volume);
	}

	public static void Pause()
	{
		if (mActive != 1)
			return;
		mMediaPlayer.pause();
		mActive = 2;
	}

	public static void Resume()
	{
		if (mActive != 2)
			return;
		mMediaPlayer.start();
		mActive = 1;
	}

	/**
	 * Rewinds to the start; Play plays again.
	 */
	public static void Stop()
	{
		if (mActive == 0)
			return;
		mMediaPlayer.pause();
		mMediaPlayer.seekTo(0);
		mActive = 0;
	}

	public static void recycle()
	{
		if (mMediaPlayer != null)
			mMediaPlayer.release();
		mMediaPlayer = null;
		mActive = 0;
	}
}
