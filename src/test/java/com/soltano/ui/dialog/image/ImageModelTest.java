/*
 * Checks how ImageModel turns percentages and pixel hints into a scaled size for a 100x80 source,
 * with and without a locked ratio, and how it builds a png destination inside the project.
 */
package com.soltano.ui.dialog.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.soltano.core.util.workbench.WorkbenchHelper;
import com.soltano.host.FolderWorkspace;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImageModelTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private ImageModel model = new ImageModel();
	private File workspace;
	private String source;

	/** Makes project "demo" in the workspace folder and hands it to the helper, as the host does. */
	static void openDemoProject(File workspace) {
		new File(workspace, "demo").mkdirs();
		WorkbenchHelper.getInstance().setCurrentProject(FolderWorkspace.open(workspace).getRoot().getProject("demo"));
	}

	/** Writes a 100x80 image in one colour. */
	static File writeImage(File dir, String name, String format) throws IOException {
		// 100x80 is the base that every percentage and pixel hint in the tests is checked against.
		BufferedImage image = new BufferedImage(100, 80, BufferedImage.TYPE_INT_RGB);
		Graphics graphics = image.getGraphics();
		graphics.setColor(new Color(0x336699));
		graphics.fillRect(0, 0, 100, 80);
		File file = new File(dir, name);
		ImageIO.write(image, format, file);
		return file;
	}

	@Before
	public void setUp() throws Exception {
		workspace = folder.newFolder("workspace");
		openDemoProject(workspace);
		// The source is a jpg, yet the expected destination still ends in png.
		source = writeImage(folder.getRoot(), "cat.jpg", "jpg").getPath();
		model.setSource(source);
	}

	@After
	public void tearDown() {
		model.dispose();
	}

	@Test
	public void aLockedRatioCarriesAScaleToTheOtherSide() {
		// Locked: width 50% takes height to 50% too, so 100x80 becomes 50x40.
		model.setWidthScale(50, true);
		assertEquals(50, model.getHeightScale());
		assertEquals(new Point(50, 40), model.getScaledSize());

		model.setRatioLocked(false);
		// Unlocked: height 25% leaves width at 50%, so the size is 50 by 80 times 0.25, that is
		// 20.
		model.setHeightScale(25, true);
		assertEquals(50, model.getWidthScale());
		assertEquals(new Point(50, 20), model.getScaledSize());
	}

	@Test
	public void aPixelHintBecomesAPercentage() {
		// 25 px of 100 is 25%, which the lock copies to the height.
		model.setWidthHint(25, true);
		assertEquals(25, model.getWidthScale());
		assertEquals(25, model.getHeightScale());

		model.setRatioLocked(false);
		// 60 px of 80 is 75%, giving 25x60.
		model.setHeightHint(60, true);
		assertEquals(75, model.getHeightScale());
		assertEquals(new Point(25, 60), model.getScaledSize());
	}

	@Test
	public void scalesAndSizesNeverDropBelowOne() {
		// 0% is raised to 1%, and 80 at 1% rounds up to a height of 1.
		model.setWidthScale(0, true);
		assertEquals(1, model.getWidthScale());
		assertEquals(new Point(1, 1), model.getScaledSize());

		model.setRatioLocked(false);
		// A hint of 0 or -5 still gives a scale of 1.
		model.setHeightHint(0, true);
		assertEquals(1, model.getHeightScale());
		model.setWidthHint(-5, true);
		assertEquals(1, model.getWidthScale());

		model.setWidthScale(100, true);
		// A preview asked for 10 by 0 comes out 10 by 1.
		Image preview = model.getImage(10, 0);
		assertEquals(new Rectangle(0, 0, 10, 1), preview.getBounds());
		preview.dispose();
	}

	@Test
	public void theDestinationIsAPngInTheProjectNamedWithItsSizeOnlyWhenScaled() {
		// The default destination is relative to the project, and its images folder exists once it
		// is asked for.
		assertEquals("images/cat.png", model.getDestination());
		assertTrue(new File(workspace, "demo/images").isDirectory());

		model.setWidthScale(50, true);
		assertEquals("images/cat_50x40.png", model.getDestination());

		// A project-rooted path becomes relative, is forced to png and gets the size suffix.
		model.setDestination("/demo/pics/dog.gif");
		assertEquals("pics/dog_50x40.png", model.getDestination());

		// Without the relative form the path is the full file system path.
		model.setUsingRelativePath(false);
		assertEquals(new File(workspace, "demo/pics/dog_50x40.png").getPath(), model.getDestination());
	}

	@Test
	public void withoutCopyingTheFinalPathIsTheSource() {
		// While copying, the final path is the destination; without copying it is the source
		// itself.
		assertEquals("images/cat.png", model.getFinalPath());
		model.setCopying(false);
		assertEquals(source, model.getFinalPath());
	}
}
