/*
 * Holds a single name string for one list row; set by the constructor, read by the getter.
 */
package elvelia.com.myvrl.Create_MyVrl_Ads;

public class AdsPackageRowItem {


    String ads_name;


    public AdsPackageRowItem( String ads_name) {
        this.ads_name = ads_name;

    }
    public String getAds_name() {
        return ads_name;
    }




}
