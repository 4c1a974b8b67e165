/*
 * Subclasses FileProvider without adding anything, so all behavior is inherited.
 */
package com.milanix.hua.tools;

import androidx.core.content.FileProvider;

public class BuglyFileProvider extends FileProvider {

}
