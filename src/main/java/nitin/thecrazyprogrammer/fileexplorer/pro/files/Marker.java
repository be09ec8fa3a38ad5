/*
 * Empty public class with no fields or methods.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.files;

public class Marker {
}
