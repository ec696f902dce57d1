/*
 * A read-only holder for a config reply: a numeric code, a message and one ConfigEntry, each of
 * which may be null.
 */
package easypay.appinvoke.entity;

public class ConfigResponse {

    private Integer code;
    private String message;
    private ConfigEntry config;

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ConfigEntry getConfig() {
        return config;
    }
}
