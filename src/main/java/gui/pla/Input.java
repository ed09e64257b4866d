/*
 * Activity subclass whose field s is filled during construction by getFromRaw, which returns a
 * constant whatever file name it is given.
 */
package gui.pla;

import android.app.Activity;

public class Input extends Activity {
	public static final String ENCODING="UTF-8";
	String s=getFromRaw("test1.txt");
	public String  getFromRaw(String fileName)
	{
		return "";
	}
}
