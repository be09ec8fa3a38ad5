/*
 * Single-method listener that receives only a failure flag.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.callbacks;

public interface ToggleCallback {
    void onToggle(boolean failed);
}
