/*
 * One mutable static flag, false by default, readable and writable from anywhere.
 */
package easypay.appinvoke.manager;

public class DebugConfig {

    public static boolean enabled = false;
}
