package com.soltano.core.util.workbench;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

/**
 * Gives the dialogs the project that the host works on. The host hands it in with
 * setCurrentProject.
 */
public class WorkbenchHelper {
	/** The project folder that images are copied into. */
	private static final String IMAGE_FOLDER = "images";

	/**
	 * One shared helper, so every dialog reads the project the host set.
	 */
	private static final WorkbenchHelper instance = new WorkbenchHelper();

	/**
	 * Null until the host calls setCurrentProject.
	 */
	private IProject currentProject = null;

	private WorkbenchHelper() {
	}

	public static WorkbenchHelper getInstance() {
		return instance;
	}

	public IProject getCurrentProject() {
		return currentProject;
	}

	public void setCurrentProject(IProject project) {
		this.currentProject = project;
	}

	/**
	 * Returns the project's image folder, and creates it when it does not exist yet.
	 */
	public IFolder getImageFolder(IProject project) throws CoreException {
		IFolder folder = project.getFolder(IMAGE_FOLDER);

		if (!folder.exists()) {
			// Forced and local, with no progress monitor; a CoreException goes to the caller.
			folder.create(true, true, null);
		}

		return folder;
	}
}
