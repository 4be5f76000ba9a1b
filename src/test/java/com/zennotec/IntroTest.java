/*
 * Starts the launcher's activity and taps the bottom card through the three intro pages. It then
 * checks that the third tap opens Login and finishes the intro.
 */
package com.zennotec;

import android.content.Intent;

import com.zennotec.intro.Intro;
import com.zennotec.intro.Login;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class IntroTest extends AppTest {
    @Test
    public void launcherShowsThreePagesThenLogin() {
        // The launch intent is resolved from the manifest, so this fails if another activity
        // becomes the launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Intro.class.getName(), launch.getComponent().getClassName());
        Intro intro = Robolectric.buildActivity(Intro.class, launch).setup().get();
        android.support.v4.view.ViewPager pager = intro.findViewById(R.id.viewPager);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(findText(pager, "Learn anywhere").isShown());
        intro.findViewById(R.id.bottomCard).performClick();
        assertEquals(1, pager.getCurrentItem());
        intro.findViewById(R.id.bottomCard).performClick();
        assertEquals(2, pager.getCurrentItem());
        intro.findViewById(R.id.bottomCard).performClick();
        next(Login.class);
        assertTrue(intro.isFinishing());
    }
}
