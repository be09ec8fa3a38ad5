package nitin.thecrazyprogrammer.fileexplorer.pro.Activity;

/**
 * Declares no fields or methods, so it carries no behaviour.
 */
class Placeholder {
}
