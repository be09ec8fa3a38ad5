/*
 * Single-method listener that receives only a failure flag.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.callbacks;

public interface SelectCallback {
    void onSelect(boolean failed);
}
