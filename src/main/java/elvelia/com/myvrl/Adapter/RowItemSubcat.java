package elvelia.com.myvrl.Adapter;

/**
 * One sub-category tile.
 */
public class RowItemSubcat {
    String id;
    String name;
    String image;

    public RowItemSubcat(String id, String name, String image) {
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
