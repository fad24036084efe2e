package elvelia.com.myvrl.Adapter;

/**
 * One contact row, or an ad row (name "ads", num the ad image, image the ad link).
 */
public class RowItemList {
    String name;
    String num;
    String email;
    String image;
    String id;
    String rating;
    String location;
    String userrate;
    String desc;
    int index;
    String title;
    String rank;
    String verify;
    boolean top;

    public RowItemList(String name, String num, String email, String image, String id, String rating, String location, String userrate, String desc, int index, String title, String rank, String verify, boolean top) {
        this.name = name;
        this.num = num;
        this.email = email;
        this.image = image;
        this.id = id;
        this.rating = rating;
        this.location = location;
        this.userrate = userrate;
        this.desc = desc;
        this.index = index;
        this.title = title;
        this.rank = rank;
        this.verify = verify;
        this.top = top;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public String getEmail() {
        return email;
    }

    public String getImage() {
        return image;
    }

    public String getId() {
        return id;
    }

    public String getRating() {
        return rating;
    }

    public String getLocation() {
        return location;
    }

    public String getUserrate() {
        return userrate;
    }

    public String getDesc() {
        return desc;
    }

    public int getIndex() {
        return index;
    }

    public String getTitle() {
        return title;
    }

    public String getRank() {
        return rank;
    }

    public String getVerify() {
        return verify;
    }
}
