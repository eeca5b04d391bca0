package com.nhncorp.SKANIMAK;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;

import com.ixrorio.nomad.contact.ContactsWrapper;
import com.telteza.CletActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.PlatformStandIn;
import standin.StandInState;

/** Drives the game as the native library does, against the platform stand-in. */
public class TestGame {

	/** Starts Anima with the stand-in started and emptied. Destroy it after the test. */
	public static ActivityController<Anima> start() throws Exception {
		PlatformStandIn.start();
		PlatformStandIn.reset();
		Field wrapper = ContactsWrapper.class.getDeclaredField("instance"); // the locale's address book, kept for the process
		wrapper.setAccessible(true);
		wrapper.set(null, null);
		return Robolectric.buildActivity(Anima.class).setup();
	}

	/** Starts Anima and logs in as the native game does (initialize logs in). */
	public static ActivityController<Anima> loggedIn() throws Exception {
		return loggedIn(state -> {});
	}

	/** As loggedIn(), with the stand-in's state set first. */
	public static ActivityController<Anima> loggedIn(Consumer<StandInState> before) throws Exception {
		ActivityController<Anima> controller = start();
		before.accept(PlatformStandIn.state());
		hspOn(GameSampleActivity.HSP_ON_INIT);
		// not lastState: the profile's Status_getUserName may follow LoginSuccess within one idle step
		await(() -> GameSampleActivity.isLogined);
		return controller;
	}

	/** Gives the started game the launching locale JP (its login, the e-mail address book, the phone-book consent). */
	public static void inJapan(Anima game) throws Exception {
		Field locale = GameSampleActivity.class.getDeclaredField("mLncLocale");
		locale.setAccessible(true);
		locale.set(game, "JP");
	}

	/** As loggedIn(), in Japan. */
	public static ActivityController<Anima> loggedInJapan() throws Exception {
		ActivityController<Anima> controller = start();
		inJapan(controller.get());
		hspOn(GameSampleActivity.HSP_ON_INIT);
		await(() -> GameSampleActivity.isLogined);
		return controller;
	}

	/** What the native game calls: a public method of AppThread on the running activity's thread. */
	public static Object call(String name, Class<?>[] types, Object... args) throws Exception {
		Field field = CletActivity.class.getDeclaredField("appThread");
		field.setAccessible(true);
		Object thread = field.get(null);
		Method method = thread.getClass().getMethod(name, types);
		method.setAccessible(true);
		return method.invoke(thread, args);
	}

	public static void hspOn(int menuId) throws Exception {
		call("HSP_on", new Class<?>[] {int.class}, menuId);
	}

	/**
	 * Opens the screen that from last asked for: the Activity its Intent resolves to through the
	 * manifest, built with that Intent and set up. Destroy it after the test.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> ActivityController<T> open(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen asked for", intent);
		ResolveInfo screen = from.getPackageManager().resolveActivity(intent, 0);
		assertNotNull("no screen serves " + intent, screen);
		return Robolectric.buildActivity((Class<T>) Class.forName(screen.activityInfo.name), intent).setup();
	}

	/** Runs the main looper (its clock too) until done, failing after 20 s. */
	public static void await(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
	}

	/**
	 * Waits until a finishing screen asks for the game back as finishAll does: the launcher Anima by
	 * its action and category, over the screens above it.
	 */
	public static void awaitGame() throws InterruptedException {
		await(() -> {
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			return next != null && Intent.ACTION_MAIN.equals(next.getAction()) && next.hasCategory(Intent.CATEGORY_LAUNCHER)
					&& next.getFlags() == (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
					&& Anima.class.getName().equals(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0).activityInfo.name);
		});
	}

	/** A view of a screen, by tag. */
	public static <T extends View> T view(Activity screen, String tag) {
		return screen.getWindow().getDecorView().findViewWithTag(tag);
	}

	/** A view of a dialog, by tag. */
	public static <T extends View> T view(Dialog dialog, String tag) {
		return dialog.getWindow().getDecorView().findViewWithTag(tag);
	}

	/** Presses a dialog's OK as the user does (the dialog handles the click on the main looper). */
	public static void ok(AlertDialog dialog) {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
