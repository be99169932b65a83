/*
 * Builds an SWT form for choosing an image file, an optional destination for a copy, and a scaled
 * size, and keeps every widget in step with an ImageModel. User input flows one way: widget
 * listeners read or parse the widgets and call the model's setters. The model reports each change
 * back through propertyChange, which refreshes the affected fields and the preview and then
 * re-runs validate. validate enables controls based on whether a source exists and copying is on,
 * then raises an SWT.Modify event on this composite so enclosing code can react. Widgets must
 * exist before the model is attached, since the first validate call reads them.
 */
package com.soltano.ui.dialog.image;

import com.soltano.core.util.workbench.WorkbenchHelper;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.SaveAsDialog;

/**
 * ImageAcceptanceComposite is the visual component that handles user acceptance of an image.
 */
public class ImageAcceptanceComposite extends Composite implements PropertyChangeListener {

	private static final String TEXT_COPY_TO_PROJECT = "Copy to project (allows scaling)";

	private static final String TEXT_USE_RELATIVE_PATH = "Use relative path file name";

	private static final String TEXT_LOCK_ASPECT_RATIO = "Lock aspect ratio";

	private static final String TEXT_RESET_SIZE = "Reset";

	private static final String TEXT_PERCENT = "%";

	private static final String TEXT_PIXEL_HEIGHT = "Pixel Height:";

	private static final String TEXT_PIXEL_WIDTH = "Pixel Width:";

	private static final String TEXT_SCALING = "Scaling";

	private static final String TEXT_PREVIEW = "Preview (Reduced to Fit)";

	private static final String TEXT_BROWSE = "Browse...";

	private static final String TEXT_DESTINATION = "Destination:";

	private static final String TEXT_SOURCE = "Source:";

	private static final String TEXT_IMAGE = "Image";

	private static final String EMPTY_STRING = "";

	/**
	 * Caps the pixel fields at four characters; with the validator's positive-integer rule, typed
	 * sizes run from 1 to 9999.
	 */
	private static final int LIMIT_PIXEL_SIZE = 4;

	/**
	 * Caps the percent fields at four characters, so a typed scale runs from 1 to 9999 percent.
	 */
	private static final int LIMIT_SCALE = 4;

	/**
	 * Holds the path returned by the most recent source file dialog. Because it is static, every
	 * instance shares it, and each dialog result overwrites it, including null when the dialog is
	 * cancelled.
	 */
	private static String lastSource = null;

	private Group pathGroup = null;
	private Group scalingGroup = null;
	private Group previewGroup = null;

	private Label sourcePathLabel = null;
	private Label destinationPathLabel = null;

	private Text sourcePathText = null;
	private Text destinationPathText = null;

	private Button sourceBrowseButton = null;
	private Button destinationBrowseButton = null;

	private Composite pathOptionsComposite = null;
	private Composite sizeOptionsComposite = null;

	private Button copyCheckBox = null;
	private Button relativeCheckBox = null;

	private Label pixelWidthLabel = null;
	private Label pixelHeightLabel = null;

	private Text pixelWidthText = null;
	private Text pixelHeightText = null;

	private Label percentWidthLabel = null;
	private Text percentWidthText = null;

	private Label percentHeightLabel = null;
	private Text percentHeightText = null;

	private Button lockRatioCheckBox = null;
	private Button resetSizeButton = null;

	private Label previewCanvas = null;

	/**
	 * Created in the constructor only after all widgets exist; every update method reads from it
	 * and every input handler writes to it.
	 */
	private ImageModel model = null;

	/**
	 * Parallel arrays: the name at each index labels the extension pattern at the same index in
	 * the source file dialog, and the first entry combines the other two.
	 */
	private String[] filterExtensions = {"*.jpg;*.jpeg;*.gif", "*.jpg;*.jpeg", "*.gif"};
	private String[] filterNames = {"*.jpg, *.jpeg, *.gif", "*.jpg, *.jpeg", "*.gif"};

