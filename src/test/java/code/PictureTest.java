/*
 * Opens the picture screen from the title with a tap, picks pictures into four slots through a
 * caption dialog, and reads private fields of the screen and the engine to check slot frames,
 * captions and textures. Tests cover picking, clearing a slot, composing the filled slots into one
 * bitmap, sharing and saving it, and leaving. The field initialiser starts a fresh activity for
 * each test and end destroys it.
 */
package code;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import RalreVex2D.ht2Game;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.EditText;

import code.MakePicture.Screenshot;

import com.ralrevex.mammahitmeagain.R;

import java.io.File;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The picture screen, opened from the title's Make Picture button.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureTest
{
	/**
	 * Expected pixels of picture 1 and picture 4 in a composed image.
	 */
	private static final int kPICTURE_1 = 0xffd04040, kPICTURE_4 = 0xffd0a020;
	// The first right slot's centre.
	private static final float kSLOT_X = -60, kSLOT_Y = 180;

	private activityMain activity = Game.start();
	private Object screen;
	/**
	 * x of the button column the tests tap: pictures, OK and return.
	 */
	private final float left = ht2Game.HT_ScreenLeft() + 128;

	@After
	public void end()
	{
		Game.stop();
	}

	private void __Open()
	{
		Game.frames(1);
		// 0, 30 hits the title's Make Picture button.
		Game.tap(0, 30);
		Game.frames(2);
		screen = Game.surface();
		assertTrue(screen instanceof SurfaceMakePicture);
	}

	/**
	 * Picks picture 1 to 4 and answers the caption dialog with text, or cancels it for null.
	 */
	private void __Pick(int picture, String caption)
	{
		// Rows are 88 apart from y 188: picture 1 at 188, 2 at 100, 3 at 12, 4 at -76.
		Game.tap(left, 188 - 88 * (picture - 1));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (caption != null)
			((EditText) shadowOf(dialog).getView()).setText(caption);
		// Positive keeps the typed caption; negative cancels and leaves the caption empty.
		dialog.getButton(caption != null ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
		Game.frames(1);
	}

	private int __Slot(int slot)
	{
		// The frame shown is the picture number, 0 when the slot is empty.
		return ht2Game.HT_GetCurrentFrame(((long[]) Game.field(screen, "pLayer_Picture_Right"))[slot]);
	}

	private String __Caption(int slot)
	{
		return ((String[]) Game.field(screen, "mString"))[slot];
	}

	/**
	 * Whether the slot's caption texture shows red text.
	 */
	private boolean __CaptionShows(int slot)
	{
		long pTexture = ((long[]) Game.field(screen, "pTexture_Str"))[slot];
		// The encoded bytes the engine holds for that texture, found by handle in its private
		// object map.
		byte[] data = (byte[]) Game.field(((Map<?, ?>) Game.field(ht2Game.class, "mObjects")).get(pTexture), "data");
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		// Any pixel that is not fully transparent black counts.
		for (int x = 0; x < bitmap.getWidth(); x++)
			for (int y = 0; y < bitmap.getHeight(); y++)
				if (bitmap.getPixel(x, y) != 0)
					return true;
		return false;
	}

	private Bitmap __Compose()
	{
		// -164 on the column is OK; pBitmapShare stays null when no slot is filled.
		Game.tap(left, -164);
		return (Bitmap) Game.field(screen, "pBitmapShare");
	}

	private boolean __ShareShows()
	{
		return ht2Game.HT_GetVisible((Long) Game.field(screen, "pLayer_Share"))
				&& ht2Game.HT_GetVisible((Long) Game.field(screen, "pLayer_Shape_Black"));
	}

	@Test
	public void pickingAPictureFillsASlotAndAsksForItsCaption()
	{
		__Open();
		// Picture 2 goes to the first free slot.
		Game.tap(left, 100);
		assertEquals(2, __Slot(0));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.Enter_Text), shadowOf(dialog).getTitle());
		assertEquals(activity.getString(R.string.Cancel), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		EditText edit = (EditText) shadowOf(dialog).getView();
		edit.setText("x".repeat(150));
		// The field keeps 100 of 150 characters.
		assertEquals(100, edit.length());
		edit.setText("Hello");
		// The caption texture changes only after the dialog is confirmed and a frame runs.
		assertFalse(__CaptionShows(0));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Game.frames(1);
		assertEquals("Hello", __Caption(0));
		assertTrue(__CaptionShows(0));

		// A cancelled pick still fills the next slot.
		__Pick(3, null);
		assertEquals(3, __Slot(1));
		assertEquals("", __Caption(1));
		assertFalse(__CaptionShows(1));
		__Pick(4, null);
		__Pick(1, null);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		// With all four slots full, a further pick opens no dialog and moves no slot.
		Game.tap(left, 100);
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
		assertArrayEquals(new int[]{2, 3, 4, 1}, new int[]{__Slot(0), __Slot(1), __Slot(2), __Slot(3)});
	}

	@Test
	public void tappingAFilledSlotClearsIt()
	{
		__Open();
		__Pick(2, "Hello");
		Game.tap(kSLOT_X, kSLOT_Y);
		assertEquals(0, __Slot(0));
		assertEquals("", __Caption(0));
		assertFalse(__CaptionShows(0));
		// An empty slot ignores the tap, and the screen's status stays at 1.
		Game.tap(kSLOT_X, kSLOT_Y);
		assertEquals(0, __Slot(0));
		assertEquals((byte) 1, Game.field(screen, "mMainStatus"));
	}

	@Test
	public void okComposesTheFilledSlotsOrSaysThereAreNone()
	{
		__Open();
		assertNull(__Compose());
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.NoImagesTitle), shadowOf(alert).getTitle());
		assertEquals(activity.getString(R.string.NoImagesMessage), shadowOf(alert).getMessage());
		assertFalse(__ShareShows());

		__Pick(4, null);
		__Pick(1, "Hello");
		Bitmap bitmap = __Compose();
		assertTrue(__ShareShows());
		assertEquals(256, bitmap.getWidth());
		// Slots 4 then 1 stack in pick order: 256 wide and a little over two 192-high pictures
		// tall, picture 4 at y 10, picture 1 at y 200, and opaque white just below them.
		assertTrue(bitmap.getHeight() > 2 * 192 && bitmap.getHeight() < 2 * 192 + 60);
		assertEquals(kPICTURE_4, bitmap.getPixel(10, 10));
		assertEquals(kPICTURE_1, bitmap.getPixel(10, 200));
		assertEquals(0xffffffff, bitmap.getPixel(250, 2 * 192 + 5));

		// 0, 250 closes the share panel.
		Game.tap(0, 250);
		assertFalse(__ShareShows());
		Game.onKey(KeyEvent.KEYCODE_BACK);
		Game.frames(1);
		assertTrue(Game.surface() instanceof SurfaceTitle);
	}

	@Test
	public void sharingWritesTheCompositeOnceAndSendsItToAClient()
	{
		__Open();
		__Pick(4, null);
		__Compose();
		// Deleted first so the checks below prove the share writes it.
		File file = new File("/sdcard/Example Studio/MammaHitMeAgain.jpg");
		file.delete();
		// A package answering ACTION_SEND for images makes the first share button send straight to
		// it.
		Game.install("com.twitter.android");
		Game.tap(-244, -8);
		Intent intent = Game.nextStarted();
		assertEquals(Intent.ACTION_SEND, intent.getAction());
		assertEquals("com.twitter.android", intent.getPackage());
		assertEquals(Uri.fromFile(file), intent.getParcelableExtra(Intent.EXTRA_STREAM));
		Bitmap written = BitmapFactory.decodeFile(file.getPath());
		assertEquals(256, written.getWidth());
		assertNotEquals(0xffffffff, written.getPixel(128, 10));

		// A marker time: still 1000 after the next shares means they reused the file.
		file.setLastModified(1000);
		// This client is not installed, so the button shows an alert instead of starting anything.
		Game.tap(-88, -8);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Weibo", shadowOf(alert).getTitle());
		assertEquals(activity.getString(R.string.Share_Message), shadowOf(alert).getMessage());
		Game.install("com.tencent.mm");
		Game.tap(68, -8);
		assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", Game.nextStarted().getComponent().getClassName());
		assertEquals(1000, file.lastModified());

		// With storage removed, sharing starts nothing.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		Game.tap(0, 250);
		__Compose();
		Game.tap(-244, -8);
		assertNull(Game.nextStarted());
	}

	/**
	 * A media store that takes no pictures.
	 */
	public static class FullMediaStore extends ContentProvider
	{
		public boolean onCreate() { return true; }
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
		public String getType(Uri uri) { return null; }
		/**
		 * insert returning null makes every gallery save fail.
		 */
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void saveInsertsIntoTheGalleryAndToastsTheResult()
	{
		__Open();
		__Pick(4, null);
		__Compose();
		Game.tap(238, -8);
		assertEquals(activity.getString(R.string.ToastSuccessfully), ShadowToast.getTextOfLatestToast());
		// A save asks the media scanner to scan a content uri.
		Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals("content", scan.getData().getScheme());
		// From now on saves go to FullMediaStore and fail.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new FullMediaStore());
		Game.tap(238, -8);
		assertEquals(activity.getString(R.string.ToastFail), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void returnGoesBackToTheTitleAndFreesTheScreen()
	{
		__Open();
		__Pick(2, "Hello");
		// Opens a caption dialog; back with it open leaves the screen in place, and the dialog is
		// then cancelled.
		Game.tap(left, 188);
		Game.onKey(KeyEvent.KEYCODE_BACK);
		Game.frames(1);
		assertSame(screen, Game.surface());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Game.frames(1);

		// 272 on the column is return; a frame later the screen's handles are zeroed, the caption
		// texture is gone and the screenshot list is dropped.
		Game.tap(left, 272);
		Game.frames(1);
		assertTrue(Game.surface() instanceof SurfaceTitle);
		assertEquals(0L, Game.field(screen, "pCanvas"));
		assertEquals(0L, Game.field(screen, "pFrame_Picture"));
		assertEquals(0, ht2Game.HT_GetTextureFromName("str1"));
		assertNull(Game.field(Screenshot.class, "pLocal_List"));
	}
}
