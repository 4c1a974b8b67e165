/*
 * Stand-in for Luban (no registry serves it): decides which files are compressed.
 */
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
