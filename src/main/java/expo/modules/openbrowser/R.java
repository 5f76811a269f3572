package expo.modules.openbrowser;

public final class R {
    private R() {
    }
}
