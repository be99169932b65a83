package com.soltano.ui.dialog.image;

import com.soltano.core.util.workbench.WorkbenchHelper;
import com.soltano.ui.dialog.ContentEditorShell;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * This class is the accepting dialog class for the
 * <code>ImageAcceptanceComposite</code> class.
 * 
 */
public class ImageBrowserDialog extends ContentEditorShell {
  private static final String TITLE_SHELL = "Select Image";
  private static final String TITLE_DIALOG = "Select and Scale an Image";
  private static final String MESSAGE_DEFAULT = "Choose a source image and adjust "
          + "scaling preferences.";

  /** The acceptance composite for an image. */
  private ImageAcceptanceComposite composite = null;
  /** The path to the selected image. */
  private String path = null;
  /** The <code>ImageTranslatorModel</code> that holds the selected image path. */
  private ImageTranslatorModel translatorModel = null;
  /** The listener that handles the validation of the composite input. */
  private Listener validationListener = new Listener() {
    public void handleEvent(Event event) {
      validate();
    }
  };

  /**
   * Default constructor for the
   * <code>ImageBrowserDialog</code>
   */
  public ImageBrowserDialog() {
  }

  /**
   * Parented constructor for the
   * <code>ImageBrowserDialog</code>
   * 
   * @param parent The parent shell for this dialog.
   */
  public ImageBrowserDialog(Shell parent) {
    super(parent);
  }

  /**
   * Parameterized constructor for the <code>ImageBrowserDialog</code>
   * 
   * @param parent The parent shell for this dialog.
   * @param path The path to the current image.
   */
  public ImageBrowserDialog(Shell parent, String path) {
    super(parent);

    this.path = path;
  }

  /**
   * Sets the message of the dialog when it is opening.
   */
  protected void dialogOpening() {
    setMessage(MESSAGE_DEFAULT);
  }

  /**
   * Constructs and attaches all the components for
   * <code>ImageBrowserDialog</code> onto the given parent.
   * 
   * @param parent The parent composite for the components.
   */
  protected void fillDialogArea(Composite parent) {
    // @formatter:off
    String[] filterExtensions = { 
          "*.jpg;*.jpeg;*.gif;*.bmp;*.xpm;*.xbm;*.png;*.pcx;*.tif;*.tiff;*.ras",
          "*.bmp", "*.gif", "*.jpg;*.jpeg", "*.ras", "*.pcx", "*.png", 
          "*.tif;*.tiff", "*.xpm", "*.xbm" };
    String[] filterNames = { "All supported image files", 
        "BMP - Bitmap (*.bmp)",
        "GIF - Compuserve Graphical Interchange Format (*.gif)",
        "JPG - Joint Photographs Expert Group (*.jpg, *.jpeg)", 
        "RAS - SUN Raster Format (*.ras)", "PCX - ZSoft Paintbrush (*.pcx)",
        "PNG - Portable Network Graphics (*.png)",
        "TIF - Tagged Image File Format (*.tif, *.tiff)", 
        "XPM - X Pixmap (*.xpm)",
        "XBM - X Bitmap (*.xbm)" };
    // @formatter:on

    getShell().setText(TITLE_SHELL);
    setTitle(TITLE_DIALOG);

    composite = new ImageAcceptanceComposite(parent, SWT.NONE, path);
    composite.setFilterExtensions(filterExtensions);
    composite.setFilterNames(filterNames);
    composite.addListener(SWT.Modify, validationListener);
  }

