package elvelia.com.myvrl.Adapter;

/**
 * One super-category tile.
 */
public class RowItemNotification {
    String id;
    String name;
    String image;

    public RowItemNotification(String id, String name, String image) {
        this.id = id;
        this.name = name;
        this.image = image;
    }

    public String getID() {
        return id;
    }

    public String getname() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
