package com.soltano.ui.dialog;

import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * An input dialog allows the user to input a list of desirable value. The
 * list is represented by <code>List</code> object. The value can then be
 * queried from the dialog using <code>getValue</code> method allows the user 
 * to make a choice from a list and input a custom value. value can then be 
 * retrieved by the client
 */
public class ComboBoxInputDialog extends Dialog
{

	private String title;
	
	private String message;
	
	/**
	 * Starts empty so the combo opens blank. Becomes null on Cancel.
	 */
	private String value = "";
	
	private IInputValidator validator;
	
	private Button okButton;
	
	private Combo combo;
	
	private Text errorMessageText;
	
	private List initialValues;
	
	/**
	 * Defaults to true, so the five-argument constructor only allows choosing listed items.
	 */
	private boolean readOnly = true;
	
	/**
	 * Creates an input dialog with OK and Cancel buttons.
	 * 
	 * @param parentShell the shell
	 * @param dialogTitle the dialog title, or <code>null</code> if none
	 * @param dialogMessage the defaulted message
	 * @param initialValues list of strings that the user can choose from
	 * @param validator an input validator, or <code>null</code> if none
	 */
	public ComboBoxInputDialog(
		Shell parentShell,
		String dialogTitle,
		String dialogMessage,
		List initialValues,
		IInputValidator validator)
	{
		super(parentShell);
		this.title = dialogTitle;
		this.message = dialogMessage;
		this.initialValues = initialValues;
		this.validator = validator;
	}
	
	/**
	 * Creates an input dialog with OK and Cancel buttons.
	 * 
	 * @param parentShell the shell
	 * @param dialogTitle the dialog title, or <code>null</code> if none
	 * @param dialogMessage the defaulted message
	 * @param initialValues list of strings that the user can choose from
	 * @param validator an input validator, or <code>null</code> if none
	 * @param readOnly boolean flag to indicate the dialog box can only contain the values specified on
	 * the initialValues list
	 */
	public ComboBoxInputDialog(
			Shell parentShell,
			String dialogTitle,
			String dialogMessage,
			List initialValues,
			IInputValidator validator,
			boolean readOnly)
		{
			super(parentShell);
			this.title = dialogTitle;
			this.message = dialogMessage;
			this.initialValues = initialValues;
			this.validator = validator;
			this.readOnly = readOnly;
		}
	
	/* (non-Javadoc)
	 * Method declared on Dialog.
	 */
	protected void buttonPressed(int buttonId) {
		if (buttonId == IDialogConstants.OK_ID) {
			// Read before super.buttonPressed closes the dialog and disposes the combo.
			value = combo.getText();
		} else {
			// null lets callers tell Cancel apart from OK with empty text.
			value = null;
		}
		super.buttonPressed(buttonId);
	}
	
	/* (non-Javadoc)
	 * Method declared on Dialog.
	 */
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		if (title != null)
			shell.setText(title);
	}
	
	/*
	 * (non-Javadoc) Method declared on Dialog.
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		// create OK and Cancel buttons by default
		okButton = createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL,	true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
		
		// do this here because setting the text will set enablement on the ok
		// button
		combo.setFocus();
		
		if (value != null) {
			combo.setText(value);
		}
	}
	
	/* (non-Javadoc)
	 * Method declared on Dialog.
	 */
	protected Control createDialogArea(Composite parent)
	{
		
		// create composite
		Composite composite = (Composite) super.createDialogArea(parent);
		
		// create message
		if (message != null)
		{
			Label label = new Label(composite, SWT.WRAP);
			label.setText(message);
			GridData data = new GridData(GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL | GridData.HORIZONTAL_ALIGN_FILL
					| GridData.VERTICAL_ALIGN_CENTER);
			data.widthHint = convertHorizontalDLUsToPixels(IDialogConstants.MINIMUM_MESSAGE_AREA_WIDTH);
			label.setLayoutData(data);
			label.setFont(parent.getFont());
		}
		
		if(readOnly)
			combo = new Combo(composite, SWT.READ_ONLY);
		else
			combo = new Combo(composite, SWT.NONE);

		combo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		combo.addModifyListener(
			new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					validateInput();
				}
			});
		
		// initialValues must be non-null and hold only Strings, or this throws.
		for(int i=0; i < initialValues.size(); i++)
		{
			combo.add((String)initialValues.get(i));
		}
		
		errorMessageText = new Text(composite, SWT.READ_ONLY);
		errorMessageText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Gives the read-only field the widget background so it looks like a label.
		errorMessageText.setBackground(errorMessageText.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));		
		
		applyDialogFont(composite);
		
		return composite;
	}
	
	/**
	 * Returns the error message label.
	 * 
	 * @return the error message label
	 */
	protected Label getErrorMessageLabel() {
		return null;
	}
	
	/**
	 * Returns the ok button.
	 * 
	 * @return the ok button
	 */
	protected Button getOkButton() {
		return okButton;
	}
	
	/**
	 * Returns the combo box.
	 * 
	 * @return the combo box
	 */
	protected Combo getText() {
		return combo;
	}
	
	/**
	 * Returns the validator.
	 * 
	 * @return the validator
	 */
	protected IInputValidator getValidator() {
		return validator;
	}
	
	/**
	 * Returns the string typed into this input dialog.
	 * 
	 * @return the input string
	 */
	public String getValue() {
		return value;
	}
	
	/**
	 * Validates the input.
	 * <p>
	 * The default implementation of this framework method delegates the request
	 * to the supplied input validator object; if it finds the input invalid,
	 * the error message is displayed in the dialog's message line. This hook
	 * method is called whenever the text changes in the input field.
	 * </p>
	 */
	protected void validateInput()
	{
		String errorMessage = null;
		
		if (validator != null){
			// Without a validator the error line stays empty and OK stays enabled.
			errorMessage = validator.isValid(combo.getText());
		}
		
		setErrorMessage(errorMessage);
	}
	
	/**
	 * Sets or clears the error message. If not <code>null</code>, the OK
	 * button is disabled.
	 * 
	 * @param errorMessage
	 *            the error message, or <code>null</code> to clear
	 */
	public void setErrorMessage(
		String errorMessage) 
	{
		
		errorMessageText.setText(errorMessage == null ? "" : errorMessage); //$NON-NLS-1$
		
		// The modify listener reaches this, so it must not run before createButtonsForButtonBar
		// has set okButton.
		okButton.setEnabled(errorMessage == null);
		
		// Processes pending paints so the message appears while the user is still typing.
		errorMessageText.getParent().update();
	}
}
