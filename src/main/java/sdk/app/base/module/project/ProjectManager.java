package sdk.app.base.module.project;

/**
 * Holds the project that the stats server assigned to this app.
 */
public class ProjectManager {

    public static ProjectManager instance;

    public String projectId;
    public String appNo;
    public int state;

    public static ProjectManager getInstance() {
        if (instance == null) {
            instance = new ProjectManager();
        }
        return instance;
    }

    public void register(String projectId, String appNo, int state) {
        this.projectId = projectId;
        this.appNo = appNo;
        this.state = state;
    }
}
