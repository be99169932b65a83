/*
 * Checks that the viewer dialog returns the picked object itself, and maps typed text to the
 * element whose label matches exactly, else returns the text.
 */
package com.soltano.ui.dialog;

import static com.soltano.ui.Widgets.button;
import static com.soltano.ui.Widgets.find;
import static com.soltano.ui.Widgets.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Test;

public class ComboViewerInputDialogTest {
	private static final RGB RED = new RGB(255, 0, 0);
	private static final RGB BLUE = new RGB(0, 0, 255);

	private Shell shell = new Shell(Display.getDefault());

	@After
	public void close() {
		shell.dispose();
	}

	/** Opens the dialog on two colours, types or picks in its combo, and presses OK. */
	private Object choose(String typed, int index) {
		ComboViewerInputDialog dialog = new ComboViewerInputDialog(shell, "Choose", "A colour:",
				new RGB[] {RED, BLUE}, ArrayContentProvider.getInstance(), new LabelProvider() {
					public String getText(Object element) {
						// Labels go by identity, so only the RED instance is called Red.
						return element == RED ? "Red" : "Blue";
					}
				}, null, text -> text.isEmpty() ? "Enter a value" : null, SWT.NONE);
		dialog.setBlockOnOpen(false);
		dialog.open();
		Combo combo = find(dialog.getShell(), Combo.class).get(0);
		// The empty start fails the validator, so OK must be disabled before any input.
		assertFalse(button(dialog.getShell(), IDialogConstants.OK_LABEL).isEnabled());
		if (typed != null) {
			combo.setText(typed);
		} else {
			combo.select(index);
			// select alone fires no event, so the selection listeners are notified by hand.
			combo.notifyListeners(SWT.Selection, null);
		}
		press(dialog.getShell(), IDialogConstants.OK_LABEL);
		return dialog.getSelectedObject();
	}

	@Test
	public void theChosenObjectIsReturned() {
		assertSame(BLUE, choose(null, 1));
	}

	@Test
	public void typedTextGivesTheElementWithThatLabelElseTheText() {
		// Red matches RED's label and gives that object; red matches no label because case counts,
		// so the string comes back, as does Purple.
		assertSame(RED, choose("Red", -1));
		assertEquals("red", choose("red", -1));
		assertEquals("Purple", choose("Purple", -1));
	}
}
