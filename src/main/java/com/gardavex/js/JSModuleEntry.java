/*
 * Pairs a name with a model Class; both are set only by the constructor and exposed through
 * getters.
 */
package com.gardavex.js;

public class JSModuleEntry {

    private String name;
    private Class<?> modelClass;

    public JSModuleEntry(String name, Class<?> modelClass) {
        this.name = name;
        this.modelClass = modelClass;
    }

    public String getName() {
        return name;
    }

    public Class<?> getModelClass() {
        return modelClass;
    }
}
