/*
 * Holds a mutable list of ConfigEntry values that starts empty; getEntries returns the field
 * itself.
 */
package easypay.appinvoke.entity;

import java.util.ArrayList;
import java.util.List;

public class ConfigList {

    private List<ConfigEntry> entries = new ArrayList<>();

    public List<ConfigEntry> getEntries() {
        return entries;
    }
}
