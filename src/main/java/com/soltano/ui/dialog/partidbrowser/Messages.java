/*
 * Fills the three public static strings from same-named keys of the messages bundle when the class
 * loads, for the browser dialog's texts.
 */
package com.soltano.ui.dialog.partidbrowser;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	
	private static final String BUNDLE_NAME = "com.soltano.ui.dialog.partidbrowser.messages";

	public static String PartIdBrowser_Title;

	public static String PartIdBrowser_Message;

	public static String PartIdBrowser_ShellTitle;

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    private Messages() {}

}
