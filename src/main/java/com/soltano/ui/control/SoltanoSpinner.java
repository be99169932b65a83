/*
 * A numeric entry field: a bordered Text fills this composite and reports its own key and focus
 * events back here. Arrow keys step the parsed value within the minimum and maximum, other keys
 * are limited to digits, minus and editing keys, and the background turns errorRed while the value
 * is out of range. Leaving the field clamps the value into range.
 */
package com.soltano.ui.control;

import com.soltano.core.util.ColorConstants;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class SoltanoSpinner extends Composite implements KeyListener, FocusListener {
	private Text text;
	private int maximumValue = 100;
	private int minimumValue = 0;
	/**
	 * Minus is accepted at any position, so text such as "1-2" can be typed and then reads as 0
	 * through getValue.
	 */
	private static String okchars = "0123456789-";

	public SoltanoSpinner(Composite parent, int style) {
		super(parent, style);

		// Set my layout.
		setLayout(new FillLayout());

		// Create the Control
		createControl();
	}

	private void createControl() {
		text = new Text(this, SWT.BORDER);
		text.addKeyListener(this);
		text.addFocusListener(this);
	}

	public boolean isFocusControl() {
		return text.isFocusControl();
	}

	public void addModifyListener(ModifyListener listener) {
		text.addModifyListener(listener);
	}

	public void removeModifyListener(ModifyListener listener) {
		text.removeModifyListener(listener);
	}

	public void setValue(int value) {
		String valueText = Integer.toString(value);
		text.setText(valueText);
	}

	public int getValue() {
		try {
			return Integer.parseInt(text.getText());
		} catch (NumberFormatException e) {
			// Empty text, a lone "-" or "1-2" all read as 0, so range checks and arrow steps treat
			// them as 0.
			return 0;
		}
	}

	public void setEnabled(boolean enabled) {
		// The Text must be disabled too, since it handles the keys itself.
		super.setEnabled(enabled);
		text.setEnabled(enabled);
	}

	public void setMaximum(int maximumValue) {
		this.maximumValue = maximumValue;
	}

	public int getMaximum() {
		return maximumValue;
	}

	public void setMinimum(int minimumValue) {
		this.minimumValue = minimumValue;
	}

	public int getMinimum() {
		return minimumValue;
	}

	public boolean isValid() {
		if (this.getValue() > this.getMaximum() || this.getValue() < this.getMinimum()) {
			return false;
		} else {
			return true;
		}
	}

	public void keyPressed(KeyEvent event) {
		int value = this.getValue();

		if (event.keyCode == SWT.ARROW_UP) {
			// At the maximum, up does nothing; below the minimum it jumps straight to it, so -5
			// with minimum 0 becomes 0, not -4.
			if (value < maximumValue) {
				if (value >= minimumValue) {
					value = value + 1;
					this.setValue(value);
				} else {
					this.setValue(minimumValue);
				}
			}
		} else if (event.keyCode == SWT.ARROW_DOWN) {
			// Mirrors the up case: 150 with maximum 100 becomes 100 in one press.
			if (value > minimumValue) {
				if (value <= maximumValue) {
					value = value - 1;
					this.setValue(value);
				} else {
					this.setValue(maximumValue);
				}
			}
		} else {
			if (okchars.indexOf(event.character) == -1 && event.keyCode != SWT.DEL && event.keyCode != SWT.END
					&& event.keyCode != SWT.HOME && event.keyCode != SWT.BS && event.keyCode != SWT.ARROW_LEFT
					&& event.keyCode != SWT.ARROW_RIGHT && event.keyCode != SWT.TAB) {
				// Cancels the keystroke so the character never reaches the text.
				event.doit = false;
			}
		}
	}

	/**
	 * Runs after the key has changed the text, so the colour reflects the new value.
	 */
	public void keyReleased(KeyEvent event) {
		int value = this.getValue();

		if (value < minimumValue) {
			text.setBackground(ColorConstants.errorRed);
		} else if (value > maximumValue) {
			text.setBackground(ColorConstants.errorRed);
		} else {
			text.setBackground(ColorConstants.white);
		}
	}

	public void focusGained(FocusEvent event) {

	}

	public void focusLost(FocusEvent event) {
		int value = this.getValue();

		// Out-of-range text is replaced by the nearest bound, e.g. 250 with maximum 100 becomes
		// 100.
		if (value < minimumValue) {
			this.setValue(minimumValue);
		} else if (value > maximumValue) {
			this.setValue(maximumValue);
		}

		text.setBackground(ColorConstants.white);
	}
}
