package utils;

/**
 * Debug holder handed to fragments, services and requests. One instance serves the whole process.
 */
public class AppDebuger {

    private static AppDebuger instance;

    private AppDebuger() {
    }

    public static synchronized AppDebuger init() {
        if (instance == null) {
            instance = new AppDebuger();
        }
        return instance;
    }
}
