package com.soltano.ui.dialog.partidbrowser;

import com.soltano.dom.uiml.Interface;
import com.soltano.dom.uiml.Part;
import com.soltano.dom.uiml.Structure;
import com.soltano.dom.uiml.Template;
import com.soltano.dom.uiml.UIML;
import com.soltano.dom.uiml.UIMLElement;

import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;

public class PartIdBrowser extends TitleAreaDialog  {

	protected Tree tree;
	private boolean noScreen;
	/**
	 * First element of the current selection, or null; set on selection change and again on OK.
	 */
	private Object selected;
	private String partAlias;
	protected String partId;
	protected TreeViewer viewer;
	protected UIML uiml;

	protected IDoubleClickListener doubleClickListener = new IDoubleClickListener() {
		public void doubleClick(DoubleClickEvent event) {
			// Accepts only what OK accepts, so without a screen a screen is not chosen either.
			if( getButton(IDialogConstants.OK_ID).isEnabled() ) {
				okPressed();
			}
		}
	};

	private ISelectionChangedListener selectionListener = new ISelectionChangedListener() {
		public void selectionChanged(SelectionChangedEvent event) {
			IStructuredSelection sel = (IStructuredSelection)viewer.getSelection();
			selected = sel.getFirstElement();
			/*
			 * Without a screen, OK is only allowed for a part nested in another part
			 */
			if( noScreen ) {
				// Runs after the dialog has its buttons, since listeners are added when the dialog
				// area is built.
				getButton(IDialogConstants.OK_ID).setEnabled(isEnabled());
			}
		}
	};

	/*
	 * The fourth parameter indicates that no screen may be chosen; the OK
	 * button is then only enabled for a part nested in another part.
	 * 
	 * @param	the parent shell
	 * @param	a part id if one has been selected already
	 */
	public PartIdBrowser(Shell parentShell, String partId, UIML uiml, boolean noScreen) {
		super(parentShell);
		// Null becomes "" so the later lookup by id has a non-null key.
		this.partId = partId == null ? "" : partId;
		this.uiml = uiml;
		this.noScreen = noScreen;
	}

	protected Control createDialogArea(Composite parent) {

		setTitle(Messages.PartIdBrowser_Title);
		this.getShell().setText(Messages.PartIdBrowser_ShellTitle);
		setMessage(Messages.PartIdBrowser_Message);
		tree = new Tree(parent,SWT.SINGLE);
		GridData gd = new GridData( GridData.FILL_BOTH);
		gd.grabExcessHorizontalSpace = true; 
		gd.grabExcessVerticalSpace = true; 
		tree.setLayoutData(gd);
		createTreeViewer();
		return tree;
	}

	protected void createTreeViewer() {
		viewer = new TreeViewer(tree);
		viewer.setContentProvider(new BrowserContentProvider() );
		viewer.setLabelProvider(new BrowserLabelProvider());
		Interface ui = uiml.getActiveInterface();
		// An active interface wins even when its structure is null, in which case the tree is
		// empty.
		if (ui != null) {
			Structure struct = ui.getActiveStructure();
			viewer.setInput(struct);
		} else {
			List templates = uiml.getTemplates();
			if (!templates.isEmpty()) {
				Template template =(Template) templates.get(0);
				viewer.setInput(template);
			}
		}
		// Expands the root and its direct children so nested parts are visible without clicking.
		viewer.expandToLevel(2);
		UIMLElement des = uiml.getDocument().getElement(partId);
		if ( des != null ) {
			StructuredSelection sel = new StructuredSelection(des);
			viewer.setSelection(sel,true);
		}
		viewer.addDoubleClickListener(doubleClickListener);
		// Added after the initial selection, since the OK button does not exist yet. Without a
		// screen, createButtonsForButtonBar then sets OK from the initial selection.
		viewer.addSelectionChangedListener(selectionListener);
	}

	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		if( noScreen ) {
			selectionListener.selectionChanged(new SelectionChangedEvent(viewer, viewer.getSelection()));
		}
	}

	protected void okPressed() {
		ISelection selection = viewer.getSelection();
		if( selection != null ) {
			selected =  ((IStructuredSelection) selection).getFirstElement();
			// Selecting a non-Part keeps the previous partId and partAlias, so OK then returns the
			// initial values.
			if( selected != null && selected instanceof Part ) {
				Part des = (Part) selected;
				partId = des.getId();
				partAlias = des.getAlias();
			}
		}
		super.okPressed();
	}

	public String getPartString() {
		// partAlias is null unless OK was pressed on a Part, giving for example "null [main]".
		return partAlias + " [" + partId + "]";
	}
	public String getPartId() {
		return partId;
	}

	/**
	 * True only for a Part whose direct parent is also a Part, which excludes top-level screens.
	 */
	private boolean isEnabled() {
		if( selected instanceof Part ) {
			Object parent = ((Part)selected).getParent();
			if( parent instanceof Part ) {
				return true;
			}
		}
		return false;
	}

	public Object getSelection() {
		return selected;
	}
}
