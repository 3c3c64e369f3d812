package app.net;

/**
 * The callback for posts whose answer nobody reads: MainThreadCallback logs it, nothing else.
 */
public class DefaultCallback extends MainThreadCallback {
    @Override
    public void onSuccess(String text) {}

    @Override
    public void onError(Exception e) {}
}
