package app.login.notice;

/**
 * One login notice of the notice config: its key (kind), text (title), heading (label), order (depth), how often
 * it shows (count: 1001 once, 1002 daily, 1003 up to width times) and its button (height: 1 exit, 2 next).
 */
public class ReportConfig {

    public String kind;
    public String title;
    public String label;
    public int depth;
    public int count;
    public int width;
    public int height;

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getDepth() {
        return depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
