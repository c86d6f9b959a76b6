package app.image.core.typed.format.loader;

import java.io.File;

/**
 * An image file with its declared type (png, gif, avif, ...).
 */
public class TypedImageDecoder {

    public File file;
    public String type;

    public static TypedImageDecoder fromFile(File file, String type) {
        TypedImageDecoder decoder = new TypedImageDecoder();
        decoder.file = file;
        decoder.type = type;
        return decoder;
    }
}
