/*
 * Tests the Slide onboarding activity, with a fresh set of preferences for each test under
 * Robolectric. With no first_start flag it shows three pages whose dot images follow the current
 * page, and get-started saves first_start and opens facebook_login. With first_start already set
 * it forwards at once: to facebook_login, or to Category with typo "Login" when the login flag is
 * also set.
 */
package elvelia.com.myvrl.sliding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import elvelia.com.myvrl.Categories.Category;
import elvelia.com.myvrl.R;
import elvelia.com.myvrl.facebook_login;

@RunWith(RobolectricTestRunner.class)
public class SlideTest {

    @Test
    public void firstStartShowsSlidesAndGetStartedOpensSignIn() {
        ActivityController<Slide> c = Robolectric.buildActivity(Slide.class).setup();
        // After recreation each restored page must still carry its title text.
        c.recreate(); // as on rotation: the restored slides keep their texts
        ViewPager again = (ViewPager) c.get().findViewById(R.id.pager);
        for (int i = 0; i < again.getChildCount(); i++)
            assertTrue(((TextView) again.getChildAt(i).findViewById(R.id.txt_title)).getText().length() > 0);

        Slide slide = Robolectric.setupActivity(Slide.class);
        ViewPager pager = (ViewPager) slide.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        // On page 0 the first dot uses the filled drawable.
        assertEquals(R.drawable.dotfull, shadowOf(slide.findViewById(R.id.img1).getBackground()).getCreatedFromResId());
        // Moving to page 2 empties the first dot and fills the third.
        pager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        assertEquals(R.drawable.dotempty, shadowOf(slide.findViewById(R.id.img1).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.dotfull, shadowOf(slide.findViewById(R.id.img3).getBackground()).getCreatedFromResId());
        assertTrue(((TextView) pager.getChildAt(0).findViewById(R.id.txt_title)).getText().length() > 0);

        slide.findViewById(R.id.btn_getstarted).performClick();
        // The flag is saved on the click, so later starts skip the slides.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(slide).getBoolean("first_start", false));
        Intent next = shadowOf(slide).getNextStartedActivity();
        assertEquals(facebook_login.class.getName(), next.getComponent().getClassName());
        assertTrue(slide.isFinishing());
    }

    @Test
    public void laterStartsGoToSignInOrWithLoginToCategory() {
        // The application's default preferences are the same file Slide reads at creation.
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication());
        prefs.edit().putBoolean("first_start", true).commit();
        Slide slide = Robolectric.setupActivity(Slide.class);
        assertEquals(facebook_login.class.getName(), shadowOf(slide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(slide.isFinishing());

        // With the login flag also set, the next Slide goes straight to Category.
        prefs.edit().putBoolean("login", true).commit();
        slide = Robolectric.setupActivity(Slide.class);
        Intent next = shadowOf(slide).getNextStartedActivity();
        assertEquals(Category.class.getName() + " Login", next.getComponent().getClassName() + " " + next.getStringExtra("typo"));
        assertTrue(slide.isFinishing());
    }
}
