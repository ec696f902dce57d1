/*
 * Checked exception type with no fields and only the default constructor.
 */
package easypay.appinvoke.utils;

public class ConfigException extends Exception {
}