	/**
	 * Each selection listener below ignores default selection and passes the click to one private
	 * method, which reads the widget and calls the model.
	 */
	private SelectionListener browseSourceListener = new SelectionListener() {
		public void widgetDefaultSelected(SelectionEvent event) {
		}

		public void widgetSelected(SelectionEvent event) {
			setSource();
		}
	};

	private SelectionListener browseDestinationListener = new SelectionListener() {
		public void widgetDefaultSelected(SelectionEvent event) {
		}

		public void widgetSelected(SelectionEvent event) {
			setDestination();
		}
	};

	private SelectionListener resetScaleListener = new SelectionListener() {
		public void widgetDefaultSelected(SelectionEvent event) {
		}

		public void widgetSelected(SelectionEvent event) {
			resetScale();
		}
	};

	private SelectionListener copyListener = new SelectionListener() {
		public void widgetDefaultSelected(SelectionEvent event) {
		}

		public void widgetSelected(SelectionEvent event) {
			setCopyPreference();
		}
	};

	private SelectionListener relativeListener = new SelectionListener() {
		public void widgetDefaultSelected(SelectionEvent event) {
		}

		public void widgetSelected(SelectionEvent event) {
			setRelativePreference();
		}
	};

	private SelectionListener ratioLockListener = new SelectionListener() {
		public void widgetDefaultSelected(SelectionEvent event) {
		}

		public void widgetSelected(SelectionEvent event) {
			setRatioLockPreference();
		}
	};

	/**
	 * Modify listeners forward every text change to the model. The update methods detach them
	 * while writing model values back, so that the write-back does not echo into the model again.
	 */
	private ModifyListener pixelWidthListener = new ModifyListener() {
		public void modifyText(ModifyEvent event) {
			setPixelWidth();
		}
	};

	private ModifyListener pixelHeightListener = new ModifyListener() {
		public void modifyText(ModifyEvent event) {
			setPixelHeight();
		}
	};

	private ModifyListener percentWidthListener = new ModifyListener() {
		public void modifyText(ModifyEvent event) {
			setPercentWidth();
		}
	};

	private ModifyListener percentHeightListener = new ModifyListener() {
		public void modifyText(ModifyEvent event) {
			setPercentHeight();
		}
	};

	/**
	 * Regenerates the preview whenever the label is resized, so the image is rebuilt to fit the
	 * new space.
	 */
	private ControlListener previewListener = new ControlListener() {
		public void controlMoved(ControlEvent event) {
		}

		public void controlResized(ControlEvent event) {
			updatePreview();
		}
	};

	private DisposeListener previewDisposeListener = new DisposeListener() {
		public void widgetDisposed(DisposeEvent event) {
			// The label does not dispose the image it shows, so the last preview is released here.
			Image oldImage = previewCanvas.getImage();
			if (oldImage != null) {
				oldImage.dispose();
			}
		}
	};

	/**
	 * Shared by all four size fields; it is attached only to Text widgets, so the cast of the
	 * event source holds.
	 */
	private VerifyListener dimensionValidator = new VerifyListener() {

		public void verifyText(VerifyEvent event) {
			// Rebuilds the text as it would read after the pending edit: the current content with
			// the range start..end replaced by the inserted text. Example: with content "12",
			// typing "5" at the end gives "125", which is accepted; typing "a" gives "12a", which
			// is rejected.
			final StringBuffer buffer = new StringBuffer();
			final Text text = (Text) event.getSource();

			buffer.append(text.getText());
			buffer.replace(event.start, event.end, event.text);
			final String result = buffer.toString();

			// An empty result is allowed so the user can clear a field before typing a new number;
			// the setters skip empty text.
			if (result.equals(EMPTY_STRING)) {
				return;
			}

			// Anything that is not a positive int is vetoed. "0" and "-3" parse but fail the
			// check, while "4x" or a value beyond int range throws and is caught.
			try {
				final int number = Integer.parseInt(result);
				if (number <= 0) {
					event.doit = false;
				}
			}
			catch (Exception e) {
				event.doit = false;
			}

			return;
		}
	};


