package com.hp.ov.dynamicViews.servlets.path;

import java.util.Locale;
import java.util.ResourceBundle;

public final class MsgHandler {
		/**
		 * Given a language string get a language resource bundle or null if the
		 * default locale will be in use.
		 */
		public static ResourceBundle getResourceBundle(Locale locale) {
			if (locale == null) locale = Locale.getDefault();
			// English returns no bundle, so every lookup falls back to the default text passed to
			// getString().
			if (locale.getLanguage().equals("en")) return null;
			try {
				return ResourceBundle.getBundle("com.hp.ov.dynamicViews.servlets.path."+
					"dynamicViewsServletsPathRes", locale);
			} catch (Exception ex) {
				// Any failure to load the bundle, such as a missing locale resource, also yields
				// null, which means the built-in English text is used.
				return null;
			}
		}
		
		/**
		 * Internationalized wrapper for ResourceBundle.getString() that deals with
		 * NULL bundles (for English).
		 */
		public static String getString(ResourceBundle bundle, int msgNum, String defaultString) {
	        // A null bundle means the English or default locale is in use, so the caller's
	        // built-in text is returned as is.
	        if (bundle == null) return defaultString;
			try {
	            // Keys are the message numbers as decimal strings; for example, 7 looks up "7". A
	            // missing key falls back to defaultString.
	            return bundle.getString(msgNum + "");
	        } catch (Exception ex) {
	            return defaultString;
	        }
		}
}
