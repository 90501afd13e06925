/*
 * Gson type token so JSON decodes into a HashMap of strings.
 */
package com.belrevo.android.libsupremaac.log;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class StringMapToken extends TypeToken<HashMap<String, String>> {
}