	/**
	 * Creates a new ImageAcceptanceComposite
	 *
	 * @param parent The Composite in which the composite will be placed
	 * @param style The SWT style (see the SWT Composite class)
	 * @param path The path to the source image
	 */
	public ImageAcceptanceComposite(Composite parent, int style, String path) {
		super(parent, style);
		// Widgets are built first because validate and the update methods dereference them.
		this.initialize();

		model = new ImageModel();
		// The listener is attached before any source is set, so the source change below reaches
		// propertyChange and fills the fields.
		model.addPropertyChangeListener(this);
		// With no source yet, this disables every control validate manages. The source Browse
		// button is never touched by validate and stays usable. This also fires the first Modify
		// event.
		this.validate();

		// A relative path is resolved against the current project; if no file exists at the
		// result, the model is left without a source.
		if (path != null && !path.equals(EMPTY_STRING)) {
			final String absolutePath = this.getAbsolutePathFrom(path);

			File image = new File(absolutePath);
			if (image.exists()) {
				model.setSource(absolutePath);
			}
		}
	}

	private void initialize() {
		// Two columns: the path group spans both, then the scaling group and the preview group
		// share the next row. Only the preview grabs extra width.
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.makeColumnsEqualWidth = false;

		GridData gridData = new GridData();
		gridData.verticalAlignment = SWT.FILL;
		gridData.horizontalAlignment = SWT.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;

		// Initial size of 535 by 215 pixels, applied before the groups are created; the grid
		// layout arranges the children within it.
		Point size = new Point(535, 215);

		this.setLayout(layout);
		this.setLayoutData(gridData);
		this.setSize(size);

		this.createPathGroup();
		this.createScalingGroup();
		this.createPreviewGroup();
	}

	private void createPathGroup() {
		// Three columns per row: label, read-only path field and Browse button; the options row
		// below spans all three.
		GridLayout layout = new GridLayout();
		layout.numColumns = 3;

		GridData pathFieldGridData = new GridData();
		pathFieldGridData.horizontalAlignment = GridData.FILL;
		pathFieldGridData.grabExcessHorizontalSpace = true;
		pathFieldGridData.verticalAlignment = GridData.CENTER;

		GridData destinationFieldGridData = new GridData();
		destinationFieldGridData.grabExcessHorizontalSpace = true;
		destinationFieldGridData.verticalAlignment = GridData.CENTER;
		destinationFieldGridData.horizontalAlignment = GridData.FILL;

		GridData gridData = new GridData();
		gridData.horizontalSpan = 2;
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.FILL;
		gridData.grabExcessVerticalSpace = false;
		gridData.grabExcessHorizontalSpace = true;

		pathGroup = new Group(this, SWT.NONE);
		pathGroup.setText(TEXT_IMAGE);
		pathGroup.setLayout(layout);
		pathGroup.setLayoutData(gridData);

		sourcePathLabel = new Label(pathGroup, SWT.NONE);
		sourcePathLabel.setText(TEXT_SOURCE);
		sourcePathText = new Text(pathGroup, SWT.BORDER);
		// Not editable, so the source path changes only through the Browse button and the model;
		// the destination field below follows the same rule.
		sourcePathText.setEditable(false);
		sourcePathText.setLayoutData(pathFieldGridData);
		sourceBrowseButton = new Button(pathGroup, SWT.NONE);
		sourceBrowseButton.setText(TEXT_BROWSE);
		sourceBrowseButton.addSelectionListener(browseSourceListener);

		destinationPathLabel = new Label(pathGroup, SWT.NONE);
		destinationPathLabel.setText(TEXT_DESTINATION);
		destinationPathText = new Text(pathGroup, SWT.BORDER);
		destinationPathText.setEditable(false);
		destinationPathText.setLayoutData(destinationFieldGridData);
		destinationBrowseButton = new Button(pathGroup, SWT.NONE);
		destinationBrowseButton.setText(TEXT_BROWSE);
		destinationBrowseButton.addSelectionListener(browseDestinationListener);

		this.createPathOptionsComposite();
	}

	private void createPreviewGroup() {
		GridLayout layout = new GridLayout();

		GridData gridData = new GridData();
		gridData.horizontalAlignment = SWT.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		gridData.verticalAlignment = SWT.FILL;

		previewGroup = new Group(this, SWT.NONE);
		previewGroup.setLayout(layout);
		previewGroup.setText(TEXT_PREVIEW);
		previewGroup.setLayoutData(gridData);

		this.createPreviewCanvas();
	}

