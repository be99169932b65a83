package com.soltano.dom.uiml;

import java.util.ArrayList;
import java.util.List;

/**
 * An element of a UIML document: its element name, its id, its parent and its ordered children.
 */
public class UIMLElement {
	private String elementName;
	private String id;
	private UIMLElement parent = null;
	/**
	 * Kept in insertion order. getChildren returns this list itself, so elements put in through it
	 * get no parent.
	 */
	private List<UIMLElement> children = new ArrayList<UIMLElement>();

	public UIMLElement(String elementName, String id) {
		this.elementName = elementName;
		this.id = id;
	}

	public String getElementName() {
		return elementName;
	}

	public String getId() {
		return id;
	}

	public UIMLElement getParent() {
		return parent;
	}

	public List<UIMLElement> getChildren() {
		return children;
	}

	/**
	 * Appends child to the children and makes this element its parent.
	 * 
	 * @return the child, so documents can be built in one expression
	 */
	public <T extends UIMLElement> T add(T child) {
		// A child added twice appears twice; one added to a second parent stays in the first
		// parent's children too.
		children.add(child);
		((UIMLElement) child).parent = this;
		return child;
	}

	/**
	 * @return the children of the given type, in document order
	 */
	protected <T extends UIMLElement> List<T> getChildren(Class<T> type) {
		// A new list each call, so callers may change it without touching the children.
		List<T> result = new ArrayList<T>();
		for (UIMLElement child : children) {
			if (type.isInstance(child)) {
				result.add(type.cast(child));
			}
		}
		return result;
	}

	/**
	 * @return the first child of the given type, or null
	 */
	protected <T extends UIMLElement> T getFirstChild(Class<T> type) {
		List<T> result = getChildren(type);
		return result.isEmpty() ? null : result.get(0);
	}
}
