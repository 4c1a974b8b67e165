/*
 * Stand-in for Luban (no registry serves it): names the compressed file.
 */
package top.zibin.luban;

public interface OnRenameListener {
    String rename(String name);
}
