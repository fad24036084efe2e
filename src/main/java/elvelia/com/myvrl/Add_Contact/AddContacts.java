package elvelia.com.myvrl.Add_Contact;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import elvelia.com.myvrl.Json.JSONParser;
import elvelia.com.myvrl.R;
import elvelia.com.myvrl.Utils.CityHolder;
import elvelia.com.myvrl.Utils.UtilsClass;

/**
 * Adds one of the user's own contacts, or with extra edit=true edits the one handed over in the
 * extras. On success it returns the server's answer (its "contacts" array) as the "result" extra.
 */
public class AddContacts extends AppCompatActivity {

    public static boolean AddContact;

    EditText edt_name, edt_number, edt_email, edt_address, edt_desc;
    Spinner spn_city;
    Button btn_category;
    List<CityHolder> cities = new ArrayList<>();
    boolean edit;
    int contact_id;
    String cat_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_contacts);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        edt_name = (EditText) findViewById(R.id.edt_name);
        edt_number = (EditText) findViewById(R.id.edt_number);
        edt_email = (EditText) findViewById(R.id.edt_email);
        edt_address = (EditText) findViewById(R.id.edt_address);
        edt_desc = (EditText) findViewById(R.id.edt_desc);
        spn_city = (Spinner) findViewById(R.id.spn_city);
        btn_category = (Button) findViewById(R.id.btn_category);

        // The "all" entry of the city list is a filter, not a city of a contact.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < UtilsClass.cities.size(); i++) {
            if (!UtilsClass.cities.get(i).getId().equals("all")) {
                cities.add(UtilsClass.cities.get(i));
                names.add(UtilsClass.cities.get(i).getName());
            }
        }
        ArrayAdapter<String> cityAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
        cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn_city.setAdapter(cityAdapter);

        Intent intent = getIntent();
        edit = intent.getBooleanExtra("edit", false);
        if (edit) {
            ab.setTitle("Edit contact");
            contact_id = intent.getIntExtra("contact_id", 0);
            edt_name.setText(intent.getStringExtra("name"));
            edt_number.setText(intent.getStringExtra("number"));
            edt_email.setText(intent.getStringExtra("email"));
            edt_address.setText(intent.getStringExtra("address"));
            edt_desc.setText(intent.getStringExtra("description"));
            String city = String.valueOf(intent.getIntExtra("city_id", 0));
            for (int i = 0; i < cities.size(); i++) {
                if (cities.get(i).getId().equals(city))
                    spn_city.setSelection(i);
            }
            cat_id = String.valueOf(intent.getIntExtra("cat_id", 0));
            for (int i = 0; UtilsClass.AllCats != null && i < UtilsClass.AllCats.size(); i++) {
                if (UtilsClass.AllCats.get(i).getId().equals(cat_id))
                    btn_category.setText(UtilsClass.AllCats.get(i).getName());
            }
        }

        btn_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(AddContacts.this, SelectCategory.class), 1);
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edt_name.getText().toString().trim().length() == 0)
                    message("Contact", "Please enter the name.");
                else if (edt_number.getText().toString().trim().length() == 0)
                    message("Contact", "Please enter the number.");
                else if (cat_id.length() == 0)
                    message("Contact", "Please select a category.");
                else
                    new SaveContact().execute();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            btn_category.setText(data.getStringExtra("result"));
            cat_id = data.getStringExtra("resultid");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void message(String title, String msg) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setTitle(title);
        builder1.setMessage(msg);
        builder1.setCancelable(true);
        builder1.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        builder1.create().show();
    }

    /**
     * Posts the contact to getFirst() (add) or fourteen() (edit, with contact_id).
     */
    class SaveContact extends AsyncTask<String, Integer, String> {

        ProgressDialog pDialog;
        List<NameValuePair> params;
        String url_create_product, success, msg;
        JSONObject json;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            url_create_product = edit ? UtilsClass.fourteen() : UtilsClass.getFirst();
            params = new ArrayList<>();
            params.add(new BasicNameValuePair("user_id", PreferenceManager.getDefaultSharedPreferences(
                    getApplicationContext()).getString("user_id", "")));
            if (edit)
                params.add(new BasicNameValuePair("contact_id", String.valueOf(contact_id)));
            params.add(new BasicNameValuePair("contact_name", edt_name.getText().toString().trim()));
            params.add(new BasicNameValuePair("contact_num", edt_number.getText().toString().trim()));
            params.add(new BasicNameValuePair("contact_email", edt_email.getText().toString().trim()));
            params.add(new BasicNameValuePair("contact_location", edt_address.getText().toString().trim()));
            params.add(new BasicNameValuePair("contact_desc", edt_desc.getText().toString().trim()));
            int city = spn_city.getSelectedItemPosition();
            params.add(new BasicNameValuePair("city_id", city < 0 ? "" : cities.get(city).getId()));
            params.add(new BasicNameValuePair("cat_id", cat_id));
            pDialog = new ProgressDialog(AddContacts.this);
            pDialog.setMessage("Loading...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            json = JSONParser.makeHttpRequest(url_create_product, "POST", params);
            if (json != null) {
                try {
                    success = json.getString("result");
                    msg = json.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            pDialog.dismiss();
            if ("success".equals(success)) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("result", json.toString());
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            } else
                message("Failed", msg == null ? "Unable to connect to the server." : msg);
        }
    }
}
