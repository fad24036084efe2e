/*
 * Checks that AboutUs loads whatever URL arrives in its "link" extra into its WebView, whether it
 * is one of the three drawer pages from UtilsClass.getPage or an ad link. It also checks that
 * UtilsClass.myWebClient is attached to the WebView and that back finishes the screen.
 */
package elvelia.com.myvrl.ContactUs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import elvelia.com.myvrl.R;
import elvelia.com.myvrl.Utils.UtilsClass;

@RunWith(RobolectricTestRunner.class)
public class AboutUsTest {

    @Test
    public void loadsDrawerPagesAndAdLinks() {
        String[] links = {UtilsClass.getPage(1), UtilsClass.getPage(2), UtilsClass.getPage(3), "http://shop.example/sale"};
        for (String link : links) {
            // A new activity is built for each link, so the last loaded URL can only be that link.
            AboutUs act = Robolectric.buildActivity(AboutUs.class,
                    new Intent(RuntimeEnvironment.getApplication(), AboutUs.class).putExtra("link", link)).setup().get();
            WebView web = (WebView) act.findViewById(R.id.webView);
            assertEquals(link, shadowOf(web).getLastLoadedUrl());
            assertTrue(shadowOf(web).getWebViewClient() instanceof UtilsClass.myWebClient);
            act.onBackPressed();
            assertTrue(act.isFinishing());
        }
    }
}
