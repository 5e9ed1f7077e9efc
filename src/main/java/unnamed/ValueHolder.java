/*
 * A mutable box holding one public int value.
 */
package unnamed;

public final class ValueHolder {
    public int value;
}
