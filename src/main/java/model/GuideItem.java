/*
 * Holds one guide row's text, picture address and source, all null until set; only text and image
 * can be read back.
 */
package model;

/**
 * One guide row: its text, picture and source.
 */
public class GuideItem {
    private String text, image, source;

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
