package com.soltano.dom.uiml;

/**
 * A part of the user interface; a Part directly in a Structure is a screen.
 */
public class Part extends UIMLElement {
	/**
	 * A display name, shown by the browsers as "alias [id]".
	 */
	private String alias;

	public Part(String id, String alias) {
		super("part", id);
		this.alias = alias;
	}

	public String getAlias() {
		return alias;
	}
}
