/*
 * Robolectric tests that drive the game through the Game helper: the activity is started for each
 * test instance and stopped after each test, frames are stepped and taps or keys injected, and
 * effects are checked through surfaces, started intents, sounds and private fields. They cover the
 * title's buttons and link, back and volume keys, interstitial and banner ads, lifecycle teardown,
 * and the share and store-page calls made directly.
 */
package code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Sources.Music;
import Sources.Sound;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import code.Advertisement.Admob_Banner;
import code.Advertisement.Admob_Interstitial;
import code.MakePicture.PictureText;
import code.MakePicture.ShareMessage;

import com.google.ads.AdListener;
import com.ralrevex.mammahitmeagain.R;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The title screen, the activity's lifecycle and keys, the ads and the unused share calls.
 */
@RunWith(RobolectricTestRunner.class)
public class TitleTest
{
	/**
	 * Each test gets a fresh activity, because JUnit builds a new instance per test method.
	 */
	private activityMain activity = Game.start();

	@After
	public void end()
	{
		// Stopping after every test keeps the static engine, sound and ad state from leaking into
		// the next test.
		Game.stop();
	}

	@Test
	public void titleButtonsOpenTheirScreens()
	{
		// The title needs one frame before it takes taps; the back-key test shows the same wait.
		Game.frames(1);
		Object title = Game.surface();
		int played = Game.soundsPlayed();
		Game.tap(0, 30);
		Game.frames(1);
		assertTrue(Game.surface() instanceof SurfaceMakePicture);
		assertEquals(played + 1, Game.soundsPlayed());
		// Leaving the title must free its canvas and frame and reset their handles to 0, the
		// engine's no-handle value.
		assertEquals(0L, Game.field(title, "pCanvas"));
		assertEquals(0L, Game.field(title, "pFrame_Make_Picture"));

		Game.frames(1);
		// Back from the picture screen returns to the title, which gets two frames before the play
		// button is tapped.
		Game.onKey(KeyEvent.KEYCODE_BACK);
		Game.frames(2);
		Game.tap(0, -86);
		Game.frames(1);
		assertTrue(Game.surface() instanceof SurfacePlay);
	}

