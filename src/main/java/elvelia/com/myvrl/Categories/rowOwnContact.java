/*
 * Holds one contact's fields: numeric ids for contact, city, category and user, plus text for
 * email, number, image, description, name, ratings and location. Values are set through the
 * constructor and read through getters. The fields are package-private and not final, so code in
 * this package can change them directly.
 */
package elvelia.com.myvrl.Categories;

public class rowOwnContact {
    int contact_id;
    int city_id;
    int cat_id;
    int user_id;
    String contact_email;
    String contact_num;
    String contact_image;
    String contact_desc;
    String contact_name;
    String contact_ratings;
    String contact_location;

    /**
     * The arguments are stored in the order given. The four ints come first, then the strings,
     * with name placed after image and description, and ratings kept as a string.
     */
    public rowOwnContact(int contact_id, int city_id, int cat_id, int user_id, String contact_email, String contact_num, String contact_image, String contact_desc, String contact_name,  String contact_ratings, String contact_location) {
        this.contact_id = contact_id;
        this.city_id = city_id;
        this.cat_id = cat_id;
        this.user_id = user_id;
        this.contact_email = contact_email;
        this.contact_num = contact_num;
        this.contact_image = contact_image;
        this.contact_desc = contact_desc;
        this.contact_name = contact_name;
        this.contact_ratings = contact_ratings;
        this.contact_location = contact_location;
    }

    public int getContact_id() {
        return contact_id;
    }

    public int getCity_id() {
        return city_id;
    }

    public int getCat_id() {
        return cat_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getContact_email() {
        return contact_email;
    }

    public String getContact_num() {
        return contact_num;
    }

    public String getContact_image() {
        return contact_image;
    }

    public String getContact_desc() {
        return contact_desc;
    }

    public String getContact_name() {
        return contact_name;
    }

    public String getContact_ratings() {
        return contact_ratings;
    }

    public String getContact_location() {
        return contact_location;
    }
}
