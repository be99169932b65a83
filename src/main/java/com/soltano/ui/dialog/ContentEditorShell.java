package com.soltano.ui.dialog;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * This is the super class for other GUI Widgets to be resident in
 * the Content Editor Dialog Shell.
 * 
 */
public abstract class ContentEditorShell extends UDTDialog implements
		IContentEditor {

	/**
	 * Must run on the UI thread, because Display.getCurrent() is null elsewhere. The active shell
	 * may be null, which gives an unparented dialog.
	 */
	public ContentEditorShell() {
		this(Display.getCurrent().getActiveShell());
	}

	public ContentEditorShell(Shell parent)
	{
		super(parent);
	}

	/**
	 * Sets the data model to be edited by the
	 * widget.
	 */
	abstract public void setDataModel(Object dataModel);
}
