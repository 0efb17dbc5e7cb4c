package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A value a CMS condition script reads from the app: the static field it comes from, the methods
 * to call on it first, and the script variable it is put into.
 */
public class CMSVariable {

    /**
     * PackageName and ClassName together name the class whose static field FieldName is read.
     */
    @SerializedName("PackageName")
    public String packageName;
    @SerializedName("ClassName")
    public String className;
    @SerializedName("FieldName")
    public String fieldName;
    @SerializedName("MethodsToExecute")
    public List<CMSMethod> methodsToExecute;
    @SerializedName("JavascriptVariableName")
    public String javascriptVariableName;
}
