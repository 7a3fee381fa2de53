package androidapp.app.hrsparrow.util;

/**
 * Answer of an asynchronous lookup such as AppReferences.getMyLocation.
 */
public interface CallbackHandler {
    void onSuccess(Object result);

    void onFailure(ErrorUtil error);
}