	private void createScalingGroup() {
		GridLayout layout = new GridLayout();
		// Four equal columns give two rows. The first holds the pixel width label and field, then
		// the pixel height label and field; the second holds a percent label and field for width,
		// then for height. The options composite takes a full row below them.
		layout.numColumns = 4;
		layout.makeColumnsEqualWidth = true;

		GridData pixelWidthTextGridData = new GridData();
		pixelWidthTextGridData.horizontalAlignment = GridData.FILL;
		pixelWidthTextGridData.verticalAlignment = GridData.CENTER;

		GridData pixelHeightTextGridData = new GridData();
		pixelHeightTextGridData.horizontalAlignment = GridData.FILL;
		pixelHeightTextGridData.verticalAlignment = GridData.CENTER;

		GridData widthPctTextGridData = new GridData();
		widthPctTextGridData.horizontalAlignment = GridData.FILL;
		widthPctTextGridData.verticalAlignment = GridData.CENTER;

		GridData heightPctTextGridData = new GridData();
		heightPctTextGridData.horizontalAlignment = GridData.FILL;
		heightPctTextGridData.verticalAlignment = GridData.CENTER;


		GridData widthPctLabelGridData = new GridData();
		widthPctLabelGridData.horizontalAlignment = GridData.FILL;
		widthPctLabelGridData.verticalAlignment = GridData.CENTER;

		GridData heightPctLabelGridData = new GridData();
		heightPctLabelGridData.horizontalAlignment = GridData.FILL;
		heightPctLabelGridData.verticalAlignment = GridData.CENTER;


		GridData widthPixelsGridData = new GridData();
		widthPixelsGridData.horizontalAlignment = SWT.END;
		widthPixelsGridData.verticalAlignment = GridData.CENTER;

		GridData heightPixelsGridData = new GridData();
		heightPixelsGridData.horizontalAlignment = SWT.END;
		heightPixelsGridData.verticalAlignment = GridData.CENTER;

		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = false;
		gridData.grabExcessVerticalSpace = true;
		gridData.verticalAlignment = GridData.FILL;

		scalingGroup = new Group(this, SWT.NONE);
		scalingGroup.setText(TEXT_SCALING);
		scalingGroup.setLayout(layout);
		scalingGroup.setLayoutData(gridData);

		pixelWidthLabel = new Label(scalingGroup, SWT.NONE);
		pixelWidthLabel.setText(TEXT_PIXEL_WIDTH);
		pixelWidthLabel.setLayoutData(widthPixelsGridData);

		pixelWidthText = new Text(scalingGroup, SWT.BORDER);
		pixelWidthText.setTextLimit(LIMIT_PIXEL_SIZE);
		pixelWidthText.addModifyListener(pixelWidthListener);
		pixelWidthText.addVerifyListener(dimensionValidator);
		pixelWidthText.setLayoutData(pixelWidthTextGridData);

		pixelHeightLabel = new Label(scalingGroup, SWT.NONE);
		pixelHeightLabel.setText(TEXT_PIXEL_HEIGHT);
		pixelHeightLabel.setLayoutData(heightPixelsGridData);

		pixelHeightText = new Text(scalingGroup, SWT.BORDER);
		pixelHeightText.setTextLimit(LIMIT_PIXEL_SIZE);
		pixelHeightText.addModifyListener(pixelHeightListener);
		pixelHeightText.addVerifyListener(dimensionValidator);
		pixelHeightText.setLayoutData(pixelHeightTextGridData);

		percentWidthLabel = new Label(scalingGroup, SWT.END);
		percentWidthLabel.setText(TEXT_PERCENT);
		percentWidthLabel.setLayoutData(widthPctLabelGridData);

		percentWidthText = new Text(scalingGroup, SWT.BORDER);
		percentWidthText.setTextLimit(LIMIT_SCALE);
		percentWidthText.addModifyListener(percentWidthListener);
		percentWidthText.addVerifyListener(dimensionValidator);
		percentWidthText.setLayoutData(widthPctTextGridData);

		percentHeightLabel = new Label(scalingGroup, SWT.END);
		percentHeightLabel.setText(TEXT_PERCENT);
		percentHeightLabel.setLayoutData(heightPctLabelGridData);

		percentHeightText = new Text(scalingGroup, SWT.BORDER);
		percentHeightText.setTextLimit(LIMIT_SCALE);
		percentHeightText.addModifyListener(percentHeightListener);
		percentHeightText.addVerifyListener(dimensionValidator);
		percentHeightText.setLayoutData(heightPctTextGridData);

		this.createSizeOptionsComposite();
	}

