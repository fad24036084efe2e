package elvelia.com.myvrl.Create_MyVrl_Ads;

import android.support.v7.app.AppCompatActivity;

// TODO placeholder: completed by its issue
public class Ads extends AppCompatActivity {

}
