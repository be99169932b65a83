package com.soltano.ui.dialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * An input dialog that lets the user choose an object from a combo viewer
 * or type a custom value. The chosen value can then be queried from the
 * dialog using the <code>getSelectedObject</code> method.
 */
public class ComboViewerInputDialog extends Dialog
{

	private String title;

	private String message;

	/**
	 * Only okPressed replaces this, so it holds a viewer element or the typed String after OK.
	 */
	private Object value = "";

	private Button okButton;

	private ComboViewer comboViewer;

	private Object initialInput;

	private IStructuredContentProvider contentProvider;

	private ILabelProvider labelProvider;

	private ViewerComparator comparator;

	private int style;

	private Text errorMessageText;
	
	private IInputValidator validator = null;

	/**
	 * Creates an input dialog with OK and Cancel buttons.
	 * 
	 * @param parentShell
	 *            the shell
	 * @param dialogTitle
	 *            the dialog title, or <code>null</code> if none
	 * @param dialogMessage
	 *            the defaulted message
	 * @param contentProvider
	 *            the content provider for the underlying input
	 * @param labelProvider
	 *            the label provider for the underlying input
	 * @param comparator
	 *            the comparator to sort the underlying input
	 * @param style
	 *            comboBox style
	 */
	public ComboViewerInputDialog(Shell parentShell, String dialogTitle, String dialogMessage, Object initialInput,
			IStructuredContentProvider contentProvider, ILabelProvider labelProvider, ViewerComparator comparator, int style)
	{
		super(parentShell);
		this.title = dialogTitle;
		this.message = dialogMessage;
		this.initialInput = initialInput;
		this.contentProvider = contentProvider;
		this.labelProvider = labelProvider;
		this.comparator = comparator;
		this.style = style;
	}

	/**
	 * Creates an input dialog with OK and Cancel buttons.
	 * 
	 * @param parentShell
	 *            the shell
	 * @param dialogTitle
	 *            the dialog title, or <code>null</code> if none
	 * @param dialogMessage
	 *            the defaulted message
	 * @param contentProvider
	 *            the content provider for the underlying input
	 * @param labelProvider
	 *            the label provider for the underlying input
	 * @param comparator
	 *            the comparator to sort the underlying input
	 * @param validator
	 *           input validator, or <code>null</code> if none
	 * @param style
	 *            comboBox style
	 */
	public ComboViewerInputDialog(Shell parentShell, String dialogTitle, String dialogMessage, Object initialInput,
			IStructuredContentProvider contentProvider, ILabelProvider labelProvider, ViewerComparator comparator,
			IInputValidator validator, int style)
	{
		super(parentShell);
		this.title = dialogTitle;
		this.message = dialogMessage;
		this.initialInput = initialInput;
		this.contentProvider = contentProvider;
		this.labelProvider = labelProvider;
		this.comparator = comparator;
		this.style = style;
		this.validator = validator;
	}
	/**
	 * (non-Javadoc) Method declared on Dialog.
	 */
	protected void okPressed()
	{
		this.value = ((IStructuredSelection) comboViewer.getSelection()).getFirstElement();

		// Nothing is selected, e.g. free text was typed. The text is kept as a String unless an
		// element's label equals it exactly; the first such element wins. "Red" matches an element
		// labelled "Red" but not one labelled "red".
		if (this.value == null)
		{
			// Try to find the matching element by label
			String text = comboViewer.getCombo().getText();
			this.value = text;

			Object inputList = comboViewer.getInput();
			// Uses the viewer's input as it is now, not as it was when the dialog opened.
			Object[] elements = this.contentProvider.getElements(inputList);
			for (Object element : elements)
			{
				String label = this.labelProvider.getText(element);
				if (label.equals(text))
				{
					this.value = element;
					break;
				}
			}
		}
		// super.okPressed closes the dialog, so the combo must be read above while it still
		// exists.
		super.okPressed();
	}

	/*
	 * (non-Javadoc) Method declared on Dialog.
	 */
	protected void configureShell(Shell shell)
	{
		super.configureShell(shell);
		if (this.title != null)
			shell.setText(this.title);
	}

	/*
	 * (non-Javadoc) Method declared on Dialog.
	 */
	protected void createButtonsForButtonBar(Composite parent)
	{
		// create OK and Cancel buttons by default
		this.okButton = this.createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		this.createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);

		// do this here because setting the selection will set enablement on the ok
		// button
		this.comboViewer.getCombo().setFocus();

		if (this.value != null)
		{
			StructuredSelection selection = new StructuredSelection(this.value);
			this.comboViewer.setSelection(selection);
		}
	}

	/*
	 * (non-Javadoc) Method declared on Dialog.
	 */
	protected Control createDialogArea(Composite parent)
	{

		// create composite
		Composite composite = (Composite) super.createDialogArea(parent);

		// create message
		if (this.message != null)
		{
			Label label = new Label(composite, SWT.WRAP);
			label.setText(this.message);
			GridData data = new GridData(GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL | GridData.HORIZONTAL_ALIGN_FILL
					| GridData.VERTICAL_ALIGN_CENTER);
			data.widthHint = this.convertHorizontalDLUsToPixels(IDialogConstants.MINIMUM_MESSAGE_AREA_WIDTH);
			label.setLayoutData(data);
			label.setFont(parent.getFont());
		}

		// The style goes straight to the Combo. SWT.READ_ONLY limits the user to listed elements.
		this.comboViewer = new ComboViewer(composite, this.style);
		this.comboViewer.setContentProvider(this.contentProvider);
		this.comboViewer.setLabelProvider(this.labelProvider);
		// A null comparator keeps the content provider's order.
		this.comboViewer.setComparator(this.comparator);
		this.comboViewer.setInput(this.initialInput);

		this.comboViewer.getCombo().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Validation runs on typing (modify) and on picking from the list (selection), each time
		// against the combo text.
		this.comboViewer.getCombo().addModifyListener(
				new ModifyListener()
				{
					public void modifyText(ModifyEvent e)
					{
						validateInput();
					}
				});

		this.comboViewer.addSelectionChangedListener(
				new ISelectionChangedListener() {
					
					public void selectionChanged(SelectionChangedEvent event) {
						
						validateInput();
					}
				});
		
		errorMessageText = new Text(composite, SWT.READ_ONLY);
		errorMessageText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		errorMessageText.setBackground(errorMessageText.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));			
		
		
		this.applyDialogFont(composite);

		return composite;
	}

	/**
	 * Returns the ok button.
	 * 
	 * @return the ok button
	 */
	protected Button getOkButton()
	{
		return this.okButton;
	}
	
	/**
	 * Returns the object chosen in this input dialog, or the typed text
	 * if no element matches it.
	 * 
	 * @return the selected object
	 */
	public Object getSelectedObject()
	{
		// After Cancel this still returns the initial empty string, not null.
		return this.value;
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
		
		if (validator != null) {
			// Checks the raw combo text, not the selected element. With no validator, OK is never
			// disabled here.
			errorMessage = validator.isValid(comboViewer.getCombo().getText());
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
	public void setErrorMessage(String errorMessage)
	{
		
		errorMessageText.setText(errorMessage == null ? "" : errorMessage); //$NON-NLS-1$
		// The listeners call this, so it must not run before createButtonsForButtonBar sets
		// okButton.
		okButton.setEnabled(errorMessage == null);

		errorMessageText.getParent().update();
	}
}
