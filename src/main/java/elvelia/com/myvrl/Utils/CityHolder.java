package elvelia.com.myvrl.Utils;

/**
 * One city of the server's city list.
 */
public class CityHolder {
    String id;
    String name;

    public CityHolder(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
