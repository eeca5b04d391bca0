/*
 * Tests, one area per test, the services AppThread offers: drawing, resources, sound, device,
 * network, text entry, the SUI overlay, fonts, dialogs and purchases. Before each test the real
 * Anima is started, its own app thread gets up to five seconds to finish, and a recording
 * AppThread subclass is put into the static CletActivity.appThread. Tests call services on that
 * subclass and check either Robolectric shadow state or the strings its overridden callbacks
 * queued. Many services post their UI work, so tests run the main looper with idle() before they
 * look at the effect.
 */
package com.telteza;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;

import com.nhncorp.SKANIMAK.Anima;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipInputStream;

import net.robotmedia.billing.BillingController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The services AppThread offers the native library, called as the native library calls them on
 * the running Anima. The native side is AppThread's own code with the natives that carry events
 * back to the game recorded instead (the native stand-in can't be observed from Java).
 */
@RunWith(RobolectricTestRunner.class)
public class AppThreadServicesTest {

	/**
	 * Each callback is queued as text, such as "net 10 0" (callback id 10, result 0), so
	 * assertions compare plain strings in the order they arrived.
	 */
	static class Native extends AppThread {
		final BlockingQueue<String> events = new LinkedBlockingQueue<String>();

		Native(CletActivity host) {
			// The sound list holds "snd/3.wav", the path that sound() later finds with
			// getSoundMapKey.
			super(host, new String[] { "snd/3.wav" });
			setContext(host);
		}

		@Override public boolean BhandleKeyEvent(int keycode, int action) { events.add("key " + keycode + " " + action); return true; }
		@Override public void BhandleNetEvent(int id, int result) { events.add("net " + id + " " + result); }
		@Override public void BhandleMediaEvent(MediaPlayer player, int pos) { events.add("media " + pos); }
		@Override public void BhandleBuyEvent(int result, int id) { events.add("buy " + result + " " + id); }

		/**
		 * Waits for events from other threads and returns null if nothing arrives within five
		 * seconds. Tests use events.poll() instead when the event must already be there.
		 */
		String next() throws InterruptedException {
			return events.poll(5, TimeUnit.SECONDS);
		}
	}

	Anima anima;
	Native app;

	@Before
	public void start() throws Exception {
		anima = Robolectric.buildActivity(Anima.class).setup().get();
		// join gives up after five seconds even if the thread is still running. The swap below
		// happens either way.
		CletActivity.appThread.join(5000);	// the first frame is made
		app = new Native(anima);
		// appThread is static, so from here on every reader of the field, the activity included,
		// reaches the recording subclass.
		CletActivity.appThread = app;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The event has down and event time 0 and no meta state. It goes straight to the activity's
	 * onTouchEvent.
	 */
	void touch(int action, int x, int y) {
		anima.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	@Test
	public void drawing() {
		app.createViewBitmap(240, 400, 480, 800);
		app.lockCanvas();
		CletActivity.jview.createBitmap(240, 400, 480, 800).eraseColor(0xFF00FF00);	// the same bitmap
		app.unlockCanvas();
		Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		CletActivity.jview.draw(new Canvas(screen));
		// 470 and 790 lie beyond the 240x400 frame, so green there shows the frame was scaled up
		// by two onto the LCD.
		assertEquals(0xFF00FF00, screen.getPixel(470, 790));	// the 240x400 frame fills the 480x800 LCD

		// With 16 as its third argument, createBitmap gives an RGB_565 bitmap.
		assertEquals(Bitmap.Config.RGB_565, app.createBitmap(16, 8, 16).getConfig());
		Bitmap png = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
		png.eraseColor(0xFFFF0000);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// One leading byte moves the PNG to offset 1. Decoding from offset 1 with length size-1
		// checks that bitmapDecoder honours both values.
		out.write(1);
		png.compress(Bitmap.CompressFormat.PNG, 100, out);
		Bitmap decoded = app.bitmapDecoder(out.toByteArray(), 1, out.size() - 1);
		assertEquals(3, decoded.getWidth());
		assertEquals(0xFFFF0000, decoded.getPixel(1, 1));
	}

	@Test
	public void resources() throws Exception {
		ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(app.getResZip()));
		assertNotNull(zip.getNextEntry());
		assertEquals("BEYOND", app.getInformation("carrier"));
		assertEquals("Android", app.getInformation("OSType"));
	}

	@Test
	public void sound() throws Exception {
		// Every data source reports a 100 ms duration and no prepare delay, so playback ends
		// within the 200 ms idle below.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		CMediaPlayer mp = app.createMedia(7);
		InputStream wav = anima.getAssets().open("snd/5.wav");
		app.writeMedia(mp, wav.readAllBytes(), false);
		app.playMedia(mp);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals("media 1", app.events.poll());	// END_OF_DATA
		app.stopMedia(mp);
		app.closeMedia(mp);

		assertTrue(app.getSoundMapKey("snd/3.wav"));
		app.playSoundMap0(3, false);
		// playSoundid is static. It holds -1 while no sound-map sound plays, and stopSoundMap0
		// sets it back.
		assertTrue(AppThread.playSoundid != -1);
		app.stopSoundMap0(3);
		assertEquals(-1, AppThread.playSoundid);

		// The volume reads back as it was set, 0 included.
		app.setVolumeMedia(40);
		assertEquals(40, app.getVolumeMedia());
		app.setVolumeMedia(0);
		assertEquals(0, app.getVolumeMedia());
		assertEquals(1, app.getMuteState("RING"));	// no ring volume yet
	}

	@Test
	public void device() {
		app.vibrator(1, 300);
		Vibrator vibrator = (Vibrator) anima.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(300, shadowOf(vibrator).getMilliseconds());
		// Mode 0 cancels the vibration that mode 1 started.
		app.vibrator(0, 0);
		assertTrue(shadowOf(vibrator).isCancelled());

		app.backlighton(50, 1, 0);
		idle();
		WindowManager.LayoutParams lp = anima.getWindow().getAttributes();
		// Level 50 becomes window brightness 0.5, on the window's 0 to 1 scale.
		assertEquals(0.5f, lp.screenBrightness, 0.001f);
		assertTrue((lp.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		app.backlightoff();
		idle();
		assertEquals(0, anima.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		app.enableSensor(true);
		assertTrue(((BeyondActivity) anima).enableSensor(true, true));	// already on
		assertEquals(2, app.getNetworkInfo());	// mobile

		TelephonyManager phone = (TelephonyManager) anima.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setLine1Number("+821012345678");
		// The +82 prefix is replaced by a leading 0: "+821012345678" becomes "01012345678".
		assertEquals("01012345678", BeyondBridge.getSystemProperty0("PHONENUMBER"));
		shadowOf(phone).setLine1Number("");	// no number stored on the device
		assertEquals("", BeyondBridge.getSystemProperty0("PHONENUMBER"));
	}

	@Test
	public void network() throws Exception {
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		// netSocket returns a handle that every later net call takes.
		int fd = app.netSocket(2, 1);
		// The read callback uses id 11, the write callback 12 and the connect callback 10. Each
		// event names its id, so the test can tell them apart.
		assertEquals(0, app.netSetReadCB(fd, 11));
		assertEquals(0, app.netSetWriteCB(fd, 12));
		assertEquals(0, app.netSocketConnect(fd, "127.0.0.1", server.getLocalPort(), 10));
		Socket peer = server.accept();
		// The connect result comes back as an event. netSocketConnect returned 0 before the
		// connection was accepted.
		assertEquals("net 10 0", app.next());

		assertEquals(5, app.netSocketWrite(fd, "hello".getBytes(), 5, 12));
		// The write callback reports the number of bytes written, here 5.
		assertEquals("net 12 5", app.next());
		byte[] got = new byte[5];
		new DataInputStream(peer.getInputStream()).readFully(got);
		assertEquals("hello", new String(got));

		OutputStream out = peer.getOutputStream();
		out.write("world".getBytes());
		out.flush();
		// The read event reports 5 bytes waiting. netSocketRead then copies those 5 into the
		// 8-byte buffer.
		assertEquals("net 11 5", app.next());
		byte[] r = new byte[8];
		assertEquals(5, app.netSocketRead(fd, r, 8, 1));
		assertEquals("world", new String(r, 0, 5));
		assertEquals(-0x13, app.netSocketRead(fd, r, 8, 1));	// nothing more yet

		peer.close();
		// A peer that closes shows up as a read event with 0 bytes.
		assertEquals("net 11 0", app.next());	// the peer closed
		assertEquals(0, app.netSocketClose(fd));
		assertEquals(0, app.netClose());
		// After netClose the handle is unknown, so closing it again gives -1.
		assertEquals(-1, app.netSocketClose(fd));	// netClose forgot it
		server.close();
	}

	@Test
	public void textEntry() throws Exception {
		assertEquals(0, app.showInputBox(0));
		idle();
		InputBox box = CletActivity.jf;
		assertEquals(View.VISIBLE, box.getVisibility());
		// The text is two Hangul syllables, a space and "ok".
		box.setText("\uD55C\uAE00 ok");
		assertEquals(0, app.getInputBoxString(new byte[32]));	// not returned yet
		// Only the DONE action hides the box and makes its text available to getInputBoxString.
		box.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals(View.INVISIBLE, box.getVisibility());
		byte[] text = new byte[32];
		assertEquals(7, app.getInputBoxString(text));	// KSC5601: two bytes a syllable
		assertEquals("\uD55C\uAE00 ok", new String(text, 0, 7, "KSC5601"));
		app.setFontEncoding("UTF-8");
		// In UTF-8 each syllable takes three bytes: 2 × 3 + 3 = 9, against 2 × 2 + 3 = 7 in
		// KSC5601.
		assertEquals(9, app.getInputBoxString(new byte[32]));

		app.showInputBox(0);
		assertEquals(0, app.getInputBoxString(new byte[32]));	// shown again: the last entry is not returned again
		idle();
		// The box goes invisible only after the looper runs, which is why idle() follows both show
		// and hide.
		app.hideInputBox();
		idle();
		assertEquals(View.INVISIBLE, box.getVisibility());
	}

	@Test
	public void suiOverlay() throws Exception {
		app.suiinit();
		app.suishow("main.xml");
		Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		CletActivity.jview.draw(new Canvas(screen));
		assertEquals(0xFF0000FF, screen.getPixel(400, 50));	// the title's background
		assertEquals(0xFF00FFFF, screen.getPixel(100, 700));	// button "five", released

		// The press at (100,700), on button "five", reaches the native side as KEYCODE_5 down and
		// then up, one key event per touch action.
		touch(MotionEvent.ACTION_DOWN, 100, 700);
		touch(MotionEvent.ACTION_UP, 100, 700);
		assertEquals("key " + KeyEvent.KEYCODE_5 + " " + KeyEvent.ACTION_DOWN, app.events.poll());
		assertEquals("key " + KeyEvent.KEYCODE_5 + " " + KeyEvent.ACTION_UP, app.events.poll());
		touch(MotionEvent.ACTION_DOWN, 380, 650);	// the joystick
		touch(MotionEvent.ACTION_UP, 380, 650);
		assertEquals("key " + KeyEvent.KEYCODE_DPAD_UP + " " + KeyEvent.ACTION_DOWN, app.events.poll());
		assertEquals("key " + KeyEvent.KEYCODE_DPAD_UP + " " + KeyEvent.ACTION_UP, app.events.poll());

		app.suihide("main.xml");
		// Value type 6 gives the name of the layout on show, without ".xml", and null once it is
		// hidden.
		assertNull(app.suiGetValue(6, null));
		touch(MotionEvent.ACTION_DOWN, 100, 700);
		// While the overlay is hidden, the touch makes no key event.
		assertNull(app.events.poll());	// the game has the touch
		app.suishow("main.xml");
		assertEquals("main", app.suiGetValue(6, null));
		app.suihideall();
		assertNull(app.suiGetValue(6, null));
	}

	@Test
	public void suiValues() throws Exception {
		app.suishow("main.xml");
		assertEquals("ready", app.suiGetValue(1, "main"));
		app.suiSetValue(2, "title", "go");
		assertEquals("go", app.suiGetValue(2, "title"));
		assertEquals("easy", app.suiGetValue(5, "level"));
		// Setting "2" turns the shown value from "easy" to "hard", so what is stored and what is
		// returned differ for type 5.
		app.suiSetValue(5, "level", "2");
		assertEquals("hard", app.suiGetValue(5, "level"));
		assertEquals("49", app.suiGetValue(8, null));	// the switch's on slot holds key "1"
		app.suiSetValue(8, null, "0");
		assertEquals("50", app.suiGetValue(8, null));
		idle();
		// Setting "notice" to "show" puts a visible WebView last among vg's children.
		app.suiSetValue(2, "notice", "show");
		idle();
		WebView web = (WebView) CletActivity.vg.getChildAt(CletActivity.vg.getChildCount() - 1);
		assertEquals(View.VISIBLE, web.getVisibility());
		app.suihideall();

		app.suishow("swip.xml");	// a keypad: keys go through AutomataX into the text
		// Two keypad presses, at x 60 and 180 on row 550, combine into the single syllable read
		// back from type 11.
		for (int x : new int[] { 60, 180 }) {
			touch(MotionEvent.ACTION_DOWN, x, 550);
			touch(MotionEvent.ACTION_UP, x, 550);
		}
		assertEquals("\uD558", app.suiGetValue(11, ""));
		touch(MotionEvent.ACTION_DOWN, 100, 760);
		touch(MotionEvent.ACTION_UP, 100, 760);
		// The press at (100,760) is read back as "swip_ok" through type 10.
		assertEquals("swip_ok", app.suiGetValue(10, ""));
		assertNull(app.events.poll());	// keypad keys are not game keys
		app.suihideall();
	}

	@Test
	public void fonts() {
		// At size 16 the rendered text comes back as PNG bytes decoding to an image 480 wide.
		MakeFont font = new MakeFont();
		font.setSize(16);
		font.send2char("\uD55C A");
		byte[] png = font.MyUNEFunction3();
		Bitmap image = BitmapFactory.decodeByteArray(png, 0, png.length);
		assertEquals(480, image.getWidth());
		// Two characters measure wider than one.
		assertTrue(font.getCharWidth("AA") > font.getCharWidth("A"));
	}

	@Test
	public void dialogsAndLinks() {
		app.knlshowExitDlg("Exit".toCharArray(), "Quit the game?".toCharArray());
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Quit the game?", shadowOf(dialog).getMessage());
		// Pressing OK on the exit dialog finishes Anima.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(anima.isFinishing());

		app.openUrl("http://127.0.0.1/help");
		idle();
		// openUrl asks for an ACTION_VIEW activity carrying the URL as its data.
		Intent view = shadowOf(anima).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://127.0.0.1/help", view.getDataString());

		AppThread.showWeb("about:blank");
		idle();
		// showWeb adds a WebView as vg's last child and loads the URL into it.
		WebView web = (WebView) CletActivity.vg.getChildAt(CletActivity.vg.getChildCount() - 1);
		assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());

		BeyondActivity.toShowToast("saved");
		idle();
		assertEquals("saved", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void purchase() throws Exception {
		BillingController.setPaid("gem100");
		// The text before "@" is the product id that isPurchased checks. The byte array is the
		// parameter kept for a purchase that succeeds.
		app.setBuyItem("gold10@1", new byte[] { 1 });
		app.setBuyItem("gem100@2", new byte[] { 2 });
		idle();
		// Results arrive in request order, so gold10, which is not marked paid, is answered first.
		assertEquals("buy " + GGPurchaseActivity.M_E_PAYMENT_CANCELED + " 0", app.events.poll());	// not paid
		assertEquals("buy " + GGPurchaseActivity.M_E_SUCCESS + " 0", app.events.poll());
		// param holds the array from the successful gem100 request.
		assertArrayEquals(new byte[] { 2 }, GGPurchaseActivity.param);
		assertTrue(BillingController.isPurchased(anima, "gem100"));
		assertFalse(BillingController.isPurchased(anima, "gold10"));
	}
}
