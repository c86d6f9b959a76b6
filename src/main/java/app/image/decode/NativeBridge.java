/*
 * Loading the class sends an event through the Analytics dispatcher; invoke forwards its string to
 * gdtadv.getobjresult with fixed arguments and casts the result to String.
 */
package app.image.decode;

import yaq.gdtadv;

import app.strings.StringDecryptor;
import app.image.core.Analytics;

public class NativeBridge {
	static{
		Analytics.getInstance().getDispatcher().dispatch(StringDecryptor.decrypt2(new byte[]{},21), 0);
	}
	
	public static String invoke(String paramString)
	throws NativeBridge.BridgeException
{
	return (String)gdtadv.getobjresult(398, 1, paramString);
}
	public static class BridgeException extends Exception {

    }
}
