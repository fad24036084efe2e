package elvelia.com.myvrl.view_details;

import android.support.v7.app.AppCompatActivity;

// TODO placeholder: completed by its issue
public class View_Details extends AppCompatActivity {

}
