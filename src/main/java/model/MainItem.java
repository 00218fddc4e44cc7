/*
 * Holds one app entry's title, picture address and link, each null until its setter runs; the link
 * is read back through getPackageId.
 */
package model;

/**
 * One "more" app from the guide data: its title, picture and store package id.
 */
public class MainItem {
    private String title, image, link;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * The link is the package id that the store page is opened for.
     */
    public String getPackageId() {
        // Returned exactly as setLink stored it, with no check or trimming.
        return link;
    }
}
