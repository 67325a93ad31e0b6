package sd.taxes;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
