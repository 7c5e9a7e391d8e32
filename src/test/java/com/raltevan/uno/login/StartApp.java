package com.raltevan.uno.login;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The program's start: the launcher under Robolectric, on the server stand-in, printing what the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends StartFlowSupport {

	@Test
	public void launcherShowsFirstScreen() {
		device();
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		String shown = screen(splash.getWindow().getDecorView());
		System.out.println("== " + splash.getClass().getSimpleName() + " ==\n" + shown);
		assertTrue(shown, shown.contains("[button]"));
	}
}
