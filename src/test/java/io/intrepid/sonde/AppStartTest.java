package io.intrepid.sonde;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import io.intrepid.sonde.nova_athena.screens.globaltoken.GlobalTokenActivity;
import io.intrepid.sonde.nova_athena.screens.splash.SplashActivity;

/**
 * The start command: the app starts in its host on a new device, the launcher routes to the
 * organisation-token screen, and that screen is printed and drawn to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void newDeviceStartsOnTheOrganisationTokenScreen() throws Exception {
        AppHost.startBackend();
        SplashActivity splash = AppHost.launch(SplashActivity.class, null);
        GlobalTokenActivity screen = AppHost.waitFor(splash, GlobalTokenActivity.class, 20000);

        List<String> texts = AppHost.visibleTexts(screen);
        File png = new File("target/start-screen.png");
        AppHost.screenshot(screen, png);
        System.out.println("Activity reached: " + screen.getClass().getName());
        System.out.println("Visible texts: " + texts);
        System.out.println("Screenshot: " + png.getAbsolutePath());
        assertTrue(png.length() > 0);
    }
}