	private void createSizeOptionsComposite() {
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;

		GridData compositeGridData = new GridData();
		compositeGridData.horizontalAlignment = SWT.FILL;
		compositeGridData.grabExcessHorizontalSpace = true;
		compositeGridData.grabExcessVerticalSpace = true;
		compositeGridData.horizontalSpan = 4;
		// Spans all four scaling columns and sits at the bottom of any extra vertical space in the
		// group.
		compositeGridData.verticalAlignment = SWT.BOTTOM;

		GridData resetButtonGridData = new GridData();
		resetButtonGridData.horizontalAlignment = SWT.FILL;
		resetButtonGridData.grabExcessHorizontalSpace = true;
		resetButtonGridData.grabExcessVerticalSpace = false;
		resetButtonGridData.horizontalSpan = 1;
		resetButtonGridData.verticalAlignment = SWT.BOTTOM;

		GridData ratioButtonGridData = new GridData();
		ratioButtonGridData.horizontalAlignment = SWT.LEFT;
		ratioButtonGridData.horizontalSpan = 1;

		sizeOptionsComposite = new Composite(scalingGroup, SWT.NONE);
		sizeOptionsComposite.setLayoutData(compositeGridData);
		sizeOptionsComposite.setLayout(layout);

		lockRatioCheckBox = new Button(sizeOptionsComposite, SWT.CHECK);
		lockRatioCheckBox.setText(TEXT_LOCK_ASPECT_RATIO);
		// Checked at creation. The model learns of this box only when the user toggles it, since
		// setSelection does not send a selection event.
		lockRatioCheckBox.setSelection(true);
		lockRatioCheckBox.setLayoutData(ratioButtonGridData);
		lockRatioCheckBox.addSelectionListener(ratioLockListener);

		resetSizeButton = new Button(sizeOptionsComposite, SWT.NONE);
		resetSizeButton.setText(TEXT_RESET_SIZE);
		resetSizeButton.addSelectionListener(resetScaleListener);
		resetSizeButton.setLayoutData(resetButtonGridData);
	}

	private void createPathOptionsComposite() {
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;

		GridData gridData = new GridData();
		gridData.horizontalAlignment = SWT.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.horizontalSpan = 3;
		gridData.verticalAlignment = GridData.CENTER;

		pathOptionsComposite = new Composite(pathGroup, SWT.NONE);
		pathOptionsComposite.setLayoutData(gridData);
		pathOptionsComposite.setLayout(layout);

		copyCheckBox = new Button(pathOptionsComposite, SWT.CHECK);
		copyCheckBox.setText(TEXT_COPY_TO_PROJECT);
		copyCheckBox.addSelectionListener(copyListener);
		// Both boxes start checked, and the model hears of them only on a user click. validate
		// reads the copying state from the model, not from this box.
		copyCheckBox.setSelection(true);

		relativeCheckBox = new Button(pathOptionsComposite, SWT.CHECK);
		relativeCheckBox.setText(TEXT_USE_RELATIVE_PATH);
		relativeCheckBox.addSelectionListener(relativeListener);
		relativeCheckBox.setSelection(true);
	}

	private void createPreviewCanvas() {
		GridData gridData = new GridData();
		gridData.horizontalAlignment = SWT.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		gridData.verticalAlignment = SWT.FILL;

		// A centred label serves as the preview surface. The image it holds is released by
		// updatePreview before a replacement, or by the dispose listener at the end.
		previewCanvas = new Label(previewGroup, SWT.CENTER);
		previewCanvas.addControlListener(previewListener);
		previewCanvas.addDisposeListener(previewDisposeListener);
		previewCanvas.setLayoutData(gridData);
	}

