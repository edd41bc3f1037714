/*
 * Stores a single current user in the private preferences CURRENT_TMP, under key info, as Base64
 * of the username, a space and the password. Reading splits at the first space, so the password
 * may contain spaces but the username may not. It returns null when nothing has been saved.
 */
package cn.org.garrorel.xxt.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.kobjects.base64.Base64;

public class UserUtils {

	public static void saveCurrentUser(Context ctx, String username, String pwd) {
		SharedPreferences sp = ctx.getSharedPreferences("CURRENT_TMP", Context.MODE_PRIVATE);
		sp.edit()
		.putString("info", Base64.encode((username + " " + pwd).getBytes()))
		.commit();
	}

	public static String[] getCurrentUserNameAndPwd(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences("CURRENT_TMP", Context.MODE_PRIVATE);
		String rt = sp.getString("info", "");
		if (!"".equals(rt)) {
			return (new String(Base64.decode(rt))).split(" ", 2);
			
		}
		return null;
	}
}
