package elvelia.com.myvrl.Create_MyVrl_Ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import elvelia.com.myvrl.Add_Contact.SelectCategory;
import elvelia.com.myvrl.Json.JSONParser;
import elvelia.com.myvrl.R;
import elvelia.com.myvrl.Utils.UtilsClass;

/**
 * Creates an ad: name, link, category and the slots Top, Mid and Bottom at the prices of
 * UtilsClass.TOP/MIDDLE/BOTTOM, paid from the stored credits.
 */
public class Ads extends AppCompatActivity {

    EditText edt_ad_name, edt_ad_link;
    Button btn_category;
    CheckBox chk_top, chk_middle, chk_bottom;
    TextView txt_total, txt_credits;
    String cat_id = "";
    int total = 0, credits = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        edt_ad_name = (EditText) findViewById(R.id.edt_ad_name);
        edt_ad_link = (EditText) findViewById(R.id.edt_ad_link);
        btn_category = (Button) findViewById(R.id.btn_category);
        chk_top = (CheckBox) findViewById(R.id.chk_top);
        chk_middle = (CheckBox) findViewById(R.id.chk_middle);
        chk_bottom = (CheckBox) findViewById(R.id.chk_bottom);
        txt_total = (TextView) findViewById(R.id.txt_total);
        txt_credits = (TextView) findViewById(R.id.txt_credits);

        chk_top.setText(String.format(Locale.ENGLISH, "Top (%d credits)", UtilsClass.TOP));
        chk_middle.setText(String.format(Locale.ENGLISH, "Mid (%d credits)", UtilsClass.MIDDLE));
        chk_bottom.setText(String.format(Locale.ENGLISH, "Bottom (%d credits)", UtilsClass.BOTTOM));
        credits = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(
                getApplicationContext()).getString("credits", "0"));
        txt_credits.setText(String.format(Locale.ENGLISH, "Available: %d credits", credits));
        CompoundButton.OnCheckedChangeListener sum = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                total = (chk_top.isChecked() ? UtilsClass.TOP : 0) + (chk_middle.isChecked() ? UtilsClass.MIDDLE : 0)
                        + (chk_bottom.isChecked() ? UtilsClass.BOTTOM : 0);
                txt_total.setText(String.format(Locale.ENGLISH, "Total: %d credits", total));
            }
        };
        chk_top.setOnCheckedChangeListener(sum);
        chk_middle.setOnCheckedChangeListener(sum);
        chk_bottom.setOnCheckedChangeListener(sum);
        sum.onCheckedChanged(chk_top, false);

        btn_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Ads.this, SelectCategory.class), 1);
            }
        });
        findViewById(R.id.btn_create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edt_ad_name.getText().toString().trim().length() == 0)
                    message("Ads", "Please enter the ad name.");
                else if (edt_ad_link.getText().toString().trim().length() == 0)
                    message("Ads", "Please enter the ad link.");
                else if (cat_id.length() == 0)
                    message("Ads", "Please select a category.");
                else if (total == 0)
                    message("Ads", "Please choose a slot.");
                else if (total > credits)
                    addCredits();
                else
                    new CreateAds().execute();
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

    public void addCredits() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setTitle("Insufficient Credit");
        builder1.setMessage(String.format(Locale.ENGLISH, "You need %d more credits.", total - credits));
        builder1.setCancelable(true);
        builder1.setPositiveButton(
                "Add Credits",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        startActivity(new Intent(Ads.this, AddCredits.class));
                    }
                });
        builder1.setNegativeButton(
                "Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        builder1.create().show();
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
     * Posts the ad to getFourty(); on success stores the credits left and the user's ads.
     */
    class CreateAds extends AsyncTask<String, Integer, String> {

        ProgressDialog pDialog;
        List<NameValuePair> params;
        String success, msg, left;
        List<AdsPackageRowItem> ads;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            params = new ArrayList<>();
            params.add(new BasicNameValuePair("user_id", PreferenceManager.getDefaultSharedPreferences(
                    getApplicationContext()).getString("user_id", "")));
            params.add(new BasicNameValuePair("ad_name", edt_ad_name.getText().toString().trim()));
            params.add(new BasicNameValuePair("ads_url", edt_ad_link.getText().toString().trim()));
            params.add(new BasicNameValuePair("cat_id", cat_id));
            params.add(new BasicNameValuePair("top", chk_top.isChecked() ? "1" : "0"));
            params.add(new BasicNameValuePair("middle", chk_middle.isChecked() ? "1" : "0"));
            params.add(new BasicNameValuePair("bottom", chk_bottom.isChecked() ? "1" : "0"));
            pDialog = new ProgressDialog(Ads.this);
            pDialog.setMessage("Loading...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            JSONObject json = JSONParser.makeHttpRequest(UtilsClass.getFourty(), "POST", params);
            if (json != null) {
                try {
                    success = json.getString("result");
                    msg = json.getString("message");
                    if (success.equals("success")) {
                        left = json.getString("credits");
                        JSONArray Ads = json.getJSONArray("ads");
                        ads = new ArrayList<>();
                        for (int i = 0; i < Ads.length(); i++)
                            ads.add(new AdsPackageRowItem(Ads.getJSONObject(i).getString("ads_name")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            pDialog.dismiss();
            if (ads != null) {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
                        getApplicationContext()).edit();
                editor.putString("credits", left);
                editor.apply();
                UtilsClass.AllAds = ads;
                finish();
            } else
                message("Failed", msg == null ? "Unable to connect to the server." : msg);
        }
    }
}
