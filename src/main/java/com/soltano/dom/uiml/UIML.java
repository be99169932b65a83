package com.soltano.dom.uiml;

import java.util.List;

/**
 * The root element of a UIML document.
 */
public class UIML extends UIMLElement {
	/**
	 * Made with the root, so any element under this root can be found by id.
	 */
	private UIMLDocument document = new UIMLDocument(this);

	public UIML() {
		// The root's id is null, so getElement never returns the root.
		super("uiml", null);
	}

	/**
	 * @return the first interface, or null
	 */
	public Interface getActiveInterface() {
		return getFirstChild(Interface.class);
	}

	/**
	 * @return the first data section, or null
	 */
	public Data getActiveData() {
		return getFirstChild(Data.class);
	}

	public List<Template> getTemplates() {
		return getChildren(Template.class);
	}

	public UIMLDocument getDocument() {
		return document;
	}
}
