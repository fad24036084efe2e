/*
 * Holds the nine string fields that describe one ad row. The constructor sets them once and each
 * getter returns one of them unchanged. Nothing is parsed or checked: the expiry date and expiry
 * flag stay as raw strings. The fields are package-private, so other code in this package can read
 * or change them directly.
 */
package elvelia.com.myvrl.Create_MyVrl_Ads;

public class AdsRowItem {

    String ads_cat_name;
    String ads_id;
    String cat_id;
    String ads_cat_id;
    String ads_img;
    String ads_name;
    String ads_url;
    String ads_expire_date;
    String ads_expire_flag;

    /**
     * All nine parameters are Strings, so a call that passes them in the wrong order still
     * compiles. Callers must follow the field order shown here.
     */
    public AdsRowItem(String ads_cat_name, String ads_id, String cat_id, String ads_cat_id, String ads_img, String ads_name, String ads_url, String ads_expire_date, String ads_expire_flag) {
        this.ads_cat_name = ads_cat_name;
        this.ads_id = ads_id;
        this.cat_id = cat_id;
        this.ads_cat_id = ads_cat_id;
        this.ads_img = ads_img;
        this.ads_name = ads_name;
        this.ads_url = ads_url;
        this.ads_expire_date= ads_expire_date;
        this.ads_expire_flag= ads_expire_flag;


    }


    public String getAds_cat_name() {

        return ads_cat_name;
    }

    public String getAds_id() {

        return ads_id;
    }

    public String getCat_id() {

        return cat_id;
    }

    public String getAds_cat_id() {

        return ads_cat_id;
    }

    public String getAds_img() {

        return ads_img;
    }

    public String getAds_name() {

        return ads_name;
    }

    public String getAds_url() {

        return ads_url;
    }

    public String getAds_expire_date(){

        return ads_expire_date;
    }

    public String getAds_expire_flag(){

        return ads_expire_flag;
    }
}
