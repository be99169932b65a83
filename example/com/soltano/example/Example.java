/*
 * Plays the host's part so that the library's controls and dialogs can be tried by hand. It makes
 * project demo in a workspace folder and hands it to the WorkbenchHelper singleton that the
 * dialogs read. It then builds a small UIML document for the part browsers and opens a shell with
 * a spinner and one button per dialog; each button prints what its dialog returns.
 */
package com.soltano.example;

import com.soltano.core.util.workbench.WorkbenchHelper;
import com.soltano.dom.uiml.Data;
import com.soltano.dom.uiml.Interface;
import com.soltano.dom.uiml.Part;
import com.soltano.dom.uiml.Structure;
import com.soltano.dom.uiml.Template;
import com.soltano.dom.uiml.UIML;
import com.soltano.host.FolderWorkspace;
import com.soltano.ui.control.SoltanoSpinner;
import com.soltano.ui.dialog.ComboBoxInputDialog;
import com.soltano.ui.dialog.ComboViewerInputDialog;
import com.soltano.ui.dialog.image.ImageBrowserDialog;
import com.soltano.ui.dialog.image.ImageTranslatorModel;
import com.soltano.ui.dialog.partidbrowser.DataPartIdBrowser;
import com.soltano.ui.dialog.partidbrowser.PartIdBrowser;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.Supplier;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Does the host's part, so that each control and dialog of the library can be tried by hand.
 * Takes the workspace folder as its first argument; project "demo" is made in it.
 */
public class Example {
	/**
	 * Plain objects for the object combo; the default LabelProvider shows each one by its
	 * toString, here its enum name, such as Red.
	 */
	enum Colour {
		Red, Green, Blue
	}

	public static void main(String[] args) throws Exception {
		// With no argument a fresh temporary folder is used, so each such run starts on an empty
		// workspace.
		File workspace = args.length > 0 ? new File(args[0]) : Files.createTempDirectory("workspace").toFile();
		new File(workspace, "demo").mkdirs();
		IProject project = FolderWorkspace.open(workspace).getRoot().getProject("demo");
		// Must come before any dialog opens, because the helper's current project starts out as
		// null.
		WorkbenchHelper.getInstance().setCurrentProject(project);
		System.out.println("workspace: " + workspace);

		UIML uiml = new UIML();
		// add returns the child it was given, so each call can be chained onto the element one
		// level down.
		Structure structure = uiml.add(new Interface("ui")).add(new Structure("struct"));
		Part login = structure.add(new Part("loginScreen", "Login screen"));
		login.add(new Part("okButton", "Ok button"));
		login.add(new Part("nameField", "Name field"));
		Part main = structure.add(new Part("mainScreen", "Main screen"));
		// fileMenu is nested under menuBar, giving the part browser a third level below the main
		// screen.
		main.add(new Part("menuBar", "Menu bar")).add(new Part("fileMenu", "File menu"));
		Data data = uiml.add(new Data("data"));
		data.add(new Part("userName", "User name"));
		data.add(new Part("password", "Password"));
		// The browser tests show a template only for a document without an interface or data
		// section, so this one is not expected to appear.
		uiml.add(new Template("dialogTemplate")).add(new Part("dialogFrame", "Dialog frame"));

		Display display = new Display();
		Shell shell = new Shell(display);
		shell.setText("Soltano controls");
		shell.setLayout(new RowLayout(SWT.VERTICAL));

		SoltanoSpinner spinner = new SoltanoSpinner(shell, SWT.NONE);
		spinner.setValue(50);

		button(shell, "Choose...", () -> {
			ComboBoxInputDialog dialog = new ComboBoxInputDialog(shell, "Choose", "Choose or type a colour:",
					Arrays.asList("red", "green", "blue"), text -> text.isEmpty() ? "Enter a value" : null, false);
			return dialog.open() == Window.OK ? "choose: " + dialog.getValue() : null;
		});
		button(shell, "Choose object...", () -> {
			ComboViewerInputDialog dialog = new ComboViewerInputDialog(shell, "Choose object", "Choose a colour:",
					Colour.values(), ArrayContentProvider.getInstance(), new LabelProvider(), null, SWT.NONE);
			return dialog.open() == Window.OK ? "object: " + dialog.getSelectedObject() : null;
		});
		button(shell, "Image...", () -> {
			ImageTranslatorModel model = new ImageTranslatorModel();
			ImageBrowserDialog dialog = new ImageBrowserDialog();
			dialog.setDataModel(model);
			// The result is read back from the model, because on OK the dialog writes the final
			// image path into it.
			return dialog.open() == Window.OK ? "image: " + model.getImgSource() : null;
		});
		button(shell, "Part...", () -> {
			// No part starts selected; true stops the screens themselves from being chosen,
			// leaving only parts nested in them.
			PartIdBrowser dialog = new PartIdBrowser(shell, null, uiml, true);
			return dialog.open() == Window.OK ? "part: " + dialog.getPartString() : null;
		});
		button(shell, "Data part...", () -> {
			DataPartIdBrowser dialog = new DataPartIdBrowser(shell, null, uiml);
			return dialog.open() == Window.OK ? "data part: " + dialog.getPartString() : null;
		});

		// Runs while the shell still exists, so the spinner can still be read.
		shell.addListener(SWT.Close, event -> System.out.println("spinner: " + spinner.getValue()));
		shell.pack();
		shell.open();
		// Dispatches events and sleeps when none are pending, until closing the shell disposes it.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		display.dispose();
	}

	/**
	 * Adds a button that opens a dialog and prints its result, or "cancelled" when it gives null.
	 */
	private static void button(Shell shell, String text, Supplier<String> dialog) {
		Button button = new Button(shell, SWT.PUSH);
		button.setText(text);
		button.addListener(SWT.Selection, event -> {
			// Each dialog blocks here until it closes, since none of them turns off blocking on
			// open.
			String result = dialog.get();
			System.out.println(result != null ? result : "cancelled");
		});
	}
}
