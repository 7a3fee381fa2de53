package androidapp.app.hrsparrow.util;

/**
 * A failure handed to CallbackHandler.onFailure: a short title and the message to show.
 */
public class ErrorUtil {
    private final String title;
    private final String message;

    public ErrorUtil(String title, String message) {
        this.title = title;
        this.message = message;
    }
}
