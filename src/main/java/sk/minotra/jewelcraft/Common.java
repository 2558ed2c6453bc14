/*
 * Prints debug messages to standard output through trace.
 */
package sk.minotra.jewelcraft;

/**
 * Debug helpers.
 */
public class Common {

    public static void trace(String message) {
        System.out.println(message);
    }
}
