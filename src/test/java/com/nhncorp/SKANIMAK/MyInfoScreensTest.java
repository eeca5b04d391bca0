package com.nhncorp.SKANIMAK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.nomad.activity.MessageReceiverHolder;
import com.nhn.ixrorio.android.nomad.myinfo.activity.MyInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.PlatformStandIn;

/** The my-info screens, logged in as the game does, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyInfoScreensTest {
	private ActivityController<Anima> game;

	@Before
	public void forgetNewMessages() {
		MessageReceiverHolder.release();
	}

	@After
	public void stop() {
		if (game != null)
			game.pause().stop().destroy();
	}

	private static <T extends View> T view(Activity screen, String tag) {
		return screen.getWindow().getDecorView().findViewWithTag(tag);
	}

	private static String text(Activity screen, String tag) {
		return ((TextView) view(screen, tag)).getText().toString();
	}

	@Test
	public void myProfileShowsTheNicknameTheStandInHolds() throws Exception {
		game = TestGame.loggedIn();
		PlatformStandIn.state().members.get(GameSampleActivity.getMemberID()).nickname = "kim";
		MHGContainer.getInstance().getMobileIxrorio().launchMyInfoPage(game.get());
		MyInfoActivity screen = TestGame.<MyInfoActivity>open(game.get()).get();
		TestGame.await(() -> text(screen, "nomadMyInfoNickNameTextView").equals("kim"));
		assertEquals("ANIMA", text(screen, "nomadMyInfoRecentPlayGame"));
	}
}
