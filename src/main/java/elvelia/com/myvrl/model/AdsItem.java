/*
 * Holds five string values for one ad: image, link, flag, type and distance. The constructor sets
 * them and getters read them. There are no setters, but the package-private fields can still be
 * written by classes in the same package.
 */
package elvelia.com.myvrl.model;

public class AdsItem {
    String image;
    String adslink;
    String adsflag;
    String adstype;
    String adsdistance;

    public AdsItem(String image, String adslink, String adsflag, String adstype, String adsdistance) {
        this.image = image;
        this.adslink = adslink;
        this.adsflag = adsflag;
        this.adstype = adstype;
        this.adsdistance = adsdistance;
    }

    public String getImage() {
        return image;
    }

    public String getAdslink() {
        return adslink;
    }

    public String getAdsflag() {
        return adsflag;
    }

    public String getAdstype() {
        return adstype;
    }

    public String getAdsdistance() {
        return adsdistance;
    }
}
