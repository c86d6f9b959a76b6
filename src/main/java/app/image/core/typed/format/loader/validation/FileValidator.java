package app.image.core.typed.format.loader.validation;

import java.io.File;

public class FileValidator {

    /** A readable, non-empty file. */
    public static boolean isValid(File file) {
        return file.isFile() && file.canRead() && file.length() > 0;
    }
}
