/*
 * Lets the user pick a part id from the active data, or from the first template when there is
 * none, reusing the dialog, OK handling and getters of PartIdBrowser.
 */
package com.soltano.ui.dialog.partidbrowser;

import com.soltano.dom.uiml.Data;
import com.soltano.dom.uiml.Template;
import com.soltano.dom.uiml.UIML;
import com.soltano.dom.uiml.UIMLElement;

import java.util.List;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Shell;

public class DataPartIdBrowser extends PartIdBrowser {
	
	public DataPartIdBrowser(Shell shell, String partId, UIML uiml) {
		// Passing false means OK is not limited to parts nested in other parts.
		super( shell, partId, uiml, false);
	}

	protected void createTreeViewer() {
		viewer = new TreeViewer(tree);
		viewer.setContentProvider(new BrowserContentProvider() );
		viewer.setLabelProvider(new BrowserLabelProvider());
		Data data = uiml.getActiveData();
		if (data != null) {
			viewer.setInput(data);
		} else {
			List templates = uiml.getTemplates();
			if (!templates.isEmpty()) {
				Template template =(Template) templates.get(0);
				viewer.setInput(template);
			}
		}
		viewer.expandToLevel(2);
		UIMLElement des = uiml.getDocument().getElement(partId);
		if ( des != null ) {
			StructuredSelection sel = new StructuredSelection(des);
			viewer.setSelection(sel,true);
		}
		// No selection listener is added, so getSelection stays null until okPressed sets it.
		viewer.addDoubleClickListener(doubleClickListener);
	}
}
