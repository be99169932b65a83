package com.soltano.ui.dialog;

/**
 * This is the interface implemented by all Content Editors (GUI
 * Widgets that edit a data model).
 * 
 */
public interface IContentEditor {

	/**
	 * Sets the data model to be edited by the
	 * content editor.
	 */
	public void setDataModel(Object dataModel);
}
