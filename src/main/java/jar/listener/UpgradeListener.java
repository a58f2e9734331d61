/*
 * Callback that receives the integer "state" field parsed from each upgrade-progress message.
 */
package jar.listener;

public interface UpgradeListener {

	public void downloadState(int state);
	
}
