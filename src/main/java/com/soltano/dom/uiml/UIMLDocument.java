package com.soltano.dom.uiml;

/**
 * The document that a UIML root element belongs to.
 */
public class UIMLDocument {
	private UIML root;

	UIMLDocument(UIML root) {
		this.root = root;
	}

	/**
	 * @return the element with the given id anywhere in the document, or null
	 */
	public UIMLElement getElement(String id) {
		return find(root, id);
	}

	/**
	 * Depth first in child order, so with a duplicate id the first one met wins. A null id matches
	 * nothing.
	 */
	private UIMLElement find(UIMLElement element, String id) {
		if (id != null && id.equals(element.getId())) {
			return element;
		}
		for (UIMLElement child : element.getChildren()) {
			UIMLElement found = find(child, id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