  /**
   * Manages the behavior of code after this dialog closes.
   */
  protected void dialogClosing() {
    // Any return code other than Window.CANCEL counts as acceptance; on cancel the path keeps its
    // earlier value and the translator model is left alone.
    int returnCode = getReturnCode();
    ImageModel model = composite.getModel();

    // When copying, the stored path becomes the scaled PNG's destination, not the original source,
    // so the caller sees the copied file.
    if (model.isCopying() && returnCode != Window.CANCEL) {
      // The copy is written before the path and the translator model are updated. A failed write
      // leaves both as they were, and the dialog returns Window.CANCEL.
      if (copyImage()) {
        path = model.getFinalPath();
        if (translatorModel != null) {
          translatorModel.setImgSource(path);
        }
      }
      else {
        setReturnCode(Window.CANCEL);
      }
    }
    else if (returnCode != Window.CANCEL) {
      path = model.getSource();
      if (translatorModel != null) {
        translatorModel.setImgSource(path);
      }
    }

    // Disposing the model's source image here means the model cannot render images after the
    // dialog closes.
    model.dispose();
  }

  /**
   * Copies the original image to the final directory using the scaling given by
   * the dialog to resize it.
   * 
   * @return true if the copy was written, false if writing it failed.
   */
  private boolean copyImage() {
    ImageModel model = composite.getModel();
    String destination = model.getDestination();

    if (model.isUsingRelativePath()) {
      // A relative destination is resolved against the current project's location to get a file
      // system path for ImageIO.
      IPath path = Path.fromOSString(destination);

      destination = WorkbenchHelper.getInstance().getCurrentProject()
              .getFile(path).getLocation().toOSString();
    } // end if

    Point scaledSize = model.getScaledSize();
    // The image is fetched at its scaled size, so the max bounds passed to getImage do not shrink
    // it further.
    Image scaledImage = model.getImage(scaledSize.x, scaledSize.y);
    ImageData imageData = scaledImage.getImageData();
    scaledImage.dispose();
    // ARGB is used so that per-pixel alpha from the SWT data carries into the written PNG.
    BufferedImage image = new BufferedImage(imageData.width,
            imageData.height, BufferedImage.TYPE_INT_ARGB);

    for (int y = 0; y < image.getHeight(); y++) {
      for (int x = 0; x < image.getWidth(); x++) {
        // Each pixel value is mapped through the SWT palette to RGB, which covers both indexed and
        // direct palettes.
        RGB rgb = imageData.palette.getRGB(imageData.getPixel(x, y));

        // getAlpha yields 0 to 255, so shifting it by 24 fills the top byte of the packed ARGB
        // int.
        image.setRGB(x, y, (imageData.getAlpha(x, y) << 24) | (rgb.red << 16)
                | (rgb.green << 8) | (rgb.blue << 0));
      } // end for
    } // end for

    try {
      // The format is always PNG, matching the ".png" extension that ImageModel.getDestination
      // forces.
      ImageIO.write(image, "png", new File(destination));
      return true;
    } catch (IOException e) {
      e.printStackTrace();
      return false;
    }
  }

  /**
   * Accessor for the <code>path</code> property.
   * 
   * @return The path to the user-selected image.
   */
  public String getPath() {
    return path;
  }

  /**
   * Checks to see if the input to the dialog is valid.
   * 
   * @return A <code>boolean</code> value that is true, if the input is valid,
   *         and false, otherwise.
   */
  protected boolean isValid() {
    ImageModel model = composite.getModel();
    // Input is valid only when a model exists and its final path (the destination when copying,
    // the source otherwise) is non-empty.
    boolean complete = true;

    if (model != null) {
      String finalPath = model.getFinalPath();

      if (finalPath == null || finalPath.equals("")) {
        complete = false;
      } // end if
    } // end if
    else {
      complete = false;
    } // end else

    return complete;
  }

  /**
   * Mutator for the translator model.
   * 
   * @param dataModel The new
   *          <code>ImageTranslatorModel</code>
   */
  public void setDataModel(Object dataModel) {
    // Objects of any other type are ignored, leaving the translator model and path unchanged.
    if (dataModel instanceof ImageTranslatorModel) {
      translatorModel = (ImageTranslatorModel) dataModel;
      // The preset path is later passed to ImageAcceptanceComposite, so this must run before
      // fillDialogArea to take effect.
      path = translatorModel.getImgSource();
    } // end if
  }
}