	private boolean isCopying() {
		// These read the check boxes directly and are used only when pushing a toggle into the
		// model.
		return copyCheckBox.getSelection();
	}

	private boolean isUsingRelativePath() {
		return relativeCheckBox.getSelection();
	}

	private boolean isRatioLocked() {
		return lockRatioCheckBox.getSelection();
	}

	/**
	 * Gets the ImageModel being used to define this composite.
	 *
	 * @return <CODE>ImageModel</CODE>
	 */
	public ImageModel getModel() {
		return model;
	}

	/**
	 * Gets the file extensions used by the file browser file filter
	 * @return The extensions
	 */
	public String[] getFilterExtensions() {
		// Returns the stored array itself, not a copy, so changes to it affect the next browse.
		return filterExtensions;
	}

	/**
	 * Sets the file extensions used by the file browser file filter
	 * @param filterExtensions The extensions
	 */
	public void setFilterExtensions(String[] filterExtensions) {
		// Stored by reference and read each time the source browser opens, paired index by index
		// with the filter names.
		this.filterExtensions = filterExtensions;
	}

	/**
	 * Gets the file names used by the file browser file filter
	 * @return The names
	 */
	public String[] getFilterNames() {
		return filterNames;
	}

	/**
	 * Sets the file names used by the file browser file filter
	 * @param filterNames The names
	 */
	public void setFilterNames(String[] filterNames) {
		this.filterNames = filterNames;
	}

	/**
	 * A new source clears the destination, so a path chosen for the previous image is not carried
	 * over. A cancelled dialog returns null and leaves the model unchanged.
	 */
	private void setSource() {
		String newPath = this.browseForImage(lastSource);
		if (newPath != null) {
			model.setSource(newPath);
			model.setDestination(null);
		}
	}

	private void setDestination() {
		String path = model.getDestination();
		// The save dialog is pre-filled with the file name of the current destination, if any;
		// cancelling returns null and keeps the existing destination.
		String newPath = this.browseForSave(path);
		if (newPath != null) {
			model.setDestination(newPath);
		}
	}

	private void setCopyPreference() {
		boolean preference = this.isCopying();
		model.setCopying(preference);
	}

	private void setRelativePreference() {
		boolean preference = this.isUsingRelativePath();
		model.setUsingRelativePath(preference);
	}

	private void setRatioLockPreference() {
		boolean preference = this.isRatioLocked();
		model.setRatioLocked(preference);
	}

	private void setPixelWidth() {
		String pixels = pixelWidthText.getText();

		// Empty text is skipped, which is the only non-numeric text the validator lets through.
		// Any other text has passed the positive-integer check; for example, "640" sends a width
		// hint of 640.
		if (!pixels.equals(EMPTY_STRING)) {
			int width = Integer.parseInt(pixels);
			model.setWidthHint(width, true);
		}
	}

	private void setPixelHeight() {
		String pixels = pixelHeightText.getText();

		// Same rule as the width field: empty text is ignored, anything else is a positive number
		// sent as the height hint.
		if (!pixels.equals(EMPTY_STRING)) {
			int height = Integer.parseInt(pixels);
			model.setHeightHint(height, true);
		}
	}

	private void setPercentWidth() {
		String percent = percentWidthText.getText();

		// A percent such as "50" is passed to the model as the integer 50; empty text is ignored.
		if (!percent.equals(EMPTY_STRING)) {
			int width = Integer.parseInt(percent);
			model.setWidthScale(width, true);
		}
	}

	private void setPercentHeight() {
		String percent = percentHeightText.getText();

		// Empty text is ignored; any other value has passed the validator and goes to the model as
		// the height scale.
		if (!percent.equals(EMPTY_STRING)) {
			int height = Integer.parseInt(percent);
			model.setHeightScale(height, true);
		}
	}

