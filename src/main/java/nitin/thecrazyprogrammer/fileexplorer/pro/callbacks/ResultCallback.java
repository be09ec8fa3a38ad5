/*
 * Single-method listener that receives a failure flag and a message string.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.callbacks;

public interface ResultCallback {
    void onResult(boolean failed, String msg);
}
