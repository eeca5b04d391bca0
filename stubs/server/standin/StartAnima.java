/*
 * The start command (not a test: surefire's default includes leave it out). It starts the
 * stand-in for the platform's servers (PlatformStandIn), launches the manifest's launcher
 * Activity under Robolectric and prints what it shows:
 *   mvn -B -o test -Dtest=StartAnima -Dsurefire.failIfNoSpecifiedTests=false
 */
package standin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StartAnima {

	@Test
	public void start() throws Exception {
		PlatformStandIn.start();
		System.out.println(PlatformStandIn.addresses());
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
		Class<? extends Activity> main = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(main).setup().get();
		System.out.println("launcher " + main.getName() + " resumed: " + activity.isResumed());
		print(activity.getWindow().getDecorView(), "  ");
		Class<?> view = Class.forName("com.telteza.JNiView");
		for (int i = 0; i < 100 && ReflectionHelpers.getStaticField(view, "mBitmap") == null; i++)
			Thread.sleep(50);
		Bitmap frame = ReflectionHelpers.getStaticField(view, "mBitmap");
		System.out.println("first frame " + frame.getWidth() + "x" + frame.getHeight() + " colour #"
				+ Integer.toHexString(frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2)));
		System.out.println("key 5 taken by BhandleKeyEvent: "
				+ activity.onKeyDown(KeyEvent.KEYCODE_5, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_5)));
	}

	private static void print(View v, String indent) {
		System.out.println(indent + v.getClass().getName() + " " + v.getWidth() + "x" + v.getHeight()
				+ (v.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i), indent + "  ");
	}
}
