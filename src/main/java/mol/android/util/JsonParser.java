/*
 * Converts between plain objects and JSON by reflection. Each declared field is paired with a
 * public accessor named get or set plus the field name with its first letter capitalised.
 * convertToJson turns arrays and lists into JSON arrays of recursively converted elements and
 * stores every other value as its toString text. parseJsonToObject fills setters by field type and
 * builds list elements and InningsDetails entries recursively. Fields without a matching accessor,
 * and per-field errors, are skipped silently, so partial results are normal.
 */
package mol.android.util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import mol.android.cric.dao.InningsDetails;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonParser {

	/** Convert the object to JSON */
	public String convertToJson(Object objectDetails) {
		// A null object yields an empty result instead of a JSON object.
		if (objectDetails == null)
			return "";
		JSONObject jsonObj = convertToJsonImpl(objectDetails);
		return jsonObj.toString();
	}

	/** Convert the object to JSON */
	private JSONObject convertToJsonImpl(Object objectDetails) {
		JSONObject jsonObj = new JSONObject();
		if (objectDetails == null) {
			return jsonObj;
		}
		try {

			Class matchClass = objectDetails.getClass();
			// getDeclaredFields covers only the runtime class's own fields, so inherited fields
			// are not written.
			Field fields[] = matchClass.getDeclaredFields();

			for (Field fieldM : fields) {
				String matchFieldName = fieldM.getName();

				// A field named runs gives Runs, so getRuns is looked up; getMethod finds only
				// public methods.
				String matchFieldNameCapitalize = matchFieldName.substring(0,
						1).toUpperCase()
						+ matchFieldName.substring(1);
				try {
					Method m = null;
					try {
						m = matchClass.getMethod("get"
								+ matchFieldNameCapitalize);
					} catch (NoSuchMethodException e) {
						continue;
					}
					Object retObj = null;
					try {
						retObj = m.invoke(objectDetails);
					} catch (IllegalAccessException e) {
						continue;
					}
					if (retObj == null)
						continue;
					Class<?> retClassType = m.getReturnType();

					// A primitive array fails the Object[] cast, and the ClassCastException skips
					// the field.
					if (retClassType.isArray()) {
						Object[] arrayObj = (Object[]) retObj;
						JSONArray objectArray = new JSONArray();
						for (Object obj : arrayObj) {
							objectArray.put(convertToJsonImpl(obj));
						}

						jsonObj.put(matchFieldName, objectArray);
					} else if (retClassType.getName().indexOf("java.util.List") > -1) {

						List<Object> arrayObj = (List<Object>) retObj;
						JSONArray objectArray = new JSONArray();
						for (Object obj : arrayObj) {
							objectArray.put(convertToJsonImpl(obj));
						}

						jsonObj.put(matchFieldName, objectArray);
					} else {
						if (retObj != null) {
							// Numbers and booleans become strings, so 5 is written as "5".
							String jsonMatValue = retObj.toString();
							jsonObj.put(matchFieldName, jsonMatValue);
						}
					}

				} catch (IllegalArgumentException ie)
				{
					continue;
				}
				catch (InvocationTargetException  ite)
				{
					continue;
				}
				catch (ClassCastException jcEx)
				{
					continue;
				}
			}
		} catch (JSONException jEx) {
			// A JSONException ends the walk and returns the fields written so far.
			return jsonObj;
		}

		return jsonObj;
	}

	/** Parses JSON string to Object */
	public void parseJsonToObject(String jsonStr, Object objectToConvert) {
		if (jsonStr == null || "".equals(jsonStr)) {
			return;
		}

		try {
			// nextValue reads the first JSON value. A top-level array fails the cast and leaves
			// the target untouched.
			JSONObject jsonObj = (JSONObject) new JSONTokener(jsonStr)
					.nextValue();

			parseJsonToObject(jsonObj, objectToConvert);
		} catch (JSONException jEx) {
			return;
		} catch (ClassCastException ccEx) {
			return;
		}
	}

	/** Parses JSON object to Object specified */
	private Object parseJsonToObject(JSONObject jsonObj, Object objectToConvert) {
		Class<?> objectClass = objectToConvert.getClass();
		Field fields[] = objectClass.getDeclaredFields();

		for (Field fieldM : fields) {
			String matchFieldName = fieldM.getName();
			String matchFieldNameCapitalize = matchFieldName.substring(0, 1)
					.toUpperCase()
					+ matchFieldName.substring(1);
			try {
				Method m = null;
				try {
					// The setter must take exactly the field's type, so an int field needs
					// set<Name>(int).
					m = objectClass.getMethod("set" + matchFieldNameCapitalize,
							fieldM.getType());
				} catch (NoSuchMethodException e) {
					continue;
				}

				/** Checking field type */
				Class<?> retClassType = fieldM.getType();
				// These are substring checks on the simple name, so order matters. long is tested
				// before int, boxed Integer or Long match none, and a type named Point would take
				// the int branch.
				if (retClassType.getSimpleName().indexOf("CharSequence") > -1) {
					// A missing key makes the get calls throw JSONException, which skips only this
					// field.
					CharSequence value = jsonObj.getString(matchFieldName);
					m.invoke(objectToConvert, value);
				} else if (retClassType.getSimpleName().indexOf("long") > -1) {
					m.invoke(objectToConvert, jsonObj.getLong(matchFieldName));
				} else if (retClassType.getSimpleName().indexOf("int") > -1) {
					m.invoke(objectToConvert, jsonObj.getInt(matchFieldName));
				} else if (retClassType.getSimpleName().indexOf("String") > -1) {
					m.invoke(objectToConvert, jsonObj.getString(matchFieldName));
				} else if (retClassType.getSimpleName().indexOf("float") > -1) {
					m.invoke(objectToConvert, (float) jsonObj
							.getDouble(matchFieldName));
				} else if (retClassType.getSimpleName().indexOf("List") > -1) {
					ParameterizedType listType = null;

					// The element class is the field's generic argument. The first constructor
					// getConstructors returns is called with no arguments, and if it needs any,
					// the field is skipped.
					listType = (ParameterizedType) fieldM.getGenericType();

					JSONArray objArray = jsonObj.optJSONArray(matchFieldName);
					List objList = new ArrayList();
					// A single object instead of an array becomes a one-element list
					if (objArray != null) {
						for (int i = 0; i < objArray.length(); i++) {
							Object genericObj = ((Class) listType
									.getActualTypeArguments()[0])
									.getConstructors()[0].newInstance();
							parseJsonToObject(objArray.getJSONObject(i),
									genericObj);
							objList.add(genericObj);
						}
					} else if (jsonObj.getJSONObject(matchFieldName) != null) {
						Object genericObj = ((Class) listType
								.getActualTypeArguments()[0]).getConstructors()[0]
								.newInstance();
						parseJsonToObject(
								jsonObj.getJSONObject(matchFieldName),
								genericObj);
						objList.add(genericObj);
					}

					// An empty JSON array still sets an empty list.
					m.invoke(objectToConvert, objList);
				} else if (retClassType.getSimpleName().indexOf(
						"InningsDetails") > -1) {// InningsDetails is set one
													// element at a time through
													// an indexed setter

					JSONArray objArray = jsonObj.optJSONArray(matchFieldName);
					if (objArray != null) {
						// Requires a matching getter; without one, NoSuchMethodException skips the
						// field before any element is set.
						objectClass.getMethod("get"
								+ matchFieldNameCapitalize);

						for (int i = 0; i < objArray.length(); i++) {

							InningsDetails objAry = new InningsDetails();
							parseJsonToObject(objArray.getJSONObject(i), objAry);

							// Each element goes to the indexed setter with its array position, so
							// a two-element array calls it with 0 and then 1.
							Method setMeth = objectClass.getMethod("set"
									+ matchFieldNameCapitalize,
									InningsDetails.class, int.class);

							setMeth.invoke(objectToConvert, objAry, i);
						}

					} else if (jsonObj.getJSONObject(matchFieldName) != null) {

						InningsDetails objAry = new InningsDetails();
						parseJsonToObject(jsonObj.getJSONObject(matchFieldName),
								objAry);

						Method setMeth = objectClass.getMethod("set"
								+ matchFieldNameCapitalize, InningsDetails.class,
								int.class);

						setMeth.invoke(objectToConvert, objAry, 0);

					}
				}
			} catch (NoSuchMethodException e) {
				continue;
			} catch (IllegalArgumentException e) {
				continue;
			} catch (IllegalAccessException e) {
				continue;
			} catch (InvocationTargetException e) {
				continue;
			} catch (InstantiationException e) {
				continue;
			} catch (ClassCastException jsonCException) {
				continue;
			} catch (JSONException e) {
				continue;
			} catch (Exception e) {
				continue;
			}

		}

		// The same instance that was passed in, filled in place.
		return objectToConvert;

	}
}
