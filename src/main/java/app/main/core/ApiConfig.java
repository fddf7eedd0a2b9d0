/*
 * Builds API URLs from the base URL setting: system property "api.base.url", by default the login
 * stand-in on this machine.
 */
package app.main.core;

public class ApiConfig {
    public static final String BASE_URL_PROPERTY = "api.base.url";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:18080";

    public static String buildUrl(String path) {
        return System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL) + path;
    }
}
