/*
 * One sound handle, loaded by the welcome screen and played on title-screen switches.
 */
package code;

public class Definition {
	
	// 声音
	public static int pSoundToggle;

}
