package sdk.base.survey;

import app.cdkey.dialog.ResponseNotifier;

/**
 * Hands the survey's result (submitted or not) to the callback that waits for it.
 */
public class SurveyResultDispatcher extends ResponseNotifier {

    public static SurveyResultDispatcher instance;

    public static SurveyResultDispatcher getInstance() {
        if (instance == null) {
            instance = new SurveyResultDispatcher();
        }
        return instance;
    }
}
