/*
 * Drives the spinner's inner text field with raw events and checks the 0 to 100 bounds, the key
 * filter and the error colour.
 */
package com.soltano.ui.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.soltano.core.util.ColorConstants;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SoltanoSpinnerTest {
	private Shell shell;
	private SoltanoSpinner spinner;
	private Text text;

	@Before
	public void open() {
		shell = new Shell(Display.getDefault());
		spinner = new SoltanoSpinner(shell, SWT.NONE);
		// Relies on the text field being the spinner's first child.
		text = (Text) spinner.getChildren()[0];
	}

	@After
	public void close() {
		shell.dispose();
	}

	/** Sends one event to the spinner's field; returns whether the key is let through. */
	private boolean send(int type, int keyCode, char character) {
		Event event = new Event();
		event.keyCode = keyCode;
		event.character = character;
		// Listeners run at once, so doit already holds their verdict when it is read.
		text.notifyListeners(type, event);
		return event.doit;
	}

	private int step(int from, int arrow) {
		spinner.setValue(from);
		send(SWT.KeyDown, arrow, '\0');
		return spinner.getValue();
	}

	@Test
	public void arrowKeysStepInsideTheBounds() {
		// Arrows step by one and clamp: up from 100 stays 100, up from -5 gives 0, and down from
		// 150 gives 100.
		assertEquals(51, step(50, SWT.ARROW_UP));
		assertEquals(100, step(100, SWT.ARROW_UP));
		assertEquals(0, step(-5, SWT.ARROW_UP));
		assertEquals(49, step(50, SWT.ARROW_DOWN));
		assertEquals(0, step(0, SWT.ARROW_DOWN));
		assertEquals(100, step(150, SWT.ARROW_DOWN));
	}

	@Test
	public void keysAreFilteredToDigitsMinusAndEditing() {
		// Digits, minus and editing keys are let through, while letters and the decimal point are
		// vetoed.
		assertTrue(send(SWT.KeyDown, '7', '7'));
		assertTrue(send(SWT.KeyDown, '-', '-'));
		assertTrue(send(SWT.KeyDown, SWT.BS, '\b'));
		assertTrue(send(SWT.KeyDown, SWT.ARROW_LEFT, '\0'));
		assertFalse(send(SWT.KeyDown, 'a', 'a'));
		assertFalse(send(SWT.KeyDown, '.', '.'));
	}

	@Test
	public void outOfRangeShowsRedUntilFocusLossClampsIt() {
		// Typing leaves an out-of-range value in place and only paints it red; focus loss clamps
		// 150 to 100 and -3 to 0, and an in-range 42 stays white and unchanged.
		spinner.setValue(150);
		send(SWT.KeyUp, '0', '0');
		assertEquals(ColorConstants.errorRed, text.getBackground());

		send(SWT.FocusOut, 0, '\0');
		assertEquals(100, spinner.getValue());
		assertEquals(ColorConstants.white, text.getBackground());

		spinner.setValue(-3);
		send(SWT.KeyUp, '3', '3');
		assertEquals(ColorConstants.errorRed, text.getBackground());
		send(SWT.FocusOut, 0, '\0');
		assertEquals(0, spinner.getValue());

		spinner.setValue(42);
		send(SWT.KeyUp, '2', '2');
		assertEquals(ColorConstants.white, text.getBackground());
		send(SWT.FocusOut, 0, '\0');
		assertEquals(42, spinner.getValue());
	}
}
