package elvelia.com.myvrl.Adapter;

/**
 * One super-category tile: the same fields as a sub-category tile.
 */
public class RowItemNotification extends RowItemSubcat {

    public RowItemNotification(String id, String name, String image) {
        super(id, name, image);
    }
}
