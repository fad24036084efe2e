package com.google.android.gms.plus.model.people;

/**
 * Stand-in for Google Play services' Person (not served): the signed-in user's name and picture.
 */
public class Person {
    String displayName;
    Image image;

    public Person(String displayName, String imageUrl) {
        this.displayName = displayName;
        this.image = new Image(imageUrl);
    }

    public String getDisplayName() {
        return displayName;
    }

    public Image getImage() {
        return image;
    }

    public static class Image {
        String url;

        Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
