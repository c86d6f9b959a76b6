package app.data;

/**
 * A pay status: its name and value (PayNotifier.dispatchStatus).
 */
public class NamedValue {

    public String name;
    public int value;

    public NamedValue(String name, int value) {
        this.name = name;
        this.value = value;
    }
}
