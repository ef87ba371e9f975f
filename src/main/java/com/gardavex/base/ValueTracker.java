/*
 * Holds an int and the value it had before the latest setValue.
 */
package com.gardavex.base;

public abstract  class ValueTracker {
	protected int previous=1;
	protected int value=1;
	
	public void setValue(int value){
		previous=this.value;
		this.value=value;
	}

}
