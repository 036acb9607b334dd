package Sources;

import android.content.Context;
import android.view.KeyEvent;

/**
 * One screen of the game. GameMain gives it Init_Resources and CreateScreen once, then runs
 * Update and Work once a frame and routes touches and keys to it.
 */
public abstract class SurfaceBasic
{
	// Set by a screen to leave it at the end of its Work().
	protected boolean mIsChangeSurface = false;
	protected boolean mIsTouchDown = false;

	public abstract void Init_Resources(Context pContext);

	public abstract void Free_Resources();

	public abstract void CreateScreen();

	public void Update()
	{
	}

	public abstract void Work();

	/**
	 * A touch at x, y in the engine's coordinates: isHit on down, isMove on move, isUp on up.
	 */
	public void SingleControl(float x, float y, boolean isHit, boolean isMove, boolean isUp, boolean isPause)
	{
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return false;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		return false;
	}
}