	private void resetScale() {
		// Sets both scales back to 100 percent through the same model calls the percent fields
		// use. The model's change events then refresh the fields, just as they do after typing.
		model.setWidthScale(100, true);
		model.setHeightScale(100, true);
	}

	private void updateSource() {
		String source = model.getSource();
		// A null source shows as an empty field, because Text.setText does not accept null.
		if (source != null) {
			sourcePathText.setText(source);
		}
		else {
			sourcePathText.setText(EMPTY_STRING);
		}
	}

	private void updateDestination() {
		String destination = model.getDestination();
		// A null destination is shown as an empty field, like the source.
		if (destination != null) {
			destinationPathText.setText(destination);
		}
		else {
			destinationPathText.setText(EMPTY_STRING);
		}
	}

	private void updatePreview() {
		// The previous preview is disposed before the next one is made, so only one preview image
		// is alive at a time.
		Image oldImage = previewCanvas.getImage();
		if (oldImage != null) {
			oldImage.dispose();
		}

		// The model is asked for an image no larger than the label's current size; for example, a
		// 300 by 200 label asks for getImage(300, 200).
		final Point size = previewCanvas.getSize();
		final Image newImage = model.getImage(size.x, size.y);
		previewCanvas.setImage(newImage);
	}

	private void updateWidth() {
		// Writes the model's scaled width into the field only when the text differs; for example,
		// a model width of 320 against text "320" changes nothing. The modify listener is detached
		// around setText, so the write-back does not call setWidthHint again.
		String width = Integer.toString((model.getScaledSize()).x);
		String text = pixelWidthText.getText();

		if (text != null && !text.equals(width)) {
			pixelWidthText.removeModifyListener(pixelWidthListener);
			pixelWidthText.setText(width);
			pixelWidthText.addModifyListener(pixelWidthListener);
		}
	}

	private void updateHeight() {
		// Mirrors updateWidth for the scaled height, detaching only the height listener.
		String height = Integer.toString((model.getScaledSize()).y);
		String text = pixelHeightText.getText();

		if (text != null && !text.equals(height)) {
			pixelHeightText.removeModifyListener(pixelHeightListener);
			pixelHeightText.setText(height);
			pixelHeightText.addModifyListener(pixelHeightListener);
		}
	}

	private void updateWidthScale() {
		// Mirrors updateWidth for the width percentage, so a model-driven scale change is not fed
		// back as user input.
		String factor = Integer.toString(model.getWidthScale());
		String text = percentWidthText.getText();

		if (text != null && !text.equals(factor)) {
			percentWidthText.removeModifyListener(percentWidthListener);
			percentWidthText.setText(factor);
			percentWidthText.addModifyListener(percentWidthListener);
		}
	}

	private void updateHeightScale() {
		// Mirrors updateWidth for the height percentage and its listener.
		String factor = Integer.toString(model.getHeightScale());
		String text = percentHeightText.getText();

		if (text != null && !text.equals(factor)) {
			percentHeightText.removeModifyListener(percentHeightListener);
			percentHeightText.setText(factor);
			percentHeightText.addModifyListener(percentHeightListener);
		}
	}

	private void validate() {
		// A set source decides the copy box; a set source plus copying decides every destination
		// and sizing control. Example: with a source chosen and copying off, the copy box is
		// enabled and everything else is disabled.
		boolean enabled = model.getSource() != null;
		boolean isCopying = model.isCopying();

		copyCheckBox.setEnabled(enabled);
		relativeCheckBox.setEnabled(enabled && isCopying);

		destinationPathLabel.setEnabled(enabled && isCopying);
		destinationPathText.setEnabled(enabled && isCopying);
		destinationBrowseButton.setEnabled(enabled && isCopying);

		pixelWidthLabel.setEnabled(enabled && isCopying);
		pixelWidthText.setEnabled(enabled && isCopying);
		percentWidthLabel.setEnabled(enabled && isCopying);
		percentWidthText.setEnabled(enabled && isCopying);

		pixelHeightLabel.setEnabled(enabled && isCopying);
		pixelHeightText.setEnabled(enabled && isCopying);
		percentHeightLabel.setEnabled(enabled && isCopying);
		percentHeightText.setEnabled(enabled && isCopying);

		lockRatioCheckBox.setEnabled(enabled && isCopying);
		resetSizeButton.setEnabled(enabled && isCopying);

		// validate runs at construction and after every model change, so listeners on this
		// composite get a Modify event each time.
		this.fireModifyEvent();
	}

