package com.soltano.dom.uiml;

/**
 * An interface of the document; only its first structure is active.
 */
public class Interface extends UIMLElement {
	public Interface(String id) {
		super("interface", id);
	}

	/**
	 * @return the first structure of this interface, or null
	 */
	public Structure getActiveStructure() {
		return getFirstChild(Structure.class);
	}
}