	@Test
	public void studioLinkOpensItsAddress()
	{
		Game.frames(1);
		Game.tap(100, -172);
		Intent intent = Game.nextStarted();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("http://www.studio.example"), intent.getData());
	}

	@Test
	public void backEndsTheActivityOnlyAfterTheTitlesFirstFrame()
	{
		// A back press before the title's first frame is ignored rather than finishing the
		// activity.
		Game.onKey(KeyEvent.KEYCODE_BACK);
		assertFalse(activity.isFinishing());
		Game.frames(1);
		Game.onKey(KeyEvent.KEYCODE_BACK);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void interstitialShowsAfterTheTitlesWaitAndIsRequestedAgain()
	{
		// The first request is made at start-up, and the stub ad receives it at once.
		assertTrue(Admob_Interstitial.IsRequest());
		// The show waits 17 title frames: nothing is showing after 16 and the ad is showing after
		// one more.
		Game.frames(16);
		assertFalse(Admob_Interstitial.IsShowing());
		Game.frames(1);
		assertTrue(Admob_Interstitial.IsShowing());

		AdListener listener = (AdListener) Game.field(Admob_Interstitial.class, "pAdmob");
		// The stub never dismisses or fails by itself, so the listener is called directly. A
		// dismissal waits 60 * 120 = 7200 Work calls before requesting again, and a failure waits
		// 60 * 60 = 3600.
		listener.onDismissScreen(null);
		__WaitAndRequest(60 * 120);
		listener.onFailedToReceiveAd(null, null);
		__WaitAndRequest(60 * 60);
	}

	/**
	 * Exactly wait calls leave the ad unrequested, and the single following call makes the
	 * request, which pins the boundary to the step.
	 */
	private void __WaitAndRequest(int wait)
	{
		for (int i = 0; i < wait; i++)
			Admob_Interstitial.Work();
		Game.idle();
		assertFalse(Admob_Interstitial.IsRequest());
		Admob_Interstitial.Work();
		Game.idle();
		assertTrue(Admob_Interstitial.IsRequest());
	}

	@Test
	public void bannerIsShownHiddenAndPlacedInTheGameLayout()
	{
		RelativeLayout layout = (RelativeLayout) Admob_Banner.GetRelativeLayout();
		assertSame(layout, Admob_Banner.GetAdView().getParent());
		assertSame(layout, activity.mSurfaceViewThread.getParent());
		// Hide and position are set separately, and both must hold together after idling.
		Admob_Banner.SetStatus(Admob_Banner.kADMOB_HIDE);
		Admob_Banner.SetStatus(Admob_Banner.kADMOB_POSITION_LEFT_BOTTOM);
		Game.idle();
		assertEquals(android.view.View.INVISIBLE, Admob_Banner.GetAdView().getVisibility());
		int[] rules = ((RelativeLayout.LayoutParams) Admob_Banner.GetAdView().getLayoutParams()).getRules();
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_LEFT]);
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		Admob_Banner.SetStatus(Admob_Banner.kADMOB_SHOW);
		Admob_Banner.SetStatus(Admob_Banner.kADMOB_POSITION_RIGHT_TOP);
		Game.idle();
		assertEquals(android.view.View.VISIBLE, Admob_Banner.GetAdView().getVisibility());
		rules = ((RelativeLayout.LayoutParams) Admob_Banner.GetAdView().getLayoutParams()).getRules();
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_TOP]);
		// Moving from bottom to top must clear the old bottom rule, not just add the new one.
		assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
	}

	@Test
	public void lifecycleStopsAndRestartsFramesAndMusicAndReleasesAll() throws InterruptedException
	{
		Game.frames(1);
		Game.tap(0, -86);
		// Music state 1 comes after play is tapped. Pausing moves it to 2, and regaining window
		// focus moves it back to 1 before resume.
		Game.until(() -> Music.GetActive() == 1);
		activity.mSurfaceViewThread.onResume();
		assertTrue(Game.framesRun());
		Game.controller.pause();
		assertEquals(2, Music.GetActive());
		assertFalse(Game.framesRun());
		Game.controller.windowFocusChanged(true);
		assertEquals(1, Music.GetActive());
		Game.controller.resume();
		assertTrue(Game.framesRun());

		// The frame thread is captured before teardown so that its end can be checked afterwards.
		Thread thread = (Thread) Game.field(activity.mSurfaceViewThread, "mThread");
		Game.controller.pause().stop().destroy();
		assertFalse(thread.isAlive());
		assertNull(Game.field(Sound.class, "mSoundPool"));
		assertTrue(Music.IsMediaPlayerNull());
		assertNull(Game.field(Game.field(PictureText.class, "mLOCAL_PictureText"), "mHandler"));
		assertNull(Game.field(ShareMessage.class, "mLOCAL_ShareMessage"));
		assertNull(Admob_Banner.GetAdView());
		assertNull(Admob_Banner.GetRelativeLayout());
	}

	@Test
	public void volumeKeysChangeTheMusicVolumeAndAreConsumed()
	{
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		// Both keys are reported as handled. From volume 5, up gives 6 and two downs give 4.
		assertTrue(Game.onKey(KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(Game.onKey(KeyEvent.KEYCODE_VOLUME_DOWN));
		Game.onKey(KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void facebookSharesToAnInstalledClientOrAlerts()
	{
		File file = new File("/tmp/share.jpg");
		ShareMessage.Facebook(file, "text");
		Game.idle();
		// With no matching client installed, an alert shows the share message and no activity is
		// started.
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Facebook", shadowOf(alert).getTitle());
		assertEquals(activity.getString(R.string.Share_Message), shadowOf(alert).getMessage());
		assertNull(Game.nextStarted());

		// Once the package is installed, a send intent targets it and carries the text and the
		// file as a stream.
		Game.install("com.facebook.katana");
		ShareMessage.Facebook(file, "text");
		Game.idle();
		Intent intent = Game.nextStarted();
		assertEquals(Intent.ACTION_SEND, intent.getAction());
		assertEquals("com.facebook.katana", intent.getPackage());
		assertEquals("text", intent.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(Uri.fromFile(file), intent.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void reviewOpensTheStorePageOfThePackageAndLivesWithoutAStore()
	{
		ShareMessage.Review();
		Game.idle();
		Intent intent = Game.nextStarted();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("market://details?id=com.ralrevex.mammahitmeagain"), intent.getData());

		// Robolectric now throws when no activity can take an intent. The call must survive that
		// and start nothing.
		shadowOf(activity.getApplication()).checkActivities(true);
		ShareMessage.Review();
		Game.idle();
		assertNull(Game.nextStarted());
	}
}
