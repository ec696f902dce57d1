package easypay.appinvoke.entity;

/**
 * One cached bank config; its identity is flow type + card type + bank code (name).
 */
public class ConfigEntry {

    private String flowType;
    private String cardType;
    private String name;
    private String value;

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hash both go through toString, so they always agree; value plays no part in
        // either.
        return o instanceof ConfigEntry && toString().equals(o.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        // The parts are joined with no separator, and a null part prints as "null".
        return flowType + cardType + name;
    }
}
