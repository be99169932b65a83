package com.soltano.ui.dialog;

import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.SortedSet;
import java.util.TreeSet;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * This serves as the superclass for dialogs in CAGE. The
 * <code>getMessageDelegate</code> routine should be used when handling
 * complex messages. Unless you have a single, simple message to display
 * it should by routed through the message manager. This will ensure that
 * the dialog won't clear a current message that is being displayed by 
 * another area of the dialog.
 */
public abstract class UDTDialog extends TitleAreaDialog 
{
	public static final String ROOT_MSG = "UDTDialog.rootMsg";
		
    private String shellTitle;
    private String dialogTitle;
	
	/**
	 * Created lazily and dropped on each fresh open, so messages never carry over to a recreated
	 * shell.
	 */
	private MessageDelegate msgDelegate = null;
	
    /**
     * Instantiate a new UDTDialog
     * @param parentShell
     *            the parent shell of this dialog
     */
    public UDTDialog(Shell parentShell)
    {
        super(parentShell);
    }
        
    /**
     * 
     * @param parentShell
     * @param shellTitle the title of the dialog shell
     * @param dialogTitle the title of the dialog area
     */
    public UDTDialog(Shell parentShell, String shellTitle, String dialogTitle)
    {
        this(parentShell);

        this.shellTitle = shellTitle;
        this.dialogTitle = dialogTitle;
    }
    
    /**
     * Dialog close method which adds a guaranteed way to Clean up before closing.
     */
    public boolean close()
    {
		// Runs before the widgets are disposed, so subclasses can still read them.
		dialogClosing();
		return super.close();
	}
    
    /*
     * (non-Javadoc)
     * Method declared on Dialog.
     */
    protected void configureShell(Shell shell)
    {
        super.configureShell(shell);
        if (shellTitle != null)
        {
            shell.setText(shellTitle);
        }
    }
    
