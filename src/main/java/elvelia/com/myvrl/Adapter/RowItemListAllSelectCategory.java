package elvelia.com.myvrl.Adapter;

/**
 * One category of the category picker. toString() gives the name the picker shows and returns.
 */
public class RowItemListAllSelectCategory {
    String name;
    String image;
    String id;

    public RowItemListAllSelectCategory(String name, String image, String id) {
        this.name = name;
        this.image = image;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return name;
    }
}
