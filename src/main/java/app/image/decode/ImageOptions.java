package app.image.decode;

/**
 * How an image is shown: its named style.
 */
public class ImageOptions {

    public String style;

    public static ImageOptions create(String style) {
        ImageOptions options = new ImageOptions();
        options.style = style;
        return options;
    }
}
