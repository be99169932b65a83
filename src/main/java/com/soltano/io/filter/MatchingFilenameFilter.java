/*
 * Accepts a file name only when it equals the stored name exactly, ignoring the directory; a null
 * stored name accepts nothing.
 */
package com.soltano.io.filter;

import java.io.File;
import java.io.FilenameFilter;

public class MatchingFilenameFilter implements FilenameFilter {
	private String name = null;
	
	public MatchingFilenameFilter(String name) {
		this.name = name;
	}
	
	public boolean accept(File dir, String name) {
		boolean result = false;
		
		if (name != null) {
			if (name.equals(this.name)) {
				result = true;
			}
		}
		
		return result;
	}
}
