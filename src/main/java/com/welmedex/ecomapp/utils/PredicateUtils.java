/*
 * Decides whether a list of JavaScript conditions all hold, running them in Rhino against app
 * objects read from static fields by reflection. checkConditions builds one script: the init code
 * in App.predicateInitJSCode, then one JSON assignment per CMSVariable from setUpVars, then a
 * function conditionN per condition, then any server scripts. setUpVars reaches each object
 * through getFieldValue and may call methods on it through getMethod before it is serialized with
 * Gson. Every Context.enter in checkConditions is paired with Context.exit in its finally block.
 */
package com.welmedex.ecomapp.utils;

import android.util.Log;

import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.CMSMethod;
import com.welmedex.ecomapp.model.CMSVariable;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

public class PredicateUtils {

	public static PredicateUtils instance = null;

	/**
	 * The instance is created on the first call and the same one is returned after that.
	 */
	public static PredicateUtils getInstance(){

		if (instance == null){
			instance = new PredicateUtils();
		}

		return instance;
	}

	/**
	 * The try wraps the whole loop, so an exception in one variable ends the loop and returns only
	 * the assignments built so far.
	 */
	private String setUpVars(List <CMSVariable> vars){
		String returnScript = "";

		try{
			if (vars!=null&&vars.size()>0){
				for (CMSVariable var: vars){

					Object object = getFieldValue(var.packageName,var.className,var.fieldName);

					if (object!=null&&var.methodsToExecute!=null){
						for (CMSMethod method: var.methodsToExecute){

							ArrayList<Class> params = new ArrayList<Class>();
							if (method.parameters!=null){
								for (CMSVariable param : method.parameters){
									// Parameter types are resolved from package and class names,
									// so their order in the list must match the target method's
									// signature.
									Class clazz = Class.forName(param.packageName +"." + param.className);
									params.add(clazz);
								}
							}

							Class[] paramsClass = new Class[params.toArray().length];
							params.toArray(paramsClass);

							Method method1 = getMethod(object,method.name,paramsClass);

							ArrayList<Object> paramObjects = new ArrayList<Object>();

							if (method1!=null&&method.parameters!=null) {
								for (CMSVariable param : method.parameters) {
									// Argument values are read the same way as the target object,
									// through each parameter's static field path.
									Object object1 = getFieldValue(param.packageName, param.className, param.fieldName);
									paramObjects.add(object1);
								}
							}

							if (paramObjects.size()>0){
								method1.invoke(object, paramObjects.toArray());
							}
							else{
								method1.invoke(object);
							}

						}
					}

					// A null object is still emitted, because Gson writes null as "null", which
					// gives "name = null;".
					returnScript += convertAndInjectObjectIntoJS(object,var.javascriptVariableName);
				}
			}

		}
		catch (Exception e){
			e.printStackTrace();
		}

		return returnScript;
	}

	private String convertAndInjectObjectIntoJS(Object object, String jsName) {
		String objectJson = new GsonBuilder().create().toJson(object);
		return jsName + " = " + objectJson + ";";
	}

	public boolean checkConditions(List <String> conditions, List <CMSVariable> vars, List <String> serverScripts){
		if (conditions == null || conditions.isEmpty())
			return true;

		// checkConditions returns true at once when the list is null or empty, without entering
		// Rhino.
		Context rhino = Context.enter();
		// Level -1 selects Rhino's interpreted mode, which runs scripts without generating JVM
		// bytecode.
		rhino.setOptimizationLevel(-1);
		String script = App.predicateInitJSCode + setUpVars(vars);
		for (int i =0; i<conditions.size(); i++)
		{
			// Each condition is a function body, so it must use return; for example "return x >
			// 1;" becomes "function condition0() {return x > 1;}".
			script = script + "function condition" + i + "() {" + conditions.get(i) + "}";
		}
		if (serverScripts!=null){
			for (String scr : serverScripts)
			{
				script += scr;
			}
		}
		try {

			Scriptable scope = rhino.initSafeStandardObjects();
			rhino.evaluateString(scope, script, "JavaScript", 1, null);
			boolean  retVal = true;
			for (int i =0; i<conditions.size(); i++)
			{
				Object fObj = scope.get("condition" + i, scope);
				// A name that does not resolve to a function is skipped, so it leaves retVal
				// unchanged.
				if (fObj instanceof Function)
				{
					Function f = (Function)fObj;
					Object result = f.call(rhino, scope, scope, new Object[] {
						2
					});

					// Only a result whose string form is "true", ignoring case, counts; a result
					// of 1 gives "1" and makes retVal false.
					retVal = retVal && Boolean.valueOf(Context.toString(result));
				}
			}
			return retVal;

		} catch (Exception e) {
			Log.d("CMS","Rhino exception: " + e.getMessage());
		} finally {
			Context.exit();
		}

		// Reached only after an exception, so any script or evaluation error makes the whole check
		// false.
		return false;
	}

	public Object getFieldValue(String packageName,String className,String fieldName){

		Object returnObject = null;

		try {
			Class<?> clazz = Class.forName(packageName +"." + className);
			// A path such as "a.b.c" reads static field a, then instance field b of that value,
			// then c of that one.
			String[] fields = fieldName.split("\\.");
			Field field = clazz.getDeclaredField(fields[0]);
			returnObject = field.get(null);
			for (int i=1;i<fields.length;i++){
				returnObject = getSubObject(returnObject,fields[i]);
			}
		} catch (Exception e) {
			// On failure the last value reached is returned, or null if the class or first field
			// could not be read.
			System.out.println(e.getMessage());
		}

		return returnObject;

	}

	private Object getSubObject(Object object, String fieldName) throws NoSuchFieldException, IllegalAccessException{
		// getDeclaredField sees only fields declared on the object's own runtime class, not
		// inherited ones.
		Field field = object.getClass().getDeclaredField(fieldName);
		return field.get(object);
	}

	public Method getMethod(Object object,String methodName,Class[] params){

		Method method = null;
		try {
			// Class.getMethod finds only public methods, inherited ones included; null is returned
			// when none matches.
			if (params.length>0) method = object.getClass().getMethod(methodName,params);
			else method = object.getClass().getMethod(methodName);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}

		return method;

	}
}
