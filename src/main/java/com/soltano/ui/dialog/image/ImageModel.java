/*
 * Holds the state behind choosing and scaling an image: the source path, the loaded SWT image and
 * its original size, width and height scales in percent, pixel size hints, and flags for locked
 * ratio, relative paths and copying. Each setter reports its change as a property change event.
 * setSource has to run before any size, scale or hint method, since those read originalSize, which
 * is null until then. The scale and hint setters call each other with their flag set to false,
 * which stops the calls there. getDestination and getImage derive the output name and pixels from
 * this state, and dispose releases the loaded image.
 */
package com.soltano.ui.dialog.image;

import com.soltano.core.util.workbench.WorkbenchHelper;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;

public class ImageModel {
  /**
   * These names are the event names fired by the matching setters; a listener can subscribe to
   * just one through the two-argument addPropertyChangeListener.
   */
  public static final String PROPERTY_SOURCE = "source";
  public static final String PROPERTY_DESTINATION = "destination";
  public static final String PROPERTY_LOCK_RATIO = "lockRatio";
  public static final String PROPERTY_USE_RELATIVE = "useRelativePath";
  public static final String PROPERTY_COPY = "copy";
  public static final String PROPERTY_WIDTH_SCALE = "widthScale";
  public static final String PROPERTY_HEIGHT_SCALE = "heightScale";
  public static final String PROPERTY_WIDTH_HINT = "widthHint";
  public static final String PROPERTY_HEIGHT_HINT = "heightHint";

  protected Point originalSize = null;
  protected Point scaledSize = null;
  /**
   * Pixel width and height shown as hints; setSource resets them to the original size, and the
   * hint setters keep them at least 1.
   */
  protected Point sizeHint = null;
  protected boolean lockRatio = true;
  protected boolean useRelativePath = true;
  protected boolean copy = true;
  protected String source = null;
  protected String destination = null;
  /**
   * Scales are percentages of the original size, so 100 means unchanged.
   */
  protected int widthScale = 100;
  protected int heightScale = 100;
  protected Image image = null;
  protected PropertyChangeSupport support = null;

  public ImageModel() {
    support = new PropertyChangeSupport(this);
  }

  public String getSource() {
    return source;
  }

  public void setSource(String source) {
    // The path is stored in portable form, with forward slashes, and that form is also what gets
    // loaded and reported.
    String newValue = Path.fromOSString(source).toPortableString();
    String oldValue = this.source;
    this.source = newValue;

    Display display = Display.getDefault();
    // Loading the image here means an unreadable file throws from this setter, before the change
    // event fires. The image it replaces is disposed once the new one has loaded.
    Image oldImage = image;
    image = new Image(display, newValue);
    if (oldImage != null) {
      oldImage.dispose();
    }
    Rectangle bounds = image.getBounds();
    originalSize = new Point(bounds.width, bounds.height);
    // Only the sizes are reset here; widthScale and heightScale keep their old percentages for the
    // new image.
    sizeHint = new Point(bounds.width, bounds.height);

    support.firePropertyChange(PROPERTY_SOURCE, oldValue, newValue);
  }

  public String getDestination() {
    IPath location = null;

    try {
      WorkbenchHelper helper = WorkbenchHelper.getInstance();
      IProject project = helper.getCurrentProject();
      IFile file = null;

      if (destination == null && source == null) {
        return null;
      }
      else if (destination == null && source != null) {
        // With no destination set, the name comes from the source file placed in the project's
        // image folder.
        IFolder imageFolder = helper.getImageFolder(project);
        String name = (new File(source)).getName();

        file = imageFolder.getFile(name);
      } // end else if
      else {
        // An explicit destination is resolved as a path under the workspace root.
        file = project.getWorkspace().getRoot()
                .getFile(Path.fromOSString(destination));
      } // end else

      if (isUsingRelativePath()) {
        location = file.getProjectRelativePath();
      } // end if
      else {
        location = file.getLocation();
      } // end else
    } catch (CoreException e) {
      e.printStackTrace();
      return null;
    } // end try/catch

    // The extension is always replaced with png. For example "img/cat.jpg" scaled to 50x40 gives
    // "img/cat_50x40.png". A CoreException gives null, as when there is nothing to name.
    return appendSizeTo(location).removeFileExtension()
            .addFileExtension("png").toPortableString();
  }

