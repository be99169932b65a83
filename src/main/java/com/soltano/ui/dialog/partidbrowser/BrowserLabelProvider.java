package com.soltano.ui.dialog.partidbrowser;

import com.soltano.dom.uiml.Part;
import com.soltano.dom.uiml.UIMLElement;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;

/**
 * A label provider is responsible converting any object into a text string 
 * (with optional icon) for a view. This label provider is responsible 
 * converting the UIMLElements into string. Parts are shown as
 * "alias [id]", other elements by their element name. No icons are provided.
 */
public class BrowserLabelProvider implements ILabelProvider {

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ILabelProvider#getImage(java.lang.Object)
	 */
	public Image getImage(Object element) {
		return null;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ILabelProvider#getText(java.lang.Object)
	 */
	public String getText(Object element) {
		// Assumes every element is a UIMLElement, which holds because the content provider only
		// returns Parts.
		UIMLElement uiml = (UIMLElement)element;
		String label = uiml.getElementName();
		if (uiml instanceof Part) {
			Part part = (Part) uiml;
			String alias = part.getAlias();
			String id = part.getId();
			// A null alias or id is rendered as the text "null", for example "null [button1]".
			label = alias + " [" + id + "]";
		}
		return label;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IBaseLabelProvider#addListener(org.eclipse.jface.viewers.ILabelProviderListener)
	 */
	public void addListener(ILabelProviderListener listener) {
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IBaseLabelProvider#dispose()
	 */
	public void dispose() {
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IBaseLabelProvider#isLabelProperty(java.lang.Object, java.lang.String)
	 */
	public boolean isLabelProperty(Object element, String property) {
		// No property change ever forces a relabel; the viewer must be refreshed to show a renamed
		// part.
		return false;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IBaseLabelProvider#removeListener(org.eclipse.jface.viewers.ILabelProviderListener)
	 */
	public void removeListener(ILabelProviderListener listener) {
	}
	
}
