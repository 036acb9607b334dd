/*
 * Opens the play screen from the title and forces cases by setting its private score and HP
 * between frames. __Round waits for the next tap window, play status 2, and returns the two
 * buttons' frames, read as defense, attack or hurt; tests repeat rounds until every case or
 * outcome is seen. Main status is 1 while loading, 2 in play, 3 through the game-over fade and 4
 * once the score dialog shows.
 */
package code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import RalreVex2D.ht2Game;

import Sources.Music;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.view.KeyEvent;

import code.Play.BaoHua;
import code.Play.PlayButton;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The play screen, opened from the title's Play Game button.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayTest
{
	private static final int kDEFENSE = 0, kATTACK = 1, kHURT = 2;

	private Object screen;
	// The dialog's centre.
	private int top, x, y;

	@Before
	public void begin()
	{
		Game.start();
		top = ht2Game.HT_ScreenTop();
		// x keeps its default 0, so the dialog centre is at 0, 280 below the top.
		y = top - 280;
	}

	@After
	public void end()
	{
		Game.stop();
	}

	private Object __Get(String name)
	{
		return Game.field(screen, name);
	}

	private long __Layer(String name)
	{
		return (Long) __Get(name);
	}

	private void __Open()
	{
		Game.frames(1);
		// 0, -86 hits the title's Play Game button.
		Game.tap(0, -86);
		Game.frames(1);
		screen = Game.surface();
		assertTrue(screen instanceof SurfacePlay);
	}

	private void __Load()
	{
		__Open();
		Game.until(() -> (Byte) __Get("mMainStatus") == 2);
	}

	/**
	 * Runs to the next round's tap window and returns its buttons' frames, -1 for a hidden one.
	 */
	private int[] __Round()
	{
		// Waiting to leave status 2 first keeps a call made inside a window from returning that
		// same window.
		Game.until(() -> (Byte) __Get("mPlayStatus") != 2);
		Game.until(() -> (Byte) __Get("mPlayStatus") == 2);
		int[] frames = new int[2];
		String[] names = {"pLayer_PlayButton_Left", "pLayer_PlayButton_Right"};
		for (int i = 0; i < 2; i++)
			frames[i] = ht2Game.HT_GetVisible(__Layer(names[i])) ? ht2Game.HT_GetCurrentFrame(__Layer(names[i])) : -1;
		return frames;
	}

	private void __TapButton(int side)
	{
		long button = __Layer(side == 0 ? "pLayer_PlayButton_Left" : "pLayer_PlayButton_Right");
		Game.tap(ht2Game.HT_GetX(button), ht2Game.HT_GetY(button));
	}

	private boolean __ListsEmpty()
	{
		return Game.field(Game.field(BaoHua.class, "pList"), "pHead") == null
				&& Game.field(Game.field(PlayButton.class, "pList"), "pHead") == null;
	}

	@Test
	public void loadingFillsTheBarThenStartsTheGameAndItsMusic()
	{
		__Open();
		long front = (Long) Game.field(__Get("pLoading"), "pLayer_Loading_Front");
		Game.frames(16);
		// The loading bar is 72 wide after 16 frames and 142 after 31; one more frame starts play.
		assertEquals(72f, ht2Game.HT_GetWidth(front), 0);
		Game.frames(15);
		assertEquals(142f, ht2Game.HT_GetWidth(front), 0);
		assertEquals((byte) 1, __Get("mMainStatus"));
		Game.frames(1);
		assertEquals((byte) 2, __Get("mMainStatus"));
		assertNotEquals(0, ht2Game.HT_GetTextureFromName("02-1.png"));
		assertNotEquals(0, ht2Game.HT_GetTextureFromName("02-2.png"));
		assertEquals(0L, __Get("mScore"));
		assertEquals(100, __Get("mHP"));
		// Full HP of 100 draws the bar 590 wide.
		assertEquals(590f, ht2Game.HT_GetWidth(__Layer("pLayer_HP")), 0);
		MediaPlayer player = (MediaPlayer) Game.field(Music.class, "mMediaPlayer");
		assertEquals(1, Music.GetActive());
		assertTrue(player.isLooping());
		assertEquals(0.4f, shadowOf(player).getLeftVolume(), 0);
	}

	@Test
	public void tappedButtonsScoreAndAnimateUntilFreed()
	{
		__Load();
		// The first window opens on the 47th frame of play.
		Game.frames(46);
		assertEquals((byte) 1, __Get("mPlayStatus"));
		Game.frames(1);
		assertEquals((byte) 2, __Get("mPlayStatus"));
		int seen = 0;
		for (int round = 0; round < 200 && seen != 7; round++)
		{
			int[] frames = __Round();
			int side = frames[0] >= 0 ? 0 : 1;
			// Start scores that show each rule: a tapped defense turns 100 into 200, an attack
			// turns 999999500 into 999999999, the cap, and a hurt turns 50 into 0 and HP 100 into
			// 80.
			long[] scores = {100, 999999500, 50};
			Game.set(screen, "mScore", scores[frames[side]]);
			// HP is refilled each round so no hurt ends the game.
			Game.set(screen, "mHP", 100);
			__TapButton(side);
			assertFalse(__ListsEmpty());
			Game.frames(2);
			long[] expected = {200, 999999999, 0};
			assertEquals(expected[frames[side]], __Get("mScore"));
			assertEquals(frames[side] == kHURT ? 80 : 100, __Get("mHP"));
			Game.frames(4);
			// The tap's entries leave the BaoHua and PlayButton lists within six frames of the
			// tap.
			assertTrue(__ListsEmpty());
			// Bit 1, 2 or 4 for defense, attack or hurt; 7 once all three are seen.
			seen |= 1 << frames[side];
		}
		assertEquals(7, seen);
	}

	@Test
	public void theMotherAttacksInMostRoundsAndAnUntappedAttackHurts()
	{
		__Load();
		int attacks = 0;
		for (int round = 0; round < 50; round++)
		{
			int[] frames = __Round();
			Game.set(screen, "mHP", 100);
			boolean attack = (Boolean) __Get("mIsMotherAttack");
			// A defense button shows exactly in attack rounds, and at least one button always
			// shows.
			assertEquals(attack, frames[0] == kDEFENSE || frames[1] == kDEFENSE);
			assertTrue(frames[0] >= 0 || frames[1] >= 0);
			Game.until(() -> (Byte) __Get("mPlayStatus") == 4);
			// Left untapped, an attack costs 20 HP by the round's end, status 4.
			assertEquals(attack ? 80 : 100, __Get("mHP"));
			attacks += attack ? 1 : 0;
		}
		// Between 26 and 49 of 50 rounds attack.
		assertTrue(attacks > 25 && attacks < 50);
	}

	@Test
	public void speedUpsShortenTheTimesDownToEachTiersFloor()
	{
		__Load();
		// Speed-up count, then the tap window, the pose and the wait after it.
		int[][] expected = {{1, 27, 18, 27}, {4, 24, 18, 18}, {5, 21, 15, 15}, {6, 21, 15, 12}, {10, 18, 12, 9},
				{15, 15, 9, 6}, {20, 13, 6, 3}, {21, 13, 6, 3}};
		int count = 0;
		for (int[] times : expected)
		{
			for (; count < times[0]; count++)
			{
				// 151 frames per speed-up, refilling HP so play never ends.
				for (int i = 0; i < 151; i++)
				{
					Game.set(screen, "mHP", 100);
					Game.frames(1);
				}
			}
			// Example: at 10 speed-ups the window is 18, the pose 12 and the wait 9; at 20 they
			// reach 13, 6 and 3 and stay there at 21.
			assertEquals(times[0], __Get("mSpeedUpCounts"));
			assertEquals(times[1], __Get("mPLAYER_WAIT_TO_TOUCH"));
			assertEquals(times[2], __Get("mMOTHER_SHOW_NORMAL_TIME"));
			assertEquals(times[3], __Get("mACTION_WAIT_TIME"));
		}
	}

	/**
	 * Plays with 20 HP left until a hurt ends the game, then runs the fade.
	 */
	private void __GameOver()
	{
		// From 20 HP a tapped hurt or an untapped attack ends the game, so hurts are tapped and
		// attacks are left alone.
		Game.set(screen, "mHP", 20);
		while ((Byte) __Get("mMainStatus") == 2)
		{
			int[] frames = __Round();
			if (frames[0] == kHURT || frames[1] == kHURT)
				__TapButton(frames[0] == kHURT ? 0 : 1);
			// Stops at the round's end or at game over.
			Game.until(() -> (Byte) __Get("mPlayStatus") == 4 || (Byte) __Get("mMainStatus") != 2);
		}
		assertEquals((byte) 3, __Get("mMainStatus"));
		assertTrue(ht2Game.HT_GetVisible(__Layer("pLayer_Shape_Black")));
		int played = Game.soundsPlayed();
		// Ten frames into the fade nothing has changed; by status 4 the music is stopped and one
		// more sound has played.
		Game.frames(10);
		assertEquals((byte) 3, __Get("mMainStatus"));
		assertEquals(1, Music.GetActive());
		Game.until(() -> (Byte) __Get("mMainStatus") == 4);
		assertEquals(0, Music.GetActive());
		assertEquals(played + 1, Game.soundsPlayed());
	}

	@Test
	public void gameOverFadesInThenShowsTheScoreDialogAndImage()
	{
		__Load();
		__GameOver();
		Object dialog = __Get("pPlayDialog");
		assertTrue(ht2Game.HT_GetVisible((Long) Game.field(dialog, "pLayer_Dialog")));
		String score = String.valueOf(__Get("mScore"));
		// Digits are 34 wide, so a score of 300 gives 102.
		assertEquals(34f * score.length(), ht2Game.HT_GetWidth((Long) Game.field(dialog, "pLayer_Score_Num")), 0);
		Bitmap image = (Bitmap) __Get("pBitmapShare");
		assertEquals(256, image.getWidth());
		assertTrue(image.getHeight() > 192);
		assertEquals(0xffd0a020, image.getPixel(10, 10));
	}

	@Test
	public void dialogSharesThePlaysAgainAndReturns()
	{
		__Load();
		__GameOver();
		File file = new File("/sdcard/Acme Studio/MammaHitMeAgain.jpg");
		file.delete();
		Game.install("com.twitter.android");
		// Share buttons sit 128 below the centre at x -128, 44 and 216.
		Game.tap(x - 128, y - 128);
		Intent intent = Game.nextStarted();
		assertEquals("com.twitter.android", intent.getPackage());
		assertTrue(file.exists());
		file.setLastModified(1000);
		Game.tap(x + 44, y - 128);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Weibo", shadowOf(alert).getTitle());
		Game.install("com.tencent.mm");
		Game.tap(x + 216, y - 128);
		assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", Game.nextStarted().getComponent().getClassName());
		// The marker survived, so only the first share wrote the file.
		assertEquals(1000, file.lastModified());

		// 34 above the centre at x 106 is play again: score 0, HP 100, dialog and backdrop hidden,
		// lists empty, music on.
		Game.tap(x + 106, y + 34);
		assertEquals((byte) 2, __Get("mMainStatus"));
		assertEquals(0L, __Get("mScore"));
		assertEquals(100, __Get("mHP"));
		assertFalse(ht2Game.HT_GetVisible((Long) Game.field(__Get("pPlayDialog"), "pLayer_Dialog")));
		assertFalse(ht2Game.HT_GetVisible(__Layer("pLayer_Shape_Black")));
		assertTrue(__ListsEmpty());
		assertEquals(1, Music.GetActive());

		__GameOver();
		Game.tap(x - 128, y - 128);
		// After a second game over the file is written again; -270, 150 below the centre returns
		// to the title.
		assertNotEquals(1000, file.lastModified());
		Game.tap(x - 270, y - 150);
		Game.frames(1);
		assertTrue(Game.surface() instanceof SurfaceTitle);
	}

	@Test
	public void leavingFreesTheScreenAndGoesBackToTheTitle()
	{
		__Load();
		// -404, 60 below the top is the leave button; a frame later the textures, player,
		// canvases, frames and the BaoHua list are freed.
		Game.tap(-404, top - 60);
		Game.frames(1);
		assertTrue(Game.surface() instanceof SurfaceTitle);
		assertEquals(0, ht2Game.HT_GetTextureFromName("02-1.png"));
		assertEquals(0, ht2Game.HT_GetTextureFromName("02-2.png"));
		assertTrue(Music.IsMediaPlayerNull());
		assertEquals(0L, __Get("pCanvas"));
		assertEquals(0L, __Get("pCanvas_Dialog"));
		assertEquals(0L, __Get("pFrame_PlayButton"));
		assertEquals(0L, Game.field(code.Play.PlayDialog.class, "pFrame_Dialog"));
		assertNull(Game.field(BaoHua.class, "pList"));

		Game.frames(1);
		__Load();
		// Back from a loaded play screen also returns to the title.
		Game.onKey(KeyEvent.KEYCODE_BACK);
		Game.frames(1);
		assertTrue(Game.surface() instanceof SurfaceTitle);
	}
}
