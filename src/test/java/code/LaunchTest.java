/*
 * Unlike the other tests, lets the real game thread run the frames, advancing the looper and
 * sleeping 50 ms per step for up to 600 steps until the title screen appears. It then pauses the
 * thread and checks the texture names held and where the banner sits.
 */
package code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import RalreVex2D.ht2Game;

import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import code.Advertisement.Admob_Banner;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: activityMain under Robolectric, its game thread running in real time. This is the
 * README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest
{
	@Test
	public void welcomeScreenLeadsToTheTitleScreen() throws InterruptedException
	{
		ActivityController<activityMain> controller = Robolectric.buildActivity(activityMain.class).setup();
		Game.controller = controller;
		for (int i = 0; i < 600 && !(Game.surface() instanceof SurfaceTitle); i++)
		{
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
		// Pausing before the checks keeps frames from changing what is read.
		controller.get().mSurfaceViewThread.onPause();
		Game.idle();
		assertTrue(Game.surface() instanceof SurfaceTitle);

		// A 0 handle means no texture of that name is held: none for logo.png, one each for 01.png
		// and 02-3.png.
		assertEquals(0, ht2Game.HT_GetTextureFromName("logo.png"));
		assertNotEquals(0, ht2Game.HT_GetTextureFromName("01.png"));
		assertNotEquals(0, ht2Game.HT_GetTextureFromName("02-3.png"));
		View adView = Admob_Banner.GetAdView();
		assertEquals(View.VISIBLE, adView.getVisibility());
		int[] rules = ((RelativeLayout.LayoutParams) adView.getLayoutParams()).getRules();
		// The banner is centred horizontally at the bottom of its layout.
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_HORIZONTAL]);
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		System.out.println("The title screen is up.");
		Game.stop();
	}
}
