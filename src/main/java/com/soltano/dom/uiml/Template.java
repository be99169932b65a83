/*
 * A template element; UIML.getTemplates lists these in document order.
 */
package com.soltano.dom.uiml;

public class Template extends UIMLElement {
	public Template(String id) {
		super("template", id);
	}
}
