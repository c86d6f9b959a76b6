package app.asset.crypto;

/**
 * Two ints: a screen's width and height (DeviceUtil.getScreenSize).
 */
public class IntPair {
    public int first;
    public int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public int getFirst() {
        return first;
    }

    public int getSecond() {
        return second;
    }
}
