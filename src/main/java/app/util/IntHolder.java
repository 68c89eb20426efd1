/*
 * Mutable box for one int, letting callers share and update a value by reference.
 */
package app.util;

public class IntHolder {
    public int value;
}
