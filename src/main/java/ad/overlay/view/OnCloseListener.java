/*
 * Callback that an ad view invokes when it is closed.
 */
package ad.overlay.view;

public interface OnCloseListener {
    void onClose();
}
