/*
 * Runs the image dialog on a 100x80 source scaled to 50% and checks what OK, Cancel and an
 * unwritable destination do to the model and to the copy in the project.
 */
package com.soltano.ui.dialog.image;

import static com.soltano.ui.Widgets.find;
import static com.soltano.ui.Widgets.press;
import static com.soltano.ui.dialog.image.ImageModelTest.openDemoProject;
import static com.soltano.ui.dialog.image.ImageModelTest.writeImage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImageBrowserDialogTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Shell shell = new Shell(Display.getDefault());
	private ImageTranslatorModel model = new ImageTranslatorModel();
	private File copy;
	private String source;

	@Before
	public void setUp() throws Exception {
		File workspace = folder.newFolder("workspace");
		openDemoProject(workspace);
		// 100x80 at 50% gives 50x40, and that size is added to the copy's name.
		copy = new File(workspace, "demo/images/cat_50x40.png");
		source = writeImage(folder.getRoot(), "cat.png", "png").getPath();
		model.setImgSource(source);
	}

	@After
	public void close() {
		shell.dispose();
	}

	/**
	 * Opens the dialog on the model's image, scales it to 50%, sets the destination (null keeps the
	 * default) and presses the given button.
	 */
	private ImageBrowserDialog scaleByHalfAndPress(String button, String destination) {
		ImageBrowserDialog dialog = new ImageBrowserDialog(shell);
		dialog.setDataModel(model);
		dialog.setBlockOnOpen(false);
		dialog.open();
		List<Group> groups = find(dialog.getShell(), Group.class);
		// The width scale is found by widget order as the third text of the second group; the
		// height follows it.
		find(groups.get(1), Text.class).get(2).setText("50");
		assertEquals("images/cat_50x40.png", find(groups.get(0), Text.class).get(1).getText());
		// null keeps the default destination, as the helper's comment states.
		find(dialog.getShell(), ImageAcceptanceComposite.class).get(0).getModel().setDestination(destination);
		press(dialog.getShell(), button);
		return dialog;
	}

	@Test
	public void okCopiesTheScaledImageIntoTheProjectAndHandsOnItsPath() throws Exception {
		scaleByHalfAndPress(IDialogConstants.OK_LABEL, null);

		assertEquals("images/cat_50x40.png", model.getImgSource());
		BufferedImage image = ImageIO.read(copy);
		assertEquals(50, image.getWidth());
		assertEquals(40, image.getHeight());
		// The fill colour written by writeImage, with full alpha as read back by getRGB, must
		// survive the scaling at the centre pixel.
		assertEquals(0xFF336699, image.getRGB(25, 20));
	}

	@Test
	public void cancelLeavesTheModelAlone() {
		scaleByHalfAndPress(IDialogConstants.CANCEL_LABEL, null);

		assertEquals(source, model.getImgSource());
		// Cancel writes no copy.
		assertFalse(copy.exists());
	}

	@Test
	public void aCopyThatCannotBeWrittenIsNotHandedOn() {
		// The pics folder does not exist, so the copy fails and the dialog ends with CANCEL,
		// leaving the model and getPath on the source.
		ImageBrowserDialog dialog = scaleByHalfAndPress(IDialogConstants.OK_LABEL, "/demo/missing/cat.png");

		assertEquals(Window.CANCEL, dialog.getReturnCode());
		assertEquals(source, model.getImgSource());
		assertEquals(source, dialog.getPath());
	}
}
