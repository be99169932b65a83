package com.soltano.ui.dialog.partidbrowser;

import com.soltano.dom.uiml.Part;
import com.soltano.dom.uiml.UIMLElement;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * The content provider class is responsible for providing objects to the
 * view. It can wrap existing objects in adapters or simply return objects
 * as-is. These objects may be sensitive to the current input of the view,
 * or ignore it and always show the same content 
 * (like Task List, for example).
 * 
 * In this case, we are interested in showing only the Part children of the
 * UIMLElements, sorted by id.
 */
public class BrowserContentProvider implements ITreeContentProvider {

	private static final Object [] EMPTY_ARRAY = new Object [] {};

	public void inputChanged(Viewer v, Object oldInput, Object newInput) {
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IContentProvider#dispose()
	 */
	public void dispose() {
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getChildren(java.lang.Object)
	 */
	public Object[] getChildren(Object element) {
		// Only Part children are kept; any other child element is dropped, so its own Part
		// descendants never appear in the tree.
		Vector<Part> parts = new Vector<Part>();
		UIMLElement uiml = (UIMLElement)element;

		List children = uiml.getChildren();
		for(int i = 0; i < children.size(); i++ ) {
			UIMLElement child = (UIMLElement) children.get(i);
			if (child instanceof Part) {
				parts.add((Part)child);
			}
		}
		// The test is on all children, not on the kept parts; an element with only non-Part
		// children still returns an empty sorted array.
		if (children.size() > 0) {
			Collections.sort(parts, new PartComparator()); 
			return parts.toArray();
		} else
			return EMPTY_ARRAY;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getParent(java.lang.Object)
	 */
	public Object getParent(Object element) {
		if (element instanceof UIMLElement)
			return ((UIMLElement) element).getParent();
		else
			return null;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#hasChildren(java.lang.Object)
	 */
	public boolean hasChildren(Object element) {
		// Builds and sorts the full child array just to test for emptiness, so every expand check
		// pays the cost of getChildren.
		if (getChildren(element).length > 0)
			return true;
		else
			return false;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
	 */
	public Object[] getElements(Object inputElement) {
		// A null input gives an empty tree; any other input is cast to UIMLElement in getChildren
		// and fails if it is not one.
		if (inputElement == null)
			return EMPTY_ARRAY;
		else
			return getChildren(inputElement);
	}

}
