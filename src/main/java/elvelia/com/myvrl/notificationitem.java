/*
 * Value holder for one notification: the constructor sets every field, and afterwards only the
 * read flag can change, through setRead.
 */
package elvelia.com.myvrl;

/**
 * One notification.
 */
public class notificationitem {
    int id;
    String image;
    String title;
    String link;
    String description;
    String time;
    /**
     * The only mutable field; isRead and setRead read and change it.
     */
    boolean read;

    /**
     * Values are stored as given with no checks, so null strings stay null.
     */
    public notificationitem(int id, String image, String title, String link, String description, String time, boolean read) {
        this.id = id;
        this.image = image;
        this.title = title;
        this.link = link;
        this.description = description;
        this.time = time;
        this.read = read;
    }

    public int getId() {
        return id;
    }

    public String getImg() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getDesc() {
        return description;
    }

    public String getTime() {
        return time;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
