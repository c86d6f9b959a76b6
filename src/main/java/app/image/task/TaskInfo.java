package app.image.task;

/**
 * A download task's status and state codes.
 */
public class TaskInfo {

    public int status;
    public int state;

    public int getStatus() {
        return status;
    }

    public int getState() {
        return state;
    }
}
