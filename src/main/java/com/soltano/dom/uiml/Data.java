/*
 * The data section, whose parts the data part browser lists.
 */
package com.soltano.dom.uiml;

public class Data extends UIMLElement {
	public Data(String id) {
		super("data", id);
	}
}
