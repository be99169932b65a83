/*
 * The structure element; its direct Part children are the screens.
 */
package com.soltano.dom.uiml;

public class Structure extends UIMLElement {
	public Structure(String id) {
		super("structure", id);
	}
}
