/*
 * Builds SplashActivity once with empty preferences and once after Portal.loggedIn, and checks
 * which activity it starts next. clear() wipes the shared preferences after each test, so the
 * login state never carries over.
 */
package androidapp.app.hrsparrow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher routes a new user to the login screen and a logged-in one to Home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void clear() {
        Portal.prefs().edit().clear().commit();
    }

    @Test
    public void newUserLandsOnLogin() {
        SplashActivity splash = Portal.start(SplashActivity.class);
        Portal.next(splash, NewLoginActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loggedInUserLandsOnHome() {
        Portal.loggedIn();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MainActivity home = Portal.next(splash, MainActivity.class);
        // The wait shows Home's request has answered and written its preferences before
        // candidate_name is read.
        Portal.waitFor("home data", () -> Portal.prefs().getString("document_approve_status", null) != null);
        assertEquals("Asha Verma", Portal.prefs().getString("candidate_name", null));
    }
}