	private String browseForImage(String path) {
		// Display.getCurrent returns a display only on the UI thread, so this must run there.
		Shell shell = (Display.getCurrent()).getActiveShell();
		FileDialog fileDialog = new FileDialog(shell, SWT.DIALOG_TRIM);

		fileDialog.setFilterExtensions(this.getFilterExtensions());
		fileDialog.setFilterNames(this.getFilterNames());
		fileDialog.setFilterPath(path);

		// The chosen path is stored in the static field before returning, so the next source
		// browse in any instance starts from it.
		lastSource = fileDialog.open();
		return lastSource;
	}

	private String browseForSave(String path) {
		Shell shell = (Display.getCurrent()).getActiveShell();
		SaveAsDialog saveDialog = new SaveAsDialog(shell);

		if (path != null) {
			File file = new File(path);
			saveDialog.setOriginalName(file.getName());
		}

		int status = saveDialog.open();
		if (status == Window.CANCEL) {
			return null;
		}
		else {
			// getResult gives the workspace path the user picked; it is returned in the platform's
			// path form.
			return saveDialog.getResult().toOSString();
		}
	}

	private String getAbsolutePathFrom(String path) {
		// The path is parsed in portable form with forward slashes. A relative path such as
		// images/logo.gif is looked up as a file in the current project and replaced by that
		// file's location on disk in portable form. An absolute path is returned as given.
		IPath location = Path.fromPortableString(path);

		if (!location.isAbsolute()) {
			IProject project = WorkbenchHelper.getInstance().getCurrentProject();
			IResource resource = project.getFile(location);
			location = resource.getLocation();
			path = location.toPortableString();
		}

		return path;
	}

	/**
	 * The ImageAcceptanceComposite registers as a listener to all changes in the
	 * ImageModel it contains. This will cause the UI to always be in sync
	 * with the model that it is linked to.
	 */
	public void propertyChange(PropertyChangeEvent event) {
		// Each property name refreshes only the widgets that depend on it. A new source changes
		// every field, so all of them and the preview are refreshed; other names touch one field
		// plus the preview, and a scale also renames the destination.
		String name = event.getPropertyName();

		if (name.equals(ImageModel.PROPERTY_SOURCE)) {
			this.updateSource();
			this.updateDestination();

			this.updatePreview();

			this.updateWidth();
			this.updateHeight();
			this.updateWidthScale();
			this.updateHeightScale();
		}
		else if (name.equals(ImageModel.PROPERTY_DESTINATION)) {
			this.updateDestination();
			this.updatePreview();
		}
		else if (name.equals(ImageModel.PROPERTY_USE_RELATIVE)) {
			// A relative-path toggle refreshes only the destination field, not the preview or
			// sizes.
			this.updateDestination();
		}
		else if (name.equals(ImageModel.PROPERTY_WIDTH_HINT)) {
			this.updateWidth();
			this.updatePreview();
		}
		else if (name.equals(ImageModel.PROPERTY_HEIGHT_HINT)) {
			this.updateHeight();
			this.updatePreview();
		}
		else if (name.equals(ImageModel.PROPERTY_WIDTH_SCALE)) {
			this.updateWidthScale();
			this.updateDestination();
			this.updatePreview();
		}
		else if (name.equals(ImageModel.PROPERTY_HEIGHT_SCALE)) {
			this.updateHeightScale();
			this.updateDestination();
			this.updatePreview();
		}

		// Runs for every event, including names not matched above, so enablement and the Modify
		// notification follow each model change.
		this.validate();
	}

	/**
	 * Sends an event of type SWT.Modify to this composite's listeners.
	 */
	private void fireModifyEvent() {
		// An empty Event is enough; notifyListeners supplies the Modify type and this composite as
		// the source widget.
		Event event = new Event();
		int type = SWT.Modify;
		this.notifyListeners(type, event);
	}
}
