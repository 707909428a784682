package cn.eltetia.app.client.app;

/**
 * The one place for the addresses the app calls. Each base is read from a Java system property
 * on every call, so runs and tests can point the app at another server; the default is the
 * address the code gives (the two API hosts are not named anywhere in the code, so theirs are
 * placeholders, like the update host).
 */
public class Hosts {
    public static final String API = "eltetia.host.api";
    public static final String SEND = "eltetia.host.send";
    public static final String QUERY = "eltetia.host.query";
    public static final String UPDATE = "eltetia.host.update";

    /**
     * Set on Xiaomi phones: push then goes through Xiaomi push instead of Getui.
     */
    public static boolean isMi;

    /**
     * The account API ("/yzapp/...").
     */
    public static String resolve(String path) {
        return System.getProperty(API, "https://api-host.example") + path;
    }

    /**
     * The send and community API ("/edms/...", "/v3/...").
     */
    public static String resolveSend(String path) {
        return System.getProperty(SEND, "https://send-host.example") + path;
    }

    /**
     * The tracking service ("/query", "/autonumber/auto").
     */
    public static String resolveQuery(String path) {
        return System.getProperty(QUERY, "http://www.kuaidi100.com") + path;
    }

    /**
     * The update server ("/api/versions").
     */
    public static String resolveUpdate(String path) {
        return System.getProperty(UPDATE, "https://vms.update-host.example") + path;
    }
}
