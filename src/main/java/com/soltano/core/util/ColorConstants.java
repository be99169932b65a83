package com.soltano.core.util;

import org.eclipse.swt.graphics.Color;

/**
 * Colours shared by the controls. They belong to no Device, so they need no disposing.
 */
public interface ColorConstants {
	/** A light red that marks an error behind black text. */
	Color errorRed = new Color(255, 200, 200);

	/**
	 * The normal background that a field goes back to once its value is in range.
	 */
	Color white = new Color(255, 255, 255);
}
