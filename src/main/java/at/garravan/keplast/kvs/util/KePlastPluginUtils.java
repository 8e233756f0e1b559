/*
 * Resolves display resources for IEC variable attributes: the first element of a variable's named
 * format, as text or as an image path, and an AWT image loaded from a dotted path. Format lookup
 * reads the project's format list on the display thread. Image loading searches the project's
 * contents folder, then the target platform's IEC variable path, and waits on one shared
 * MediaTracker.
 */
package at.garravan.keplast.kvs.util;

import at.garravan.viewedit.core.ITargetPlatformHandler;
import at.garravan.viewedit.core.ViewEditCorePlugin;
import at.garravan.viewedit.core.ViewEditUtility;
import at.garravan.viewedit.core.project.IProjectFactory;
import at.garravan.viewedit.core.variable.FORMATTYPE;
import at.garravan.viewedit.core.variable.Format;
import at.garravan.viewedit.core.variable.IBaseVariable;
import at.garravan.viewedit.core.variable.IVariableProvider;
import at.garravan.viewedit.core.variable.IVariableProviderFactory;
import at.garravan.viewedit.model.base.Project;

import com.keba.util.ImageLoader;

import espial.image.ImageBundle;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.util.HashMap;

import org.eclipse.core.databinding.observable.list.WritableList;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.swt.widgets.Display;

public class KePlastPluginUtils {
	

		/**
		 * One tracker serves all callers; the empty anonymous Component only satisfies the
		 * constructor, and every use locks on the tracker because each image is tracked under the
		 * same ID 0.
		 */
		protected static final MediaTracker tracker = new MediaTracker(
				new Component() {});
		
		
		
		/**
		 * Returns an empty string when the attributes or format name are missing, the project is
		 * unknown, its flat variable list is null, or no format of that name exists.
		 */
		private static String getFirstElementFromFormat(final IECAttributes iecAttributes,String projectName,FORMATTYPE type) {
			final StringBuffer result = new StringBuffer();
			if(iecAttributes != null && 
					iecAttributes.getFormatName() != null && 
					iecAttributes.getFormatName().length() > 0) {
				    IProjectFactory projectFactory = ViewEditCorePlugin.getDefault().getProjectFactory();
					Project p = projectFactory.getProject(projectName);
					if(p != null){
						IVariableProviderFactory factory =ViewEditCorePlugin.getDefault().getVariableProviderFactory(p.getTargetPlatform());
						final IVariableProvider variables = factory.getInstance(p);
						 HashMap<String,IBaseVariable> variableList = variables.getFlatVariableList();
						 if(variableList != null){
						 
						final WritableList formatList =  variables.getFormatList();
						
						Display.getDefault().syncExec(new Runnable() {
		                    public void run() {
		                    	// Every list entry is cast to Format, so the list must hold only
		                    	// Format objects. Only the first format with the matching name is
		                    	// examined: the loop stops there even when its type differs,
		                    	// leaving the result empty.
		                    	for(Object f : formatList){
		                    		if(((Format)f).getName().equals(iecAttributes.getFormatName())){
		                    			if(((Format)f).getType() == type){
		                    				
		                    			
		                    				String format = ((Format)f).getText();
		                    				if(format.length()>0){
		                    					// Takes the text before the first comma: "a,b" gives
		                    					// "a". A text of only commas splits into an empty
		                    					// array, which the length check guards against.
		                    					String[] element = format.split(",");
		                    					if(element.length > 0){
		                    						result.append(element[0]);
		                    					}
		                    				}
		                                }
		                    			break;
		                    		}
		                    	}
		                    }
		                });

						
					}
				}
			}
			return result.toString();
		}
		
		/**
		 * Restricted to TEXT-type formats; the empty-string cases are those of
		 * getFirstElementFromFormat.
		 */
		public static String getFirstTextFromFormat(IECAttributes iecAttributes,String projectName) {
			return getFirstElementFromFormat(iecAttributes,projectName,FORMATTYPE.TEXT);
		}
	/**
	 * Same lookup, restricted to SYMBOL-type formats.
	 */
	public static String getPathOfFirstImage(IECAttributes iecAttributes,String projectName) {
			return getFirstElementFromFormat(iecAttributes,projectName,FORMATTYPE.SYMBOL);
		}
	
	
	/**
	 * The dotted name becomes a folder path that keeps its extension, so "img.icons.start.png"
	 * becomes "img/icons/start.png"; a name without a dot is kept as it is. The file is looked for
	 * under the project's "contents" folder, then under the target platform's IEC variable path,
	 * and otherwise the default icon is used.
	 */
	public static ImageBundle getImageBundleForPath(String imagePathString,
			String projectName) {

		ImageBundle result = null;
		IPath imageIPath = null;

		if (imagePathString != null && imagePathString.contains(".")) {

			String orig = imagePathString;
			int lastDot = orig.lastIndexOf(".");
			imagePathString = orig.substring(0, lastDot).replace(".", "/")
					+ orig.substring(lastDot);
		}

		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(
				projectName);
		imageIPath = project.getLocation().append("contents").append(
				imagePathString).makeAbsolute();

		// The IEC path replaces the candidate only when the handler supplies one; when it is null,
		// the contents path stays, fails the next check and gives the default icon.
		if (!imageIPath.toFile().exists()) {
			Project prjInst = IProjectFactory.INSTANCE.getProject(projectName);
			ITargetPlatformHandler handler = ViewEditUtility
					.getTargetPlatformHandler(prjInst.getTargetPlatform()
							.getName());
			String iecProjectPath = handler
					.getIecVarPath(prjInst.getTargetPlatform());
			if (iecProjectPath != null) {
				String iecProjectPathAbs = ViewEditUtility.getAbsolutePath(
						iecProjectPath, project);
				imageIPath = new Path(iecProjectPathAbs).append(
						imagePathString).makeAbsolute();
			}

		}

		if (!imageIPath.toFile().exists()) {
			result = new ImageBundle(ImageLoader.getDefaultIcon());
		} else {
			// createImage only starts loading, so the tracker waits at most 5000 ms; after a
			// timeout or an interrupt the possibly incomplete image is still wrapped. Removing it
			// afterwards keeps the shared tracker from accumulating images.
			Toolkit toolkit = Toolkit.getDefaultToolkit();
			Image image = toolkit.createImage(imageIPath.toOSString());

			synchronized (tracker) {
				tracker.addImage(image, 0);
				try {
					tracker.waitForID(0, 5000);
				} catch (InterruptedException e) {
					System.out.println("INTERRUPTED while loading Image");
				}
				tracker.removeImage(image, 0);
			}

			result = new ImageBundle(image);
		}

		return result;
	}
	
}
