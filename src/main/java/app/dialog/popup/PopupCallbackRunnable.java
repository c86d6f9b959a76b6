package app.dialog.popup;

/**
 * Runnable that invokes PopupLauncher.checkRoute using the outer PopupLauncher.
 */
public class PopupCallbackRunnable implements Runnable {
    public final PopupCallback this$0;

    public PopupCallbackRunnable(PopupCallback outer) {
        this.this$0 = outer;
    }

    @Override
    public void run() {
        this$0.launcher.checkRoute(this$0.byChannel);
    }
}
