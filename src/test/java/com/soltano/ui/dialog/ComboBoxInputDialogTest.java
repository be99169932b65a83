/*
 * Opens the combo dialog without blocking and drives it as a user would, checking the offered
 * items, the validator's error line and the OK button, and what getValue returns after OK or
 * Cancel.
 */
package com.soltano.ui.dialog;

import static com.soltano.ui.Widgets.button;
import static com.soltano.ui.Widgets.find;
import static com.soltano.ui.Widgets.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Test;

public class ComboBoxInputDialogTest {
	private Shell shell = new Shell(Display.getDefault());

	@After
	public void close() {
		shell.dispose();
	}

	private ComboBoxInputDialog open(boolean readOnly) {
		ComboBoxInputDialog dialog = new ComboBoxInputDialog(shell, "Choose", "A colour:",
				Arrays.asList("red", "green", "blue"), text -> text.isEmpty() ? "Enter a value" : null, readOnly);
		// Without this, open would block until the dialog closed and the test could not reach its
		// widgets.
		dialog.setBlockOnOpen(false);
		dialog.open();
		return dialog;
	}

	private static Combo combo(ComboBoxInputDialog dialog) {
		return find(dialog.getShell(), Combo.class).get(0);
	}

	@Test
	public void aChosenValueIsReturnedOnOk() {
		ComboBoxInputDialog dialog = open(true);
		assertEquals(Arrays.asList("red", "green", "blue"), Arrays.asList(combo(dialog).getItems()));
		// Works on the read-only combo, where the value can only come from the list.
		combo(dialog).select(2);
		press(dialog.getShell(), IDialogConstants.OK_LABEL);
		assertEquals("blue", dialog.getValue());
	}

	@Test
	public void aTypedValueIsCheckedAndReturnedUnlessCancelled() {
		ComboBoxInputDialog dialog = open(false);
		Shell dialogShell = dialog.getShell();
		// The empty start fails the validator, so its message is shown and OK starts disabled.
		Text errorLine = find(dialogShell, Text.class).get(0);
		assertEquals("Enter a value", errorLine.getText());
		assertFalse(button(dialogShell, IDialogConstants.OK_LABEL).isEnabled());

		// Changing the text revalidates: the error line empties and OK becomes enabled.
		combo(dialog).setText("purple");
		assertEquals("", errorLine.getText());
		assertTrue(button(dialogShell, IDialogConstants.OK_LABEL).isEnabled());
		press(dialogShell, IDialogConstants.OK_LABEL);
		assertEquals("purple", dialog.getValue());

		// A value typed before Cancel is dropped, leaving getValue null.
		dialog = open(false);
		combo(dialog).setText("purple");
		press(dialog.getShell(), IDialogConstants.CANCEL_LABEL);
		assertNull(dialog.getValue());
	}
}
