/*
 * Immutable pair of a parameter name and its value, set once in the constructor with no setters
 * after.
 */
package com.milanix.hua.dialog;

/**
 * One row of the product parameter dialog.
 */
public class ParameterData {

    private String title;
    private String content;

    public ParameterData(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
