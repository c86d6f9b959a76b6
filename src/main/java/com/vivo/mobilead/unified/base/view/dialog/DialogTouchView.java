package com.vivo.mobilead.unified.base.view.dialog;

/** Where a dialog of the reward video was touched. */
public class DialogTouchView {
    public static class TouchPoint {
        private final int x;
        private final int y;

        public TouchPoint(int x, int y) {
            this.x = x;
            this.y = y;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }
    }
}
