package org.eclipse.ui.dialogs;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Stand-in for the Save As dialog of the Eclipse workbench, which hosts this library and is not
 * rebuilt here. One field holds the workspace path of the file, e.g. "/demo/images/cat.png".
 */
public class SaveAsDialog extends Dialog {
	private String originalName = "";
	private Text pathText;
	private IPath result = null;

	public SaveAsDialog(Shell parentShell) {
		super(parentShell);
	}

	public void setOriginalName(String originalName) {
		this.originalName = originalName;
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("Save As");
	}

	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		new Label(area, SWT.NONE).setText("Workspace path of the file:");
		pathText = new Text(area, SWT.BORDER);
		pathText.setText(originalName);
		pathText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return area;
	}

	protected void okPressed() {
		// Accepts any text, even empty; Eclipse keeps OK disabled until the path is valid.
		result = Path.fromPortableString(pathText.getText());
		super.okPressed();
	}

	/**
	 * @return the workspace path entered, or null after Cancel
	 */
	public IPath getResult() {
		return result;
	}
}
