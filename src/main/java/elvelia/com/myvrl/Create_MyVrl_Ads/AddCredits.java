/*
 * Screen that only inflates the activity_add_credits layout when created and has no other
 * behavior.
 */
package elvelia.com.myvrl.Create_MyVrl_Ads;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import elvelia.com.myvrl.R;

public class AddCredits extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_credits);
    }
}
