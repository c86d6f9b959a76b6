/*
 * Carries one download update for EventBus subscribers: the download id, a type, and either a
 * percentage or a file path. DownloadWorker posts type 0 at start, 1 for progress, 2 with the path
 * on completion and 3 on failure.
 */
package app.download.work;

public class ProgressEvent {

    /**
     * Set only by the two numeric constructors; path is set only by the three-argument one.
     */
    public int progress;
    public int type;
    public String path;
    public long id;

    public ProgressEvent(long id, int type, int progress, long length) {
        this.id = id;
        this.type = type;
        this.progress = progress;
    }

    public ProgressEvent(long id, int type, String path) {
        this.id = id;
        this.type = type;
        this.path = path;
    }

    public ProgressEvent(long id, int type, int code, String message) {
        this.id = id;
        this.type = type;
    }

    public ProgressEvent(long id, int type, int progress, int length) {
        this.id = id;
        this.type = type;
        this.progress = progress;
    }

    public String getPath() {
        return path;
    }

    public int getProgress() {
        return progress;
    }

    public int getType() {
        return type;
    }

    public long getId() {
        return id;
    }
}