  private IPath appendSizeTo(IPath path) {
    Point original = getOriginalSize();
    Point newSize = getScaledSize();

    // Point equality compares both x and y, so the suffix is added whenever either side differs
    // from the original.
    if (!original.equals(newSize)) {
      String extension = path.getFileExtension();
      IPath nameScaleless = path.removeFileExtension();
      String name = nameScaleless.lastSegment();

      path = nameScaleless.removeLastSegments(1)
              .append(new StringBuilder().append(name).append("_")
                      .append(newSize.x).append("x").append(newSize.y)
                      .toString()).addFileExtension(extension);
    } // end if

    return path;
  }

  public void setDestination(String destination) {
    String oldValue = this.destination;
    this.destination = destination;

    support.firePropertyChange(PROPERTY_DESTINATION, oldValue, destination);
  }

  /**
   * When copying, this is the scaled png destination; otherwise it is the source path unchanged.
   */
  public String getFinalPath() {
    if (isCopying()) {
      return getDestination();
    } // end if
    else {
      return getSource();
    } // end else
  }

  public Point getOriginalSize() {
    return originalSize;
  }

  public Point getScaledSize() {
    Double origWidth = new Double(originalSize.x);
    Double origHeight = new Double(originalSize.y);
    Double widthScaleDouble = widthScale / 100.0;
    Double heightScaleDouble = heightScale / 100.0;
    // Worked example: an original width of 640 at 33% gives round(211.2) = 211. As in the scale
    // setters, a size never drops below 1, however small the scale.
    Long width = Math.round(widthScaleDouble * origWidth);
    Long height = Math.round(heightScaleDouble * origHeight);

    scaledSize = new Point(Math.max(1, width.intValue()), Math.max(1, height.intValue()));

    return scaledSize;
  }

  /**
   * The local widthScale hides the field. For an original width of 640, a hint of 320 gives
   * round(0.5 * 100) = 50. A hint of 0 is raised to 1, giving round(0.156) = 0, which
   * setWidthScale then raises to 1. With updateScale true, no hint event fires here; the scale
   * event fires instead.
   */
  public void setWidthHint(int width, boolean updateScale) {
    int widthScale = 100, newWidth = width;

    if (width < 1) {
      newWidth = 1;
    } // end if

    int oldWidth = sizeHint.x;
    Double newWidthDouble = new Double(newWidth), origWidthDouble = new Double(
            originalSize.x);
    Double quotient = newWidthDouble / origWidthDouble;

    widthScale = Long.valueOf(Math.round(quotient * 100)).intValue();
    sizeHint.x = newWidth;

    if (updateScale) {
      setWidthScale(widthScale, false);
    } // end if
    else if (oldWidth != newWidth) {
      support.firePropertyChange(PROPERTY_WIDTH_HINT, oldWidth, newWidth);
    } // end else if
  }

  public void setHeightHint(int height, boolean updateScale) {
    int heightScale = 100, newHeight = height;

    if (height < 1) {
      newHeight = 1;
    } // end if

    int oldHeight = sizeHint.y;
    Double newHeightDouble = new Double(newHeight), origHeightDouble = new Double(
            originalSize.y);
    Double quotient = newHeightDouble / origHeightDouble;

    heightScale = Long.valueOf(Math.round(quotient * 100)).intValue();
    sizeHint.y = newHeight;

    if (updateScale) {
      setHeightScale(heightScale, false);
    } // end if
    else if (oldHeight != newHeight) {
      support.firePropertyChange(PROPERTY_HEIGHT_HINT, oldHeight, newHeight);
    } // end else if
  }

  public int getWidthScale() {
    return widthScale;
  }

  public void setWidthScale(int widthScale, boolean updateHint) {
    if (widthScale < 1) {
      widthScale = 1;
    } // end if

    int oldValue = this.widthScale;
    // The field is set before the ratio check, so the nested setHeightScale sees equal scales and
    // does not call back here.
    this.widthScale = widthScale;
    Double widthScaleDouble = new Double(widthScale) / 100.0;
    Double origWidth = new Double(originalSize.x);
    Double newWidthDouble = widthScaleDouble * origWidth;
    int newWidth = 0;

    // For example 1% of a 50 pixel width is 0.5, which becomes 1.
    if (newWidthDouble < 1) {
      newWidth = 1;
    } // end if
    else {
      newWidth = Long.valueOf(Math.round(newWidthDouble)).intValue();
    } // end else

    if (isRatioLocked() && heightScale != widthScale) {
      setHeightScale(widthScale, true);
    } // end if

    if (updateHint) {
      // newWidth is used only to update the hint; the scaled size itself is recomputed by
      // getScaledSize.
      setWidthHint(newWidth, false);
    } // end if

    if (oldValue != widthScale) {
      // This fires after the height has been brought in line, so listeners see both scales already
      // updated.
      support.firePropertyChange(PROPERTY_WIDTH_SCALE, oldValue, widthScale);
    } // end if
  }

