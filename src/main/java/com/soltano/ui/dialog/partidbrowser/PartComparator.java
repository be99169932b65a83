package com.soltano.ui.dialog.partidbrowser;

import com.soltano.dom.uiml.Part;

import java.util.Comparator;

/**
 * This comparator is used to sort a vector of Parts by id ascending.
 * 
 *
 */
public class PartComparator implements Comparator<Part> {

	public PartComparator() {
	}

	public int compare(Part o1, Part o2) {
		String id1 = o1.getId();
		String id2 = o2.getId();
		// Throws NullPointerException if either part has no id; order is plain String order, so
		// "b10" sorts before "b2".
		return  id1.compareTo(id2); 
	}

}
