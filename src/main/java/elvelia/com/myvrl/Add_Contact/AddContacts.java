package elvelia.com.myvrl.Add_Contact;

import android.support.v7.app.AppCompatActivity;

// TODO placeholder: completed by its issue
public class AddContacts extends AppCompatActivity {
    public static boolean AddContact;
}
