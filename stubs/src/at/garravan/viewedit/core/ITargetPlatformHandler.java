/* Stand-in for the host editor's API: what a target platform offers (IEC edit version, IEC variable path). */
package at.garravan.viewedit.core;

import at.garravan.viewedit.model.base.TargetPlatform;

public interface ITargetPlatformHandler {

	/** The installed IEC edit version, or null when none is. */
	String getIecEditVersion(TargetPlatform targetPlatform);

	/** The IEC variable path of the target platform, relative to the project, or null. */
	String getIecVarPath(TargetPlatform targetPlatform);
}
