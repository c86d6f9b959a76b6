package app.config.store;

/**
 * A commodity's config; its remark is a JSON text.
 */
public class ConfigLoader {

    public String remark;

    public String getRemark() {
        return remark;
    }
}
