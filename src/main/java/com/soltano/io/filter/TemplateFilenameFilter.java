/*
 * Accepts file names ending in the case-sensitive suffix ".tuiml", ignoring the directory; null
 * names are rejected.
 */
package com.soltano.io.filter;

import java.io.File;
import java.io.FilenameFilter;

public class TemplateFilenameFilter implements FilenameFilter {
	public boolean accept(File dir, String name) {
		boolean result = false;
		
		if (name != null) {
			if (name.endsWith(".tuiml")) {
				result = true;
			}
		}
		
		return result;
	}
}