  public int getHeightScale() {
    return heightScale;
  }

  public void setHeightScale(int heightScale, boolean updateHint) {
    if (heightScale < 1) {
      heightScale = 1;
    } // end if

    int oldValue = this.heightScale;

    // As in setWidthScale, the assignment comes first so the locked-ratio call back into
    // setWidthScale finds the scales equal and stops.
    this.heightScale = heightScale;

    Double heightScaleDouble = new Double(heightScale) / 100.0;
    Double origHeight = new Double(originalSize.y);
    Double newHeightDouble = heightScaleDouble * origHeight;
    int newHeight = 0;

    if (newHeightDouble < 1) {
      newHeight = 1;
    } // end if
    else {
      newHeight = Long.valueOf(Math.round(newHeightDouble)).intValue();
    } // end else

    if (isRatioLocked() && widthScale != heightScale) {
      // The width follows the height when the ratio is locked, and its hint is updated too.
      setWidthScale(heightScale, true);
    } // end if

    if (updateHint) {
      setHeightHint(newHeight, false);
    } // end if

    if (oldValue != heightScale) {
      support.firePropertyChange(PROPERTY_HEIGHT_SCALE, oldValue, heightScale);
    } // end if
  }

  public boolean isRatioLocked() {
    return lockRatio;
  }

  public void setRatioLocked(boolean locked) {
    boolean oldValue = this.lockRatio;
    this.lockRatio = locked;

    // Locking here does not bring the current scales in line; they only follow each other on the
    // next scale change.
    support.firePropertyChange(PROPERTY_LOCK_RATIO, oldValue, locked);
  }

  public boolean isUsingRelativePath() {
    return useRelativePath;
  }

  public void setUsingRelativePath(boolean use) {
    boolean oldValue = this.useRelativePath;
    this.useRelativePath = use;

    support.firePropertyChange(PROPERTY_USE_RELATIVE, oldValue, use);
  }

  public boolean isCopying() {
    return copy;
  }

  public void setCopying(boolean copy) {
    boolean oldValue = this.copy;
    this.copy = copy;

    support.firePropertyChange(PROPERTY_COPY, oldValue, copy);
  }

  /**
   * Passing the scaled size as the bounds gives the scaled image when copying, and otherwise the
   * original size shrunk to fit within the scaled size.
   */
  public Image getImage() {
    Point size = getScaledSize();

    return getImage(size.x, size.y);
  }

  /**
   * Each call creates a new Image that the caller must dispose, as the dialog does after reading
   * its data. A bound of 0 or less leaves that side unlimited, and null is returned while no
   * source has loaded.
   */
  public Image getImage(int maxWidth, int maxHeight) {
    Image outputImage = null;

    if (image != null) {
      Display display = Display.getDefault();
      ImageData imageData = image.getImageData();
      Point size = null;

      // When not copying, a fresh Point is built so the shrinking below cannot alter originalSize.
      if (isCopying()) {
        size = getScaledSize();
      } // end if
      else {
        size = new Point(originalSize.x, originalSize.y);
      } // end else

      // Shrink to the given bounds while keeping the aspect ratio
      if (maxWidth > 0 && size.x > maxWidth) {
        // The ratio is taken before size.x changes. For example 800x600 capped at width 400
        // becomes 400x300, and a side never shrinks below 1.
        double ratio = (double) size.x / size.y;

        size.x = maxWidth;
        size.y = Math.max(1, Long.valueOf(Math.round(size.x / ratio)).intValue());
      } // end if

      // Runs after the width cap, so an image that is too wide and too tall ends up within both
      // bounds.
      if (maxHeight > 0 && size.y > maxHeight) {
        double ratio = (double) size.x / size.y;

        size.y = maxHeight;
        size.x = Math.max(1, Long.valueOf(Math.round(size.y * ratio)).intValue());
      } // end if

      ImageData newImageData = imageData.scaledTo(size.x, size.y);

      outputImage = new Image(display, newImageData);
    } // end if

    return outputImage;
  }

  public void addPropertyChangeListener(PropertyChangeListener listener) {
    support.addPropertyChangeListener(listener);
  }

  public void addPropertyChangeListener(String property,
          PropertyChangeListener listener) {
    support.addPropertyChangeListener(property, listener);
  }

  public void dispose() {
    // The isDisposed check lets this be called more than once without error.
    if (image != null && !image.isDisposed()) {
      image.dispose();
    } // end if
  }
}
