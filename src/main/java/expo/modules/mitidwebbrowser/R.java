package expo.modules.mitidwebbrowser;

public final class R {
    private R() {
    }
}
