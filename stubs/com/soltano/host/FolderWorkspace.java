package com.soltano.host;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * Stand-in for the Eclipse workspace, which the host IDE provides and is not rebuilt here. Its
 * projects are the sub-folders of a folder on disk. Resources are named by workspace paths such as
 * "/demo/images/cat.png"; their locations are the files on disk. Only the members that this
 * library calls are served; any other throws UnsupportedOperationException.
 */
public class FolderWorkspace implements InvocationHandler {
	private final File folder;
	private final IPath fullPath;

	private FolderWorkspace(File folder, IPath fullPath) {
		this.folder = folder;
		this.fullPath = fullPath;
	}

	/**
	 * @param folder the folder on disk that holds the projects
	 */
	public static IWorkspace open(File folder) {
		return resource(IWorkspace.class, folder, Path.ROOT);
	}

	private static <T> T resource(Class<T> type, File folder, IPath fullPath) {
		return type.cast(Proxy.newProxyInstance(FolderWorkspace.class.getClassLoader(), new Class<?>[] {type},
				new FolderWorkspace(folder, fullPath)));
	}

	public Object invoke(Object proxy, Method method, Object[] args) {
		IPath location = Path.fromOSString(folder.getAbsolutePath()).append(fullPath);

		switch (method.getName()) {
		case "getRoot":
			return resource(IWorkspaceRoot.class, folder, Path.ROOT);
		case "getWorkspace":
			return resource(IWorkspace.class, folder, Path.ROOT);
		case "getProject":
			return resource(IProject.class, folder, Path.ROOT.append((String) args[0]));
		case "getFolder":
			return resource(IFolder.class, folder, fullPath.append(args[0].toString()));
		case "getFile":
			return resource(IFile.class, folder, fullPath.append(args[0].toString()));
		case "exists":
			return location.toFile().exists();
		case "create":
			// Ignores its arguments and makes missing parents, unlike Eclipse, whose create fails
			// when the parent does not exist.
			location.toFile().mkdirs();
			return null;
		case "getLocation":
			return location;
		case "getProjectRelativePath":
			return fullPath.removeFirstSegments(1);
		default:
			throw new UnsupportedOperationException(method.getName());
		}
	}
}
