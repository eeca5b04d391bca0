/*
 * Starts the game activity under Robolectric and waits for the native library to draw its first
 * frame into the static bitmap of com.telteza.JNiView. It then checks that frame's size and centre
 * pixel and that a key press is taken. The bitmap is read by reflection.
 */
package com.nhncorp.SKANIMAK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AnimaStartTest {

	/** The first frame: the native library fills the view bitmap that AppThread.createViewBitmap makes. */
	static Bitmap firstFrame() throws Exception {
		Class<?> view = Class.forName("com.telteza.JNiView");
		// Polls at most 100 times, 50 ms apart, so about five seconds. If the bitmap is still null
		// after that, the null is returned and the test fails at getWidth.
		for (int i = 0; i < 100 && ReflectionHelpers.getStaticField(view, "mBitmap") == null; i++)
			Thread.sleep(50);
		return ReflectionHelpers.getStaticField(view, "mBitmap");
	}

	@Test
	public void startsShowsTheFirstFrameAndTakesKeys() throws Exception {
		Anima anima = Robolectric.buildActivity(Anima.class).setup().get();
		Bitmap frame = firstFrame();
		assertEquals(480, frame.getWidth());
		assertEquals(800, frame.getHeight());
		// (240, 400) is the centre of the 480 by 800 frame.
		assertEquals(0xFF3165CE, frame.getPixel(240, 400));
		// onKeyDown returns true only when the activity handles the key.
		assertTrue(anima.onKeyDown(KeyEvent.KEYCODE_5, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_5)));
	}
}
