package com.soltano.ui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;

/**
 * Finds and drives the widgets of an open dialog, as a user would.
 */
public final class Widgets {
	private Widgets() {
	}

	/**
	 * @return the controls of the given type under parent, depth first in creation order
	 */
	public static <T extends Control> List<T> find(Composite parent, Class<T> type) {
		List<T> found = new ArrayList<T>();
		// A match is added before its own descendants are searched.
		for (Control child : parent.getChildren()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Composite) {
				found.addAll(find((Composite) child, type));
			}
		}
		return found;
	}

	/**
	 * The first button whose text equals label exactly; the test fails when there is none.
	 */
	public static Button button(Composite parent, String label) {
		for (Button button : find(parent, Button.class)) {
			if (label.equals(button.getText())) {
				return button;
			}
		}
		throw new AssertionError("no button " + label);
	}

	/** Presses the button with the given label; a disabled button can't be pressed. */
	public static void press(Composite parent, String label) {
		Button button = button(parent, label);
		if (!button.isEnabled()) {
			throw new AssertionError(label + " is disabled");
		}
		// Listeners run before notifyListeners returns, so the button's effect is there when press
		// returns.
		button.notifyListeners(SWT.Selection, new Event());
	}
}
