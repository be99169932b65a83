/*
 * Drives a dialog's MessageDelegate and checks which keyed message is shown and when OK is
 * enabled.
 */
package com.soltano.ui.dialog;

import static com.soltano.ui.Widgets.button;
import static com.soltano.ui.Widgets.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.soltano.ui.dialog.UDTDialog.Message;
import com.soltano.ui.dialog.UDTDialog.MessageDelegate;
import com.soltano.ui.dialog.image.ImageBrowserDialog;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class MessageDelegateTest {
	private Shell shell = new Shell(Display.getDefault());
	/**
	 * An image browser serves as a concrete UDTDialog to hold the messages.
	 */
	private UDTDialog dialog = new ImageBrowserDialog(shell);
	private MessageDelegate messages;

	@Before
	public void open() {
		dialog.setBlockOnOpen(false);
		dialog.open();
		messages = dialog.getMessageDelegate();
	}

	@After
	public void close() {
		shell.dispose();
	}

	private boolean okEnabled() {
		return button(dialog.getShell(), IDialogConstants.OK_LABEL).isEnabled();
	}

	@Test
	public void theMostSevereKeyedMessageShows() {
		// Of four keyed messages the ERROR one wins over WARN and INFO and disables OK.
		messages.setMessage("name", new Message("Name it", MessageDelegate.INFO));
		messages.setMessage("size", new Message("Too large", MessageDelegate.WARN));
		messages.setMessage("path", new Message("No such file", MessageDelegate.ERROR));
		messages.setMessage("hint", new Message("Any size", MessageDelegate.INFO));
		assertEquals("No such file", dialog.getMessage());
		assertFalse(okEnabled());

		// A null message removes that key's entry, so the WARN shows next and OK comes back.
		messages.setMessage("path", null);
		assertEquals("Too large", dialog.getMessage());
		assertTrue(okEnabled());

		Message tooLarge = new Message("Much too large", MessageDelegate.WARN);
		// Setting a key again replaces its message.
		messages.setMessage("size", tooLarge);
		assertEquals("Much too large", dialog.getMessage());

		// Clearing leaves an empty message, and a message set afterwards still shows.
		messages.clearMessages();
		assertEquals("", dialog.getMessage());
		messages.setMessage("size", tooLarge);
		assertEquals("Much too large", dialog.getMessage());
	}

	@Test
	public void theGivenTitlesShow() {
		// The two strings become the shell title and a label's text.
		UDTDialog titled = new UDTDialog(shell, "Rename", "Rename the part") {
			protected void dialogClosing() {
			}

			protected void dialogOpening() {
			}

			protected void fillDialogArea(Composite area) {
			}

			protected boolean isValid() {
				return true;
			}
		};
		titled.setBlockOnOpen(false);
		titled.open();
		assertEquals("Rename", titled.getShell().getText());
		assertTrue(find(titled.getShell(), Label.class).stream().anyMatch(label -> label.getText().equals("Rename the part")));
	}

	@Test
	public void theNewestOfOneSeverityShowsAndEachKeyRemovesItsOwn() {
		Message older = new Message("Name it", MessageDelegate.INFO);
		Message newer = new Message("Any size", MessageDelegate.INFO);
		// Among messages of equal severity the newest wins; removing it brings back the older one.
		messages.setMessage("name", older);
		messages.setMessage("hint", newer);
		assertEquals("Any size", dialog.getMessage());

		messages.setMessage("hint", null);
		assertEquals("Name it", dialog.getMessage());
	}
}
