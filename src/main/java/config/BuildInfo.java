package config;

/**
 * Flags of the build that these sources are.
 */
public final class BuildInfo {

    /** 2 is the paid build without ads; any other value is the free build with ads. */
    public static int appType = 0;

    /** 1000: the Play store; 1001: another store. */
    public static int store = 1000;

    private BuildInfo() {
    }
}
