/*
 * Opens both part browsers on a small UIML document and checks the tree they build, the label form
 * alias [id], the initial selection, when OK is allowed, and what getPartId and getPartString
 * return.
 */
package com.soltano.ui.dialog.partidbrowser;

import static com.soltano.ui.Widgets.button;
import static com.soltano.ui.Widgets.find;
import static com.soltano.ui.Widgets.press;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.soltano.dom.uiml.Data;
import com.soltano.dom.uiml.Interface;
import com.soltano.dom.uiml.Part;
import com.soltano.dom.uiml.Structure;
import com.soltano.dom.uiml.Template;
import com.soltano.dom.uiml.UIML;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.After;
import org.junit.Test;

public class PartIdBrowserTest {
	private Shell shell = new Shell(Display.getDefault());
	private UIML uiml = new UIML();
	/**
	 * Reset by each open, so it always holds the most recently opened browser's tree.
	 */
	private Tree tree;

	@After
	public void close() {
		shell.dispose();
	}

	/** Adds a template, then optionally an interface with two screens and a data section. */
	private UIML document(boolean withInterfaceAndData) {
		uiml.add(new Template("tpl")).add(new Part("frame", "Frame"));
		if (withInterfaceAndData) {
			Structure structure = uiml.add(new Interface("ui")).add(new Structure("struct"));
			Part main = structure.add(new Part("main", "Main screen"));
			main.add(new Part("zeta", "Zeta"));
			main.add(new Part("alpha", "Alpha"));
			structure.add(new Part("login", "Login screen")).add(new Part("okButton", "Ok button"));
			Data data = uiml.add(new Data("data"));
			data.add(new Part("user", "User name"));
			data.add(new Part("password", "Password"));
		}
		return uiml;
	}

	private <T extends PartIdBrowser> T open(T browser) {
		browser.setBlockOnOpen(false);
		browser.open();
		tree = find(browser.getShell(), Tree.class).get(0);
		return browser;
	}

	private static String[] labels(TreeItem[] items) {
		String[] labels = new String[items.length];
		for (int i = 0; i < items.length; i++) {
			labels[i] = items[i].getText();
		}
		return labels;
	}

	/** Selects the item as a click does. */
	private void select(TreeItem item) {
		// setSelection fires no event, so a Selection event carrying the item follows, as a click
		// would.
		tree.setSelection(item);
		Event event = new Event();
		event.item = item;
		tree.notifyListeners(SWT.Selection, event);
	}

	@Test
	public void showsTheStructuresPartsSortedByIdAndReturnsTheChosenOne() {
		// false lets a screen itself be chosen; zeta starts selected because it is the given id.
		PartIdBrowser browser = open(new PartIdBrowser(shell, "zeta", document(true), false));
		TreeItem[] screens = tree.getItems();
		// Sorted by id, not by insertion: login comes before main, and alpha before zeta.
		assertArrayEquals(new String[] {"Login screen [login]", "Main screen [main]"}, labels(screens));
		assertArrayEquals(new String[] {"Alpha [alpha]", "Zeta [zeta]"}, labels(screens[1].getItems()));
		assertEquals("Zeta [zeta]", tree.getSelection()[0].getText());

		select(screens[1].getItems()[0]);
		press(browser.getShell(), IDialogConstants.OK_LABEL);
		assertEquals("alpha", browser.getPartId());
		assertEquals("Alpha [alpha]", browser.getPartString());
	}

	@Test
	public void withNoScreenOnlyANestedPartCanBeChosen() {
		// With true a screen cannot be chosen, so with login selected OK is disabled and a
		// double-click leaves the dialog open.
		PartIdBrowser browser = open(new PartIdBrowser(shell, "login", document(true), true));
		assertFalse(button(browser.getShell(), IDialogConstants.OK_LABEL).isEnabled());
		tree.notifyListeners(SWT.DefaultSelection, new Event());
		assertNotNull(browser.getShell());

		TreeItem login = tree.getItems()[0];
		select(login.getItems()[0]);
		assertTrue(button(browser.getShell(), IDialogConstants.OK_LABEL).isEnabled());
		press(browser.getShell(), IDialogConstants.OK_LABEL);
		assertEquals("Ok button [okButton]", browser.getPartString());
	}

	@Test
	public void theDataBrowserShowsTheDataSection() {
		// Only the data section appears, sorted by id, so password comes before user.
		PartIdBrowser browser = open(new DataPartIdBrowser(shell, null, document(true)));
		assertArrayEquals(new String[] {"Password [password]", "User name [user]"}, labels(tree.getItems()));

		select(tree.getItems()[1]);
		press(browser.getShell(), IDialogConstants.OK_LABEL);
		assertEquals("user", browser.getPartId());
	}

	@Test
	public void withoutAnInterfaceOrDataBothBrowsersShowTheFirstTemplate() {
		// With no interface or data section both browsers show only the first template, never the
		// second, and the given id frame is selected.
		document(false).add(new Template("other")).add(new Part("unused", "Unused"));
		open(new PartIdBrowser(shell, null, uiml, false));
		assertArrayEquals(new String[] {"Frame [frame]"}, labels(tree.getItems()));
		open(new DataPartIdBrowser(shell, "frame", uiml));
		assertArrayEquals(new String[] {"Frame [frame]"}, labels(tree.getItems()));
		assertEquals("Frame [frame]", tree.getSelection()[0].getText());
	}
}