    protected void createButtonsForButtonBar(Composite parent)
    {
    	// Neither button is the default, so Enter does not press OK.
    	createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, false);
    	createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
    }
    
    /*
     * (non-Javadoc)
     * Method declared in TitleAreaDialog.
     */
    protected final Control createDialogArea(Composite parent)
    {
    	// Final, so subclasses put their content in fillDialogArea, inside this bordered area.
    	Composite area = new Composite(parent, SWT.BORDER);    	
    	GridLayout layout = new GridLayout();
    	layout.marginHeight = 5;
    	layout.marginWidth = 5;
    	layout.verticalSpacing = 0;
    	layout.horizontalSpacing = 0;
    	area.setLayout(layout);
    	area.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    	area.setFont(parent.getFont());
    	// The title area exists by now, so the title shows; a subclass may still set its own below.
        if (dialogTitle != null)
        {
            setTitle(dialogTitle);
        }
        fillDialogArea(area);
        return area;
    }
    
    protected abstract void dialogClosing();
    
    protected abstract void dialogOpening();
    
    protected abstract void fillDialogArea(Composite area);
    
    /**
     * @return Returns the dialog title to display to the user.
     */
    public String getDialogTitle() {
		return dialogTitle;
	}
		
    /**
     * <p>This method will return a message delegate that is associated with this
     * dialog.</p>
     * 
     * @return The message delegate being used to manage messages.
     */
    public MessageDelegate getMessageDelegate()
    {
    	if (msgDelegate == null)
    		msgDelegate = new MessageDelegate(this);
    	return msgDelegate;
    }
    
    /**
     * @return Returns the dialog title to display in the shell.
     */
    public String getShellTitle() {
		return shellTitle;
	}
    
	protected abstract boolean isValid();
    
    public int open()
    {
		// Builds the shell only on the first open or after the previous shell was disposed.
		// super.open() then reuses it.
		if (getShell() == null || getShell().isDisposed())
        {
	        // Must come before create(), which builds the shell with this style.
	        setShellStyle(SWT.CLOSE | SWT.TITLE | SWT.BORDER | SWT.RESIZE | SWT.APPLICATION_MODAL);
			msgDelegate = null;
            create();
            
            setMessage(null);
            setErrorMessage(null);
            
            // Default the minimum width and height to the calculated values.
    		getShell().pack();
    		// The packed size becomes the floor: the user can enlarge the dialog but not shrink it
    		// below its natural layout.
    		getShell().setMinimumSize(getShell().getSize()); 
        }
		// Forced so the top message is shown again after setMessage(null) above cleared the title
		// area.
		getMessageDelegate().updateMessage(true);
		dialogOpening();
		
		// setMessage re-enables OK for any non-error message, so validate must run after the
		// message update to have the final say.
		validate();
		return super.open();
	}
    
    /**
     * @param displayTitle The dialog title to set.
     */
    public void setDialogTitle(String displayTitle) {
		this.dialogTitle = displayTitle;
	}
    
    /*
     * (non-Javadoc)
     * Method declared in TitleAreaDialog.
     */
    public void setMessage(String newMessage, int newType) 
    {
    	// get OK button and disable it for error messages
    	Button buttonOK = getButton(IDialogConstants.OK_ID);
        
    	// The button is absent before createButtonsForButtonBar and disposed after close. Both
    	// cases are skipped.
    	if (buttonOK != null && !buttonOK.isDisposed())
    		buttonOK.setEnabled(newType != IMessageProvider.ERROR);	
    	
    	super.setMessage(newMessage, newType);
	}
    
    /**
     * @param shellTitle The shell title to set.
     */
    public void setShellTitle(String shellTitle) 
    {
		this.shellTitle = shellTitle;
	}
    
    /**
     * Validate the contents of the dialog. The OK button is enabled only
     * when <code>isValid</code> returns true.
     */
    protected void validate() 
    {
        // Needs the buttons, so call this only after create().
        getButton(IDialogConstants.OK_ID).setEnabled(isValid());
    }
	
	/**
	 * <p>This class is used to display messages in a UDTDialog instance. It provides 
	 * functionality such as the ability to display multiple messages in a dialog and
	 * still be able to recover.</p>
	 * 
	 */	
	public static class MessageDelegate
	{
		public static final int NONE = IMessageProvider.NONE;
		public static final int INFO = IMessageProvider.INFORMATION;
		public static final int WARN = IMessageProvider.WARNING;
		public static final int ERROR = IMessageProvider.ERROR;
		
		private Message currentMsg = null;
		private UDTDialog delegateFor = null;
		/**
		 * Sorted by type, then time. last() gives the highest type (ERROR over WARNING over
		 * INFORMATION over NONE), and within one type the newest message.
		 */
		private SortedSet<Message> messages = new TreeSet<Message>();
		private Map<Object, Message> keyToMessageMap = new HashMap<Object, Message>();
		
		MessageDelegate(UDTDialog delegateFor)
		{
			this.delegateFor = delegateFor;
		}
		/**
		 * This routine will clear all messages being displayed by the delegate. It will
		 * update the dialog.
		 */
		public void clearMessages()
		{
			messages.clear();
			keyToMessageMap.clear();
			updateMessage();
		}
		/**
		 * <p>This routine will set a message that is associated with the particular key. The
		 * message stays in effect until it is cleared; a <code>null</code> message removes
		 * the one stored for the key.</p>
		 *  
		 * @param key The object to be used to associate the message with.
		 * @param message The message to be added to the delegate.
		 */
		public void setMessage(Object key, Message message)
		{
			Message oldMessage = null;
		
			// A null message removes the one stored for key. With a null key, nothing is found and
			// nothing is removed.
			if(message == null) 
			{
				oldMessage = keyToMessageMap.get(key);
				if (oldMessage != null)
					messages.remove(oldMessage);
			}
			else 
			{
				// A message added under a null key has no map entry, so only clearMessages removes
				// it.
				if(key != null) 
				{
					oldMessage = keyToMessageMap.put(key, message);
					if(oldMessage != null)
						messages.remove(oldMessage);
				} 
				messages.add(message);
			}
			updateMessage();
		}
		/**
		 * <p>Update the dialog's message. Messages may stack in the delegate and this
		 * routine will find the next new message to show the user.</p>
		 */
		public void updateMessage()
		{
			updateMessage(false);			
		}
		/**
		 * @param force If true then this routine will display the top message even if
		 * it is already shown.
		 */
		public void updateMessage(boolean force)
		{
			try 
			{
				// last() throws on an empty set. The catch then clears both the title-area message
				// and the error.
				Message m = messages.last();
				// Identity check: the same top message is not set again unless forced.
				if(force || currentMsg != m) 
				{
					delegateFor.setMessage(m.getMessage(), m.getType());
					currentMsg = m;
				}
			} 
			catch (NoSuchElementException e) 
			{
				delegateFor.setMessage("");
				delegateFor.setErrorMessage(null);
				// Nothing is shown now, so a message set again later is shown again.
				currentMsg = null;
			}
		}			
	}
	/**
	 * This class represents a message in a UDTDialog. It contains the message
	 * text, type of message (error, warning, ...) and a stamp of its creation order.
	 */
	public static class Message implements Comparable<Message>
	{
		private static long created = 0;
		private String msg = null;
		private int type = MessageDelegate.NONE;
		private Long time = null;
		
		public Message(String msg)
		{
			this(msg, MessageDelegate.NONE);
		}
		public Message(String msg, int type)
		{
			this.msg = msg;
			this.type = type;
			time = ++created;
		}	
		/* (non-Javadoc)
		 * @see java.lang.Comparable#compareTo(java.lang.Object)
		 */
		public int compareTo(Message o)
		{
			if((type - o.type) == 0) {
				return time.compareTo(o.time);
			}
			// The IMessageProvider constants run from 0 to 3, so this subtraction cannot overflow.
			return type-o.type;
		}
		/**
		 * @return Returns the message held by this object.
		 */
		public String getMessage()
		{
			return msg;
		}
		/**
		 * @return Returns the message type (i.e. error, warning, ...).
		 */
		public int getType()
		{
			return type;
		}
	}	
}
