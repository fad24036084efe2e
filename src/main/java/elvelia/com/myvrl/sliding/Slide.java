/*
 * Decides the startup route from two default shared-preference flags, or shows a three-page intro.
 * When "first_start" is already set, it forwards at once to Category if "login" is true, or
 * otherwise to facebook_login, and finishes. When it is not set, it shows a pager whose three dots
 * follow the selected page. It also slows page changes by replacing the pager's private scroller
 * through reflection. The get-started button records "first_start" and opens facebook_login. The
 * adapter builds one PlaceholderFragment per page, and each fragment picks its texts and
 * background from its 1-based section number.
 */
package elvelia.com.myvrl.sliding;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Locale;

import elvelia.com.myvrl.Categories.Category;
import elvelia.com.myvrl.R;
import elvelia.com.myvrl.facebook_login;

public class Slide extends AppCompatActivity {

    SectionsPagerAdapter mSectionsPagerAdapter;
    ViewPager mViewPager;
    /**
     * Kept as a field so its duration can be set after it has been installed into the pager.
     */
    FixedScroller scroller;
    String[] color = {"#D9DC93", "#E18E00", "#2F819C"};
    Button getstarted;
    ImageView firstDot;
    ImageView secondDot;
    ImageView thirdDot;
    int pos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to false, so a fresh install shows the intro. In this file the flag is set true
        // only by the get-started button.
        boolean first_start = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .getBoolean("first_start", false);
        if (first_start) {
            // This class reads this flag but never writes it.
            boolean login = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                    .getBoolean("login", false);
            if (login) {
                Intent intent = new Intent(Slide.this, Category.class);
                // Category receives the extra "typo" with the value "Login"; the other branch
                // opens facebook_login with no extras.
                intent.putExtra("typo", "Login");
                startActivity(intent);
                // Finishing removes Slide from the back stack, so pressing back from the next
                // screen does not return to this router.
                finish();
            } else {
                Intent intent = new Intent(Slide.this, facebook_login.class);
                startActivity(intent);
                finish();
            }
        } else {
            // The layout is inflated only in this branch, so the dot and button fields stay null
            // on the redirect paths, and changedot must not run there.
            setContentView(R.layout.activity_slide);
            getSupportActionBar().hide();
            firstDot = (ImageView) findViewById(R.id.img1);
            secondDot = (ImageView) findViewById(R.id.img2);
            thirdDot = (ImageView) findViewById(R.id.img3);
            // The first dot is marked before the listener is attached because onPageSelected is
            // not reported for the page shown at start.
            changedot(0);
            getstarted = (Button) findViewById(R.id.btn_getstarted);
            mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
            mViewPager = (ViewPager) findViewById(R.id.pager);
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // The position is 0 to 2 here, matching the three cases in changedot.
                    changedot(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            mViewPager.setAdapter(mSectionsPagerAdapter);
            // Swap in a scroller with a 2 second page transition via reflection
            try {
                // "mScroller" is a private field of the support ViewPager. If it is absent or
                // inaccessible, the exception is caught below and the default scroller stays in
                // place.
                Field mField = ViewPager.class.getDeclaredField("mScroller");
                mField.setAccessible(true);
                // AccelerateInterpolator makes each page change start slowly and speed up toward
                // its end.
                scroller = new FixedScroller(mViewPager.getContext(),
                        new AccelerateInterpolator());
                mField.set(mViewPager, scroller);
                scroller.setmDuration(2000);
            } catch (Exception e) {
                e.printStackTrace();
            }

            getstarted.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // commit writes synchronously before the next activity starts, so a later
                    // launch takes the redirect branch.
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("first_start", true);
                    editor.commit();
                    Intent intent = new Intent(Slide.this, facebook_login.class);
                    startActivity(intent);
                    finish();
                }
            });
        }
    }

    /**
     * Exactly one dot becomes full for positions 0, 1 or 2; any other value leaves all three
     * unchanged. The dot ImageViews must already have been found.
     */
    public void changedot(int position) {
        switch (position) {
            case 0: {
                thirdDot.setBackgroundResource(R.drawable.dotempty);
                secondDot.setBackgroundResource(R.drawable.dotempty);
                firstDot.setBackgroundResource(R.drawable.dotfull);
                break;
            }
            case 1: {
                thirdDot.setBackgroundResource(R.drawable.dotempty);
                secondDot.setBackgroundResource(R.drawable.dotfull);
                firstDot.setBackgroundResource(R.drawable.dotempty);
                break;
            }
            case 2: {
                thirdDot.setBackgroundResource(R.drawable.dotfull);
                secondDot.setBackgroundResource(R.drawable.dotempty);
                firstDot.setBackgroundResource(R.drawable.dotempty);
                break;
            }
        }
    }

    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment {
        /**
         * The bundle key that carries the section number through recreation.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";
        int sectionNumber;

        public PlaceholderFragment() {
        }


        /**
         * The number is stored both in the field and in the arguments. Only the arguments survive
         * when the system rebuilds the fragment, which is why onCreateView reads them again.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.sectionNumber = sectionNumber;
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // A fragment the system recreates (rotation, process death) has only its arguments.
            sectionNumber = getArguments().getInt(ARG_SECTION_NUMBER);
            View rootView = inflater.inflate(R.layout.fragment_slide, container, false);
            TextView title = (TextView) rootView.findViewById(R.id.txt_title);
            TextView contain = (TextView) rootView.findViewById(R.id.txt_contain);
            RelativeLayout rl = (RelativeLayout) rootView.findViewById(R.id.rel_back);
            // Section numbers come from getItem as position + 1, so they are 1 to 3. Any other
            // value leaves the layout's own texts and background.
            switch (sectionNumber) {
                case 1: {
                    title.setText("GET CONTACTS OF YOUR CITY");
                    contain.setText("You can find all important contacts of your city.");
                    rl.setBackgroundResource(R.drawable.city);
                    break;
                }
                case 2: {
                    title.setText("100% SECURE");
                    contain.setText("Never worry for your personal details.\nWe are never interfering at all.");
                    rl.setBackgroundResource(R.drawable.news);
                    break;
                }
                case 3: {
                    title.setText("CONNECT HOWEVER YOU WANT");
                    contain.setText("Your contacts get new look.");
                    rl.setBackgroundResource(R.drawable.owncontact);
                    break;
                }
            }
            return rootView;
        }
    }

    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        /**
         * FragmentPagerAdapter keeps the fragments it creates in the fragment manager and calls
         * getItem only when no fragment exists yet for a position.
         */
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Pages are 0-based and sections are 1-based, so page 0 becomes section 1.
            return PlaceholderFragment.newInstance(position + 1);
        }

        @Override
        public int getCount() {
            // This count must stay in step with the three dots, the three changedot cases and the
            // three section cases.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are uppercased with the default locale, so position 1 gives title_section2 in
            // capitals. Positions other than 0 to 2 fall through to null.
            Locale l = Locale.getDefault();
            switch (position) {
                case 0:
                    return getString(R.string.title_section1).toUpperCase(l);
                case 1:
                    return getString(R.string.title_section2).toUpperCase(l);
                case 2:
                    return getString(R.string.title_section3).toUpperCase(l);
            }
            return null;
        }
    }
}
