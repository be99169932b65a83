/*
 * Checks two filename filters against a folder of lookalike names: matching is exact and
 * case-sensitive, and a null name matches nothing.
 */
package com.soltano.io.filter;

import static org.junit.Assert.assertArrayEquals;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FilenameFilterTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void filtersListTheMatchingFiles() throws Exception {
		for (String name : new String[] {"main.uiml", "Main.uiml", "main.uiml.bak", "page.tuiml", "page.TUIML",
				"tuiml"}) {
			folder.newFile(name);
		}
		File dir = folder.getRoot();

		assertArrayEquals(new String[] {"main.uiml"}, dir.list(new MatchingFilenameFilter("main.uiml")));
		// Only the lowercase .tuiml ending counts; the bare name tuiml and the upper-case ending
		// are left out.
		assertArrayEquals(new String[] {"page.tuiml"}, dir.list(new TemplateFilenameFilter()));
		assertArrayEquals(new String[0], dir.list(new MatchingFilenameFilter(null)));
	}
}
